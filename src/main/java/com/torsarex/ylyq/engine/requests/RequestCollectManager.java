/*
 * Sends collection requests: check whether an item is collected, add it, cancel it, and fetch the
 * user's collection into local storage. Each public method builds a fresh RequestCollectManager,
 * sets the flag and callback for its kind on that object, and posts with it as the HTTP callback;
 * the object the method is called on keeps no request state. httpSuccess and httpFailure pick the
 * branch by flag and report to the one callback that was set. No executor is used here, so
 * responses, including the local saves, are handled on whichever thread calls the HTTP callback.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnAddCollectCallback;
import com.torsarex.ylyq.imp.OnCancelCollectCallback;
import com.torsarex.ylyq.imp.OnCheckCollectCallback;
import com.torsarex.ylyq.imp.OnSearchMyCollectCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.manager.NewsChannelManage;
import com.torsarex.ylyq.tools.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves four request kinds. Each request is answered through an instance of its own
 * that has only its kind's flag and callback set, so pending requests of different kinds each get
 * their own response.
 */
public class RequestCollectManager implements HttpResultCallBack {
    /**
     * One flag per request kind; on a per-request instance exactly one is true until its response
     * is handled, and then it is cleared.
     */
    private boolean isCheckCollect, isAddCollect, isCancelCollect, isQueryCollect;
    private Context context;
    private final NewsChannelManage mNewsChannelManage = new NewsChannelManage();
    private final Gson gson = new Gson();
    private OnCheckCollectCallback mOnCheckCollectCallback;
    private OnAddCollectCallback mOnAddCollectCallback;
    private OnCancelCollectCallback mOnCancelCollectCallback;
    private OnSearchMyCollectCallback mOnSearchMyCollectCallback;

    /**
     * Posts userId, type and cId; the reply is read by the isCheckCollect branch. Only this method
     * also stores the context on the request instance.
     */
    @Deprecated
    public void checkIsCollect(Context context, String userId, String type, String cId, OnCheckCollectCallback mOnCheckCollectCallback) {
        RequestCollectManager request = new RequestCollectManager();
        request.context = context;
        request.mOnCheckCollectCallback = mOnCheckCollectCallback;
        request.isCheckCollect = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("cId", cId);
        mHttpUtils.postData(NetConfig.URL_CHECK_COLLECT, map, request);
    }

    /**
     * Posts the same three fields as the check; the outcome is read from data.flag in httpSuccess.
     */
    public void addCollect(Context context, String userId, String type, String cId, OnAddCollectCallback mOnAddCollectCallback) {
        RequestCollectManager request = new RequestCollectManager();
        request.mOnAddCollectCallback = mOnAddCollectCallback;
        request.isAddCollect = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("cId", cId);
        mHttpUtils.postData(NetConfig.URL_ADD_COLLECT, map, request);
    }

    @Deprecated
    public void cancelCollect(Context context, String userId, String type, String cId, OnCancelCollectCallback mOnCancelCollectCallback) {
        RequestCollectManager request = new RequestCollectManager();
        request.mOnCancelCollectCallback = mOnCancelCollectCallback;
        request.isCancelCollect = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", type);
        map.put("cId", cId);
        mHttpUtils.postData(NetConfig.URL_CANCEL_COLLECT, map, request);
    }

    /**
     * type is fixed to "1" for this query; success means the returned items have already been
     * saved locally.
     */
    public void searchMyCollect(Context context, String userId, OnSearchMyCollectCallback mOnSearchMyCollectCallback) {
        RequestCollectManager request = new RequestCollectManager();
        request.mOnSearchMyCollectCallback = mOnSearchMyCollectCallback;
        request.isQueryCollect = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("type", "1");
        mHttpUtils.postData(NetConfig.URL_SEARCH_COLLECT, map, request);
    }

    @Override
    public void httpSuccess(final HttpResult result) {
        // The request's own instance has one flag set, which handles the response and is cleared.
        if (isCheckCollect) {
            try {
                // The reply's data field is the answer: missing or not boolean gives false, and a
                // reply that fails to parse is also reported as success with false, not as
                // failure.
                JSONObject obj = new JSONObject(result.data);
                boolean isCollect = obj.optBoolean("data", false);
                if(mOnCheckCollectCallback != null){
                    mOnCheckCollectCallback.onCheckCollectSuccess(isCollect);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if(mOnCheckCollectCallback != null){
                    mOnCheckCollectCallback.onCheckCollectSuccess(false);
                }
            }
            isCheckCollect = false;
        } else if (isAddCollect) {
            // The body is parsed only when a callback is set.
            if(mOnAddCollectCallback != null){
                // Defaults to "1", so only a data.flag with another value reports false. Example:
                // {"data":{"flag":"0"}} gives false, {"data":{}} gives true, and a body without a
                // data object or one that fails to parse keeps "1" and gives true.
                String flag = "1";
                try {
                    JSONObject obj = new JSONObject(result.data);
                    flag = obj.getJSONObject("data").optString("flag", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mOnAddCollectCallback.onAddCollectSuccess("1".equals(flag));
            }
            isAddCollect = false;
        } else if (isCancelCollect) {
            if(mOnCancelCollectCallback != null){
                // Cancel succeeds on any HTTP success; the body is not read.
                mOnCancelCollectCallback.onCancelCollectSuccess();
            }
            isCancelCollect = false;
        } else if (isQueryCollect) {
            // The flag is cleared before the items are parsed and saved.
            isQueryCollect = false;
            dealQueryNewsCollectInfos(result.data);
        }

    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        // Logged with the same message for every request kind.
        Logger.i("check is collect errCode = " + errCode + ", errMsg" + errMsg);
        // Same dispatch as httpSuccess: the set flag is cleared, then its callback gets the code
        // and message unchanged.
        if (isCheckCollect) {
            isCheckCollect = false;
            if(mOnCheckCollectCallback != null){
                mOnCheckCollectCallback.onCheckCollectFail(errCode, errMsg);
            }
        } else if (isAddCollect) {
            isAddCollect = false;
            if(mOnAddCollectCallback != null){
                mOnAddCollectCallback.onAddCollectFail(errCode, errMsg);
            }
        } else if (isCancelCollect) {
            isCancelCollect = false;
            if(mOnCancelCollectCallback != null){
                mOnCancelCollectCallback.onCancelCollectFail(errCode, errMsg);
            }
        } else if (isQueryCollect) {
            isQueryCollect = false;
            if(mOnSearchMyCollectCallback != null){
                mOnSearchMyCollectCallback.onSearchMyCollectFail(errCode, errMsg);
            }
        }
    }

    /**
     * Saves each returned item locally, then reports success; a null or empty list saves nothing
     * but still reports success. A reply that does not parse as a list is reported as failure 1001.
     */
    private void dealQueryNewsCollectInfos(String newCollectData) {
        NewsInfo infoList;
        try {
            infoList = gson.fromJson(newCollectData, NewsInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            if(mOnSearchMyCollectCallback != null){
                mOnSearchMyCollectCallback.onSearchMyCollectFail(1001, "");
            }
            return;
        }
        if (infoList != null && infoList.data != null && infoList.data.size() > 0) {
            // One DAO per item, each saved in turn on the calling thread; an exception thrown by
            // save is not caught here.
            for (NewsInfo info : infoList.data) {
                CollectNewsInfoDao dao = new CollectNewsInfoDao(info);
                dao.save();
            }
        }
        if(mOnSearchMyCollectCallback != null){
            mOnSearchMyCollectCallback.onSearchMyCollectSuccess();
        }
    }
}
