/*
 * Fetches the child categories under a fixed parent id and stores them as the local originality
 * channel list. getOriginalCategoryInfos stores the context and listener and posts the request;
 * httpSuccess passes the body to dealAllChannelInfos, which parses it on a private single-thread
 * executor and writes the list through NewsChannelManage. Failures are only logged, and nothing is
 * returned to the caller directly.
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
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestOriginalChannelManager implements HttpResultCallBack {

    private final Gson gson = new Gson();

    private boolean isGetRecommendChannel, isGetUserChannel;
    
    private Context context;

    /**
     * One NewsChannelManage per instance both reads the previously saved channels and writes the
     * new ones.
     */
    private final NewsChannelManage mNewsChannelManage = new NewsChannelManage();

    private final ExecutorService singleThreadExecutorc = Executors
            .newSingleThreadExecutor();

    private OnAllCategoryCallback mOnAllCategoryCallback;

    
    public void getOriginalCategoryInfos(Context context, OnAllCategoryCallback mOnAllCategoryCallback) {
    	this.context = context;
    	isGetRecommendChannel = true;
        this.mOnAllCategoryCallback = mOnAllCategoryCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("parentId", "2056726529");
        mHttpUtils.postData(NetConfig.URL_CATEGORY, map, this);
    }

    private void dealAllChannelInfos(final String result) {
        // Parsing and saving run on the worker thread, so the save does not happen on the thread
        // that delivered the response.
        singleThreadExecutorc.execute(new Runnable() {

            @Override
            public void run() {
                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                    Logger.d("Json", obj.toString());
                    // getJSONArray throws if data is missing or is not an array, which skips the
                    // save entirely.
                    JSONArray myCategoryArr = obj.getJSONArray("data");
                    List<ChannelItem> myCategoryList = new ArrayList<ChannelItem>();
                    if (myCategoryArr != null && myCategoryArr.length() > 0) {
                        for (int i = 0; i < myCategoryArr.length(); i++) {
                            ChannelItem mChannelItem = new ChannelItem();
                            // Every item must carry categoryId, categoryName and allowComment;
                            // getString throws on any missing key, and that aborts the whole
                            // batch, leaving the stored list untouched.
                            JSONObject itemObj = (JSONObject) myCategoryArr.get(i);
                            String categoryId = itemObj.getString("categoryId");
                            String categoryName = itemObj.getString("categoryName");
                            String allowComment = itemObj.getString("allowComment");
                            mChannelItem.categoryId = categoryId;
                            mChannelItem.categoryName = categoryName;
                            mChannelItem.allowComment = allowComment;
                            myCategoryList.add(mChannelItem);
                        }
                    }
                    
                    List<ChannelItem> mOldUserChannelList = mNewsChannelManage.getOriginalityChannel();
                    if (mOldUserChannelList != null || mOldUserChannelList.size() > 0) {
                        // The freshly built list is passed in server order; an empty data array
                        // passes an empty list.
                        mNewsChannelManage.saveOriginalityChannel(myCategoryList);
                    }
                } catch (JSONException e) {
                    // JSON errors are printed and swallowed, so a malformed response leaves only
                    // the stack trace behind.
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
        // Failures go only to the log, so the stored channels stay as they were.
        Logger.i("category infos errCode = " + errCode + ", errMsg"
                + errMsg);
    }
}
