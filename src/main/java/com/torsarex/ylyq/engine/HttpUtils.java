/*
 * Turns Volley replies into HttpResultCallBack calls. Each reply must be JSON with a "code" field:
 * 200 leads to httpSuccess with the raw text, any other code leads to httpFailure with that code
 * and the "message" field, a parse failure gives 1001, and a network error gives 500. getData and
 * postData store the callback before queuing the request.
 */
package com.torsarex.ylyq.engine;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口封装处理
 */
public class HttpUtils extends BaseEngine {
    /**
     * Each getData or postData call replaces this callback, so replies to earlier requests still
     * pending on the same instance go to the newest one.
     */
    private HttpResultCallBack mHttpResultCallBack;

    public HttpUtils(Context context) {
        super(context);
    }

    @Override
    public void myOnResponse(String str) {

        HttpResult result = new HttpResult();

        try {
            JSONObject strObj = new JSONObject(str);
            // optInt returns 0 when "code" is missing or not a number, so such a reply goes to
            // httpFailure with type 0.
            int code = strObj.optInt("code");
            String message = strObj.optString("message");

            if (200 == code) {
                result.code = 200;
                result.message = message;
                // data holds the whole reply text, not just its data field, so callers parse it
                // again.
                result.data = str;

                if (mHttpResultCallBack != null) {
                    mHttpResultCallBack.httpSuccess(result);
                }
            } else {

                if (mHttpResultCallBack != null) {
                    mHttpResultCallBack.httpFailure(code, message);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
            if (mHttpResultCallBack != null) {
                // 1001 marks a reply body that is not a JSON object, for example an HTML error
                // page.
                mHttpResultCallBack.httpFailure(1001, "json parse error");
            }

        }
    }

    @Override
    public void myOnError(VolleyError error) {
        String netError = "net_error";
        if (mHttpResultCallBack != null) {
            // Every Volley error, whether a timeout, no connection or an HTTP error status,
            // becomes type 500 with the same message.
            mHttpResultCallBack.httpFailure(500, netError);
        }
    }

    /**
     * get 请求
     *
     * @param url
     * @param httpResultCallBack
     */
    public void getData(String url, HttpResultCallBack httpResultCallBack) {
        this.mHttpResultCallBack = httpResultCallBack;
        // Null params means no form body is sent.
        super.getData(url, null, Request.Method.GET);
    }

    /**
     * post请求
     *
     * @param url
     * @param params
     * @param httpResultCallBack
     */
    public void postData(String url, Map<String, String> params, HttpResultCallBack httpResultCallBack) {
        this.mHttpResultCallBack = httpResultCallBack;
        super.getData(url, params, Request.Method.POST);
    }
}
