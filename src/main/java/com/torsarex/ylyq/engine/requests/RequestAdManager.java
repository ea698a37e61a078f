/*
 * Requests the ad list for one category, turns each ad into a news item on a background thread and
 * delivers the list to the caller. getAdList stores the callback and posts categoryId with this
 * object as the HTTP callback. Both httpSuccess and httpFailure report to that stored callback,
 * and a later call replaces it for any response still pending.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnAdReqeustCallback;
import com.torsarex.ylyq.model.AdInfo;
import com.torsarex.ylyq.model.NewsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestAdManager implements HttpResultCallBack {
    private Context context;
    private final Gson gson = new Gson();
    private OnAdReqeustCallback mOnAdReqeustCallback;
    /**
     * One worker thread, so ad replies are converted one at a time in arrival order.
     */
    private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();

    public void getAdList(Context context, String categoryId, OnAdReqeustCallback mOnAdReqeustCallback) {
        this.context = context;
        this.mOnAdReqeustCallback = mOnAdReqeustCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("categoryId", categoryId);
        mHttpUtils.postData(NetConfig.URL_NEWS_AD, map, this);
    }

    @Override
    public void httpSuccess(final HttpResult result) {
        // Parsing runs on the worker thread, so onAdSuccess and the parse-failure report come from
        // that thread rather than the one that delivered the response.
        singleThreadExecutorc.execute(new Runnable() {
            @Override
            public void run() {
                AdInfo infos;
                try {
                    infos = gson.fromJson(result.data, AdInfo.class);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // A reply that does not parse is reported as failure 1001.
                    if(mOnAdReqeustCallback != null){
                        mOnAdReqeustCallback.onAdFail(1001, "");
                    }
                    return;
                }
                // A null result, null data or empty data gives an empty list, which is still
                // reported as success. Example: three ads in data give three NewsInfo objects in
                // the same order.
                List<NewsInfo> list = new ArrayList<NewsInfo>();
                if (infos != null && infos.data != null && infos.data.size() > 0) {
                    for (AdInfo info : infos.data) {
                        list.add(info.getAdNewsInfo());
                    }
                }
                if(mOnAdReqeustCallback != null){
                    mOnAdReqeustCallback.onAdSuccess(list);
                }
            }
        });
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // HTTP errors pass through with the code and message unchanged.
        if(mOnAdReqeustCallback != null){
            mOnAdReqeustCallback.onAdFail(errCode, errMsg);
        }
    }
}
