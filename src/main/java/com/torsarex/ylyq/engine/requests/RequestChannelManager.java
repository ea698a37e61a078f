/*
 * getRecommendCategoryInfos posts one category request with this object as the HTTP callback.
 * httpSuccess passes the body to dealAllChannelInfos, which parses both arrays and merges them
 * with the lists held by NewsChannelManage on a single worker thread. The user list and the
 * recommended list follow different merge rules, described at each step below. Only a full parse
 * and save ends in onAllCategorySuccess: an HTTP error is only logged and a JSON error only
 * printed, so the callback hears nothing in either case.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnAllCategoryCallback;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.model.manager.NewsChannelManage;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches user and recommended categories and merges them into the locally saved channel lists;
 * results are stored, and the callback is told once they are.
 */
public class RequestChannelManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
    private Context context;
    private OnAllCategoryCallback mOnAllCategoryCallback;
    private boolean isGetUserChannel,isGetRecommendChannel;
    private final NewsChannelManage mNewsChannelManage = new NewsChannelManage();
    /**
     * One worker thread, so two responses never merge into the stored lists at the same time; the
     * success callback is called from this thread.
     */
    private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();

    public void getRecommendCategoryInfos(Context context, OnAllCategoryCallback mOnAllCategoryCallback) {
        this.context = context;
        this.isGetRecommendChannel = true;
        this.mOnAllCategoryCallback = mOnAllCategoryCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        // Fixed request parameters; the parent id and the isMenu value are sent exactly as
        // written.
        map.put("parentId", "6552793268563408683");
        map.put("isMenu", "1,0");
        mHttpUtils.postData(NetConfig.URL_CATEGORY, map, this);
    }

    private void dealAllChannelInfos(final String result){
        singleThreadExecutorc.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject(result);
                    // getJSONObject and getJSONArray throw JSONException when "data", "myCategory"
                    // or "recommend" is missing, so if any of them is absent nothing is saved.
                    JSONObject dataObj = obj.getJSONObject("data");
                    JSONArray myCategoryArr = dataObj.getJSONArray("myCategory");
                    JSONArray recommendArr = dataObj.getJSONArray("recommend");
                    List<ChannelItem> myCategoryList = new ArrayList<ChannelItem>();
                    if( myCategoryArr != null && myCategoryArr.length() > 0){
                        // Every element needs categoryId, categoryName and allowComment; one
                        // missing field throws JSONException and abandons the whole response
                        // before anything is saved.
                        for(int i = 0; i < myCategoryArr.length(); i++){
                            ChannelItem mChannelItem = new ChannelItem();
                            JSONObject itemObj = (JSONObject)myCategoryArr.get(i);
                            String categoryId = itemObj.getString("categoryId");
                            String categoryName = itemObj.getString("categoryName");
                            String allowComment = itemObj.getString("allowComment");
                            mChannelItem.categoryId = categoryId;
                            mChannelItem.categoryName = categoryName;
                            mChannelItem.allowComment = allowComment;
                            myCategoryList.add(mChannelItem);
                        }
                    }
                    List<ChannelItem> recommendList = new ArrayList<ChannelItem>();
                    if( recommendArr != null && recommendArr.length() > 0){
                        for(int j = 0; j < recommendArr.length(); j++){
                            ChannelItem mChannelItem = new ChannelItem();
                            JSONObject itemObj = (JSONObject)recommendArr.get(j);
                            String categoryId = itemObj.getString("categoryId");
                            String categoryName = itemObj.getString("categoryName");
                            String allowComment = itemObj.getString("allowComment");
                            mChannelItem.categoryId = categoryId;
                            mChannelItem.categoryName = categoryName;
                            mChannelItem.allowComment = allowComment;
                            recommendList.add(mChannelItem);
                        }
                    }
                    LinkedHashMap<String, ChannelItem> userChannelMap = mNewsChannelManage.getUserChannelMap();

                    // With a stored user list, server items only refresh entries whose categoryId
                    // is already stored. New server categories are not added, none are removed,
                    // and LinkedHashMap keeps the stored order. Example: stored A, B and server
                    // B', C give A, B'. An empty server list leaves the stored list unsaved and
                    // unchanged.
                    if(userChannelMap != null && userChannelMap.size() > 0){
                        if(myCategoryList.size() > 0){
                            for(ChannelItem item : myCategoryList){
                                if(userChannelMap.containsKey(item.categoryId)){
                                    userChannelMap.put(item.categoryId, item);
                                }
                            }
                            mNewsChannelManage.saveUserChannel(new ArrayList<ChannelItem>(userChannelMap.values()));
                        }
                    }else {
                        // With no stored user list, the server list is saved as it came, even when
                        // empty.
                        mNewsChannelManage.saveUserChannel(myCategoryList);
                    }

                    LinkedHashMap<String, ChannelItem> recommendMap = mNewsChannelManage.getRecommendChannelMap();
                    // With a stored recommended list, every server item is put: known ids are
                    // replaced in place and new ids are appended, and none are removed. Example:
                    // stored A, B and server B', C give A, B', C. An empty server list saves
                    // nothing.
                    if(recommendMap != null && recommendMap.size() > 0){
                        if(recommendList.size() > 0){
                            for(ChannelItem item : recommendList){
                                recommendMap.put(item.categoryId, item);
                            }
                            mNewsChannelManage.saveRecommendChannel(new ArrayList<ChannelItem>(recommendMap.values()));
                        }
                    }else {
                        // With no stored recommended list, the server list is saved as it came,
                        // even when empty.
                        mNewsChannelManage.saveRecommendChannel(recommendList);
                    }
                    if (mOnAllCategoryCallback != null) {
                        mOnAllCategoryCallback.onAllCategorySuccess();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    public void httpSuccess(HttpResult result) {
        dealAllChannelInfos(result.data);
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // Failure is logged only; mOnAllCategoryCallback is not called.
        Logger.i("category infos errCode = "+errCode +", errMsg" + errMsg);
    }
}
