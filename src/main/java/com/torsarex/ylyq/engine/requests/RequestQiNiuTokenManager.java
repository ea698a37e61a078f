/*
 * Asks the server for an image upload token and passes it to a listener. getPicToken stores the
 * listener and posts the fixed type "img" with this object as the callback; httpSuccess takes the
 * top-level data value as the token. Both a body that is not a JSON object and a network failure
 * reach onGetTokenFail.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnGetQiniuPicTokenCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取七牛图片服务器token值
 */
public class RequestQiNiuTokenManager implements HttpResultCallBack {
    
    private final Gson gson = new Gson();
    
    private OnGetQiniuPicTokenCallback mOnGetQiniuPicTokenCallback;

    public void getPicToken(Context context, OnGetQiniuPicTokenCallback mOnGetQiniuPicTokenCallback) {
        this.mOnGetQiniuPicTokenCallback = mOnGetQiniuPicTokenCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", "img");
        mHttpUtils.postData(NetConfig.URL_GET_QINIU_UPLOAD_PIC_TOKEN, map, this);
    }

    @Override
    public void httpSuccess(HttpResult result) {
        try {
            JSONObject jsonObject = new JSONObject(result.data);
            // optString returns "" when data is absent, so such a body still counts as success,
            // with an empty token.
            String token = jsonObject.optString("data");
            if (mOnGetQiniuPicTokenCallback != null) {
                mOnGetQiniuPicTokenCallback.onGetTokenSuccess(token);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if (mOnGetQiniuPicTokenCallback != null) {
                // The 1001 code and empty message are produced here, not by the server, for a body
                // that is not a JSON object.
                mOnGetQiniuPicTokenCallback.onGetTokenFail(1001, "");
            }
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if (mOnGetQiniuPicTokenCallback != null) {
            mOnGetQiniuPicTokenCallback.onGetTokenFail(errCode, errMsg);
        }
    }

}
