/*
 * Sends a praise request for an item and reports the server's flag to a listener as a boolean.
 * prise stores the listener and posts the type, item id and user id; httpSuccess reads data.flag
 * from the response and passes true only when it equals "1", while httpFailure forwards the code
 * and message unchanged.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnPriseCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞接口
 */
public class RequestPraiseManager implements HttpResultCallBack {

    private final Gson gson = new Gson();

    private OnPriseCallback mOnPriseCallback;

    public void prise(Context context, String type, String lId,
            String userId, OnPriseCallback mOnPriseCallback) {
        this.mOnPriseCallback = mOnPriseCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("type", type);
        map.put("lId", lId);
        map.put("userId", userId);
        mHttpUtils.postData(NetConfig.URL_NEWS_PRISE, map, this);
    }

    @Override
    public void httpSuccess(HttpResult result) {
        // Without a listener the response is not parsed at all.
        if (mOnPriseCallback != null) {
            // Defaults to "1", so a missing flag or a body that fails to parse is reported as
            // true. Example: data {"flag":"0"} gives false; data {} gives true.
            String flag = "1";
            try {
                flag = new JSONObject(result.data).getJSONObject("data").optString("flag", "1");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mOnPriseCallback.onPriseSuccess("1".equals(flag));
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if (mOnPriseCallback != null) {
            mOnPriseCallback.onPriseFail(errCode, errMsg);
        }
    }

}
