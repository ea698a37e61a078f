/*
 * Loads one page of the news list for a category and delivers it to a listener. getNewsList stores
 * the listener and context and posts paging parameters, the category and, for a logged-in user,
 * the user id; httpSuccess then parses on a private single-thread executor, so the listener is
 * called from that worker thread. A response with no items is delivered as an empty list through
 * the success path rather than as a failure.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 新闻列表请求借口
 */
public class RequestNewsListManager implements HttpResultCallBack {

    private final Gson gson = new Gson();

    private OnNewsListRequestCallback mOnNewsListRequestCallback;

    /**
     * Single worker, so pages arriving in quick succession are parsed and delivered in arrival
     * order.
     */
    private final ExecutorService singleThreadExecutorc = Executors
            .newSingleThreadExecutor();

    private Context context;

    public void getNewsList(Context context, String categoryId, String pageNo,
            String pageSize, OnNewsListRequestCallback mOnNewsListRequestCallback) {
        this.mOnNewsListRequestCallback = mOnNewsListRequestCallback;
        this.context = context;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        // pageNo and pageSize are passed through as given, with no checks here.
        map.put("pageNo", pageNo);
        map.put("pageSize", pageSize);
        map.put("categoryId", categoryId);
        // userId is added only for a logged-in user, so anonymous requests omit the key entirely.
        if (UserUtils.isLogin()) {
            map.put("userId", UserUtils.getUserInfo().getUser_id());
        }
        mHttpUtils.postData(NetConfig.URL_NEWS_LIST, map, this);
    }

    @Override
    public void httpSuccess(final HttpResult result) {
        singleThreadExecutorc.execute(new Runnable() {

            @Override
            public void run() {
                NewsInfo mNewsInfos = gson.fromJson(result.data, NewsInfo.class);
                // A null parse result, a missing data field and an empty array all take the else
                // branch, so once parsing completes the success callback gets a non-null list.
                if (mNewsInfos != null && mNewsInfos.data != null && mNewsInfos.data.size() > 0) {
                    if (mOnNewsListRequestCallback != null) {
                        mOnNewsListRequestCallback.onNewsListSuccess(mNewsInfos.data);
                    }
                } else {
                    if (mOnNewsListRequestCallback != null) {
                        mOnNewsListRequestCallback
                                .onNewsListSuccess(new ArrayList<>());
                    }
                }
            }
        });
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // Failures are logged and forwarded directly on the calling thread, bypassing the
        // executor.
        Logger.i("news list error = " + errCode + ",errMsg = " + errMsg);
        if (mOnNewsListRequestCallback != null) {
            mOnNewsListRequestCallback.onNewsListFail(errCode, errMsg);
        }
    }

}
