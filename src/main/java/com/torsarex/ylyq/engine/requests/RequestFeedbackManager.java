/*
 * Posts the text as a single content form field to the feedback URL and turns the HTTP outcome
 * into the callback's success or failure. Only the latest callback is kept, so one instance reused
 * for two sends reports both answers to the second caller.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnFeedbackCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the user's feedback text.
 */
public class RequestFeedbackManager implements HttpResultCallBack {

    private OnFeedbackCallback mOnFeedbackCallback;

    public void feedback(Context context, String content, OnFeedbackCallback mOnFeedbackCallback) {
        // The callback is stored before the request starts, because the result comes back through
        // this object's httpSuccess or httpFailure.
        this.mOnFeedbackCallback = mOnFeedbackCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", content);
        mHttpUtils.postData(NetConfig.URL_FEEDBACK, map, this);
    }

    @Override
    public void httpSuccess(HttpResult result) {
        // The reply's body is ignored, and any success is reported the same way.
        if (mOnFeedbackCallback != null) {
            mOnFeedbackCallback.onFeedbackSuccess();
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if (mOnFeedbackCallback != null) {
            mOnFeedbackCallback.onFeedbackFail(errCode, errMsg);
        }
    }
}
