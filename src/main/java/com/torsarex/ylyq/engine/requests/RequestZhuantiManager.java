/*
 * Fetches one page of a Zhuanti list and reports it to an OnZhuantiListCallback, acting as its own
 * HttpResultCallBack. getList stores the context and listener in fields, builds the form
 * parameters and posts them through HttpUtils. The reply comes back in httpSuccess or httpFailure,
 * which read the stored listener. A second getList before the first reply replaces that listener,
 * so both replies go to the newer one. httpSuccess parses result.data with Gson and reports either
 * the parsed ZhuantiInfos or error 1001.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnZhuantiListCallback;
import com.torsarex.ylyq.model.ZhuantiInfos;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *         专题 Manager
 */
public class RequestZhuantiManager implements HttpResultCallBack {

    private final Gson gson = new Gson();
    private Context context;
    private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();

    /**
     * Shared by both reply methods and replaced on every getList call; a null listener makes
     * replies silently dropped.
     */
    private OnZhuantiListCallback mOnZhuantiListCallback;

    public RequestZhuantiManager() {
    }

    /**
     *
     * @param context context
     * @param id  专题 id
     * @param pageNo  页码
     * @param mOnZhuantiListCallback callback
     */
    public void getList(Context context
            , String id
            , String pageNo
            , OnZhuantiListCallback mOnZhuantiListCallback) {

        this.context = context;
        this.mOnZhuantiListCallback = mOnZhuantiListCallback;

        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String,String> map = new HashMap<>();
        // Anonymous requests omit the userId key entirely rather than sending an empty value.
        if (UserUtils.isLogin()) {
            map.put("userId", UserUtils.getUserInfo().getUser_id());
        }
        map.put("id", id);
        map.put("pageNo", pageNo);
        map.put("pageSize", "15");  //  每页数量， 固定15个

        // Passing this routes the server reply into httpSuccess or httpFailure below.
        mHttpUtils.postData(NetConfig.URL_ZHUAN_TI, map, this);
    }

    @Override
    public void httpSuccess(final HttpResult result) {

        ZhuantiInfos mZhuantiInfos = null;
        try {
            // A JsonSyntaxException leaves mZhuantiInfos null, which sends the reply to the 1001
            // branch.
            mZhuantiInfos = gson.fromJson(result.data, ZhuantiInfos.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        // Success needs the whole chain down to resList to be non-null, so a reply that does not
        // parse ends as error 1001; an empty resList still counts as success.
        if (mZhuantiInfos != null && mZhuantiInfos.data != null && mZhuantiInfos.data.resList != null) {

                    if (mOnZhuantiListCallback != null) {
                        mOnZhuantiListCallback.onGetZhuantiSuccess(mZhuantiInfos);
                    }

        } else {
            // 1001 解析错误
            if (mOnZhuantiListCallback != null) {
                // The message is empty, so callers must rely on the code alone.
                mOnZhuantiListCallback.onGetZhuantiError(1001, "");
            }
        }
    }

    @Override
    public void httpFailure(int errCode, final String errMsg) {
                if (mOnZhuantiListCallback != null) {
                    // Transport errors pass through with their own code and message, unlike parse
                    // errors.
                    mOnZhuantiListCallback.onGetZhuantiError(errCode, errMsg);
                }
    }
}
