/*
 * Fetches the comments for one piece of content and flattens them, with their replies, into a
 * single list whose timestamps become relative-age text. getCommentList stores the context and
 * listener, then posts the category and content ids; httpSuccess moves parsing onto a private
 * single-thread executor, and dealCommentTime uses the stored context to load string resources.
 * The success listener is therefore called from the executor's thread, and getCommentList must
 * have run before a result arrives so that the context is set.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsCommentCallback;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 获取新闻评论数据借口
 */
public class RequestNewsCommentManager implements HttpResultCallBack {

    private final Gson gson = new Gson();

    private OnNewsCommentCallback mOnNewsCommentCallback;

    private Context context;

    /**
     * One worker thread per instance, so successive responses are parsed one after another in
     * arrival order.
     */
    private final ExecutorService singleThreadExecutorc = Executors
            .newSingleThreadExecutor();

    /**
     * Age thresholds in milliseconds, each built from the previous one; a month counts as 30 days
     * and a year as 360 days, so oneYearAgo is 1000*60*60*24*360 = 31,104,000,000.
     */
    private final long oneMinuteAgo = 1000 * 60;
    private final long oneHourAgo = oneMinuteAgo * 60;
    private final long oneDayAgo = oneHourAgo * 24;
    private final long oneWeekAgo = oneDayAgo * 7;
    private final long oneMonthAgo = oneDayAgo * 30;
    private final long oneYearAgo = oneDayAgo * 360;

    public void getCommentList(Context context, String categoryId,
            String contentId, OnNewsCommentCallback mOnNewsCommentCallback) {
        this.mOnNewsCommentCallback = mOnNewsCommentCallback;
        this.context = context;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("category.id", categoryId);
        map.put("contentId", contentId);
        mHttpUtils.postData(NetConfig.URL_COMMENT_LIST, map, this);
    }

    @Override
    public void httpSuccess(final HttpResult result) {
        singleThreadExecutorc.execute(new Runnable() {

            @Override
            public void run() {
                NewsCommentInfo infos = gson.fromJson(result.data,
                        NewsCommentInfo.class);
                // Each top-level comment is followed directly by its replies, so comments C1 (with
                // replies R1, R2) and C2 produce the list C1, R1, R2, C2.
                List<NewsCommentInfo> resultList = new ArrayList<NewsCommentInfo>();

                if (infos != null && infos.data != null) {
                    for (int i = 0; i < infos.data.size(); i++) {
                        NewsCommentInfo itemInfo = infos.data.get(i);
                        // createDate arrives as epoch milliseconds in text and is overwritten in
                        // place with the display string.
                        itemInfo.createDate = dealCommentTime(itemInfo.createDate);
                        resultList.add(itemInfo);
                        if (itemInfo != null && itemInfo.reply != null
                                && itemInfo.reply.size() > 0) {
                            for (NewsCommentInfo info : itemInfo.reply) {
                                info.createDate = dealCommentTime(info.createDate);
                                resultList.add(info);
                            }
                        }
                    }
                }

                // A null parse result or a missing data array still reports success, with an empty
                // list.
                if (mOnNewsCommentCallback != null) {
                    mOnNewsCommentCallback.onNewsCommentSuccess(resultList);
                }
            }
        });
    }

    private String dealCommentTime(String milTime) {
        long curTime = System.currentTimeMillis();
        // Long.parseLong throws NumberFormatException on a null or non-numeric date, which ends
        // the worker task before the listener is called.
        long commentTime = Long.parseLong(milTime);

        long centerTime = curTime - commentTime;
        // Picks the largest threshold the age exceeds, checked from a year down to a minute, and
        // fills the publish template with that unit's text. Example: a comment 90 minutes old
        // exceeds oneHourAgo (3,600,000) but not oneDayAgo, so one_hour is used; anything within a
        // minute, or dated ahead of the clock (negative age), gets just.
        return centerTime > oneYearAgo ? context.getString(R.string.publish,
                context.getString(R.string.one_year))
                : centerTime > oneMonthAgo ? context.getString(
                        R.string.publish,
                        context.getString(R.string.one_month)) : centerTime > oneWeekAgo ? context
                        .getString(R.string.publish,
                                context.getString(R.string.one_week))
                        : centerTime > oneDayAgo ? context.getString(
                                R.string.publish,
                                context.getString(R.string.one_day))
                                : centerTime > oneHourAgo ? context.getString(
                                        R.string.publish,
                                        context.getString(R.string.one_hour))
                                        : centerTime > oneMinuteAgo ? context
                                                .getString(
                                                        R.string.publish,
                                                        context.getString(R.string.one_mimute))
                                                : context.getString(
                                                        R.string.publish,
                                                        context.getString(R.string.just));
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // Failures are logged and forwarded on the calling thread, without going through the
        // executor.
        Logger.i("news comment errCode = " + errCode + ", errMsg = " + errMsg);
        if (mOnNewsCommentCallback != null) {
            mOnNewsCommentCallback.onNewsCommentFail(errCode, errMsg);
        }
    }

}
