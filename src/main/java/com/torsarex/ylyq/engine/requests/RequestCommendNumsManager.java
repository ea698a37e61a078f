/*
 * Fetches the comment count for one news item and passes it to the caller as a string.
 * getCommendNum posts category.id and contentId with this object as the HTTP callback. httpSuccess
 * parses the reply on the thread that delivers it, and both outcomes go to the most recently
 * stored callback.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsCommendNumCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestCommendNumsManager implements HttpResultCallBack{
    private final Gson gson = new Gson();
    private OnNewsCommendNumCallback mOnNewsCommendNumCallback;

    public void getCommendNum(Context context, String categoryId, String newId,
                              OnNewsCommendNumCallback mOnNewsCommendNumCallback) {
        this.mOnNewsCommendNumCallback = mOnNewsCommendNumCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("category.id", categoryId);
        map.put("contentId", newId);
        mHttpUtils.postData(NetConfig.URL_NEWS_COMMEND_NUM, map, this);
    }

    @Override
    public void httpSuccess(final HttpResult result) {
        try{
            JSONObject obj = new JSONObject(result.data);
            // getString turns a numeric value into text, so {"data":{"countNum":12}} gives "12"; a
            // missing data object or countNum throws JSONException and is reported as failure 1001
            // with an empty message.
            String countNum = obj.getJSONObject("data").getString("countNum");
            if(mOnNewsCommendNumCallback != null){
                mOnNewsCommendNumCallback.onNewsCommendNumSuccess(countNum);
            }
        }catch (JSONException e){
            e.printStackTrace();
            if(mOnNewsCommendNumCallback != null){
                mOnNewsCommendNumCallback.onNewsCommendNumFail(1001, "");
            }
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // HTTP errors pass through with the code and message unchanged.
        if(mOnNewsCommendNumCallback != null){
            mOnNewsCommendNumCallback.onNewsCommendNumFail(errCode, errMsg);
        }
    }
}
