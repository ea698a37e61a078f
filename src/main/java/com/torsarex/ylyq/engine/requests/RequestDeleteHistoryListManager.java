/*
 * Asks the server to delete the user's history entries and reports the outcome. delete sends the
 * history argument as the single parameter "str" with this object as the HTTP callback. A later
 * call on the same instance replaces the callback for any response still pending.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnDeleteHistoryCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestDeleteHistoryListManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
    private Context context;
    private OnDeleteHistoryCallback mOnDeleteHistoryCallback;

    public void delete(Context context, String history, OnDeleteHistoryCallback mOnDeleteHistoryCallback) {
        this.mOnDeleteHistoryCallback = mOnDeleteHistoryCallback;
        this.context = context;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("str", history);
        mHttpUtils.postData(NetConfig.URL_DELETE_MINE_HITORY, map, this);
    }

    @Override
    public void httpSuccess(HttpResult result) {
        // Any HTTP success counts as deleted; the response body is not read.
        if(mOnDeleteHistoryCallback != null){
            mOnDeleteHistoryCallback.onDeleteHistorySucces();
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // The error code and message pass through unchanged.
        if(mOnDeleteHistoryCallback != null){
            mOnDeleteHistoryCallback.onDeleteHistoryFail(errCode, errMsg);
        }
    }
}
