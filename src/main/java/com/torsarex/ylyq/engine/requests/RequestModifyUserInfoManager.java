/*
 * Sends the user's profile changes (name, signature, image and user id) and reports only success
 * or failure to an OnModifyUserInfoCallback. The reply body is never read, and local user data in
 * UserUtils is not updated here, so callers that need the new values have to keep or reload them
 * themselves.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnModifyUserInfoCallback;

import java.util.HashMap;
import java.util.Map;

public class RequestModifyUserInfoManager implements HttpResultCallBack{


    private OnModifyUserInfoCallback mOnModifyUserInfoCallback;

    /**
     * 修改用户信息
     * @param context
     * @param user_name
     * @param user_signature
     * @param user_img
     * @param userId
     * @param mOnModifyUserInfoCallback
     */
    public void modify(Context context,String user_name,String user_signature,String user_img,String userId, OnModifyUserInfoCallback mOnModifyUserInfoCallback){
        this.mOnModifyUserInfoCallback = mOnModifyUserInfoCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String,String> map = new HashMap<String, String>();
        // Every call puts all four keys in the map, even when a value is null.
        map.put("user_name",user_name);
        map.put("user_signature",user_signature);
        map.put("user_img",user_img);
        map.put("userId",userId);
        mHttpUtils.postData(NetConfig.URL_MODIFY_USER_INFO,map,this);
    }
    @Override
    public void httpSuccess(HttpResult result) {
        // Success is reported without inspecting result, so any reply the HTTP layer treats as
        // success counts.
        if (mOnModifyUserInfoCallback != null){
            mOnModifyUserInfoCallback.onModifySuccess();
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if (mOnModifyUserInfoCallback != null){
            // The server's code and message are forwarded unchanged.
            mOnModifyUserInfoCallback.onModifyFail(errCode,errMsg);
        }
    }

}
