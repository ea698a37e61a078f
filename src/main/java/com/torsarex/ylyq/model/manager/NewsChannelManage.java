/*
 * Each of the three lists is kept as one whole object under its own key through
 * SharedPreferencesUtils. Every read goes back to SharedPreferencesUtils, and every save replaces
 * the stored list. The instance holds no state, so separate instances see the same data.
 * ShakefunApp.getContext() must be available before any call.
 */
package com.torsarex.ylyq.model.manager;

import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Stores the user's, the recommended and the originality channel lists; each is empty until the
 * first channel sync saves it.
 */
public class NewsChannelManage {

    private static final String KEY_USER_CHANNEL = "key_user_channel";
    private static final String KEY_RECOMMEND_CHANNEL = "key_recommend_channel";
    private static final String KEY_ORIGINALITY_CHANNEL = "key_originality_channel";

    public List<ChannelItem> getUserChannel() {
        return getChannel(KEY_USER_CHANNEL);
    }

    public List<ChannelItem> getOriginalityChannel() {
        return getChannel(KEY_ORIGINALITY_CHANNEL);
    }

    /**
     * The user's channels by categoryId, in their saved order.
     */
    public LinkedHashMap<String, ChannelItem> getUserChannelMap() {
        return getChannelMap(KEY_USER_CHANNEL);
    }

    public LinkedHashMap<String, ChannelItem> getRecommendChannelMap() {
        return getChannelMap(KEY_RECOMMEND_CHANNEL);
    }

    public void saveUserChannel(List<ChannelItem> list) {
        saveChannel(KEY_USER_CHANNEL, list);
    }

    public void saveRecommendChannel(List<ChannelItem> list) {
        saveChannel(KEY_RECOMMEND_CHANNEL, list);
    }

    public void saveOriginalityChannel(List<ChannelItem> list) {
        saveChannel(KEY_ORIGINALITY_CHANNEL, list);
    }

    /**
     * This cast assumes that whatever is stored under the key is a list of ChannelItem. An empty
     * new list comes back when nothing is stored.
     */
    @SuppressWarnings("unchecked")
    private List<ChannelItem> getChannel(String key) {
        return (List<ChannelItem>) SharedPreferencesUtils.getObject(ShakefunApp.getContext(), key,
                new ArrayList<ChannelItem>());
    }

    /**
     * A repeated categoryId replaces the stored value but keeps the key's first position, as
     * LinkedHashMap does. For example, ids a, b, a give the order a, b, with the second a as the
     * value.
     */
    private LinkedHashMap<String, ChannelItem> getChannelMap(String key) {
        LinkedHashMap<String, ChannelItem> map = new LinkedHashMap<String, ChannelItem>();
        for (ChannelItem item : getChannel(key)) {
            map.put(item.categoryId, item);
        }
        return map;
    }

    private void saveChannel(String key, List<ChannelItem> list) {
        SharedPreferencesUtils.putObject(ShakefunApp.getContext(), key, list);
    }
}
