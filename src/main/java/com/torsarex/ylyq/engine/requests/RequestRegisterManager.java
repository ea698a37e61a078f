/*
 * Registers a new account and, on success, saves the returned user as the current user before
 * notifying the listener. register stores the listener and posts the nickname, phone, code,
 * password and token fields; httpSuccess maps the parsed ResterResultInfo.data onto a new UserInfo
 * and hands it to UserUtils.setUserInfo. A response without data is reported as failure code 1001
 * with a null message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnRegisterCallback;
import com.torsarex.ylyq.model.ResterResultInfo;
import com.torsarex.ylyq.model.UserInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册借口请求
 */
public class RequestRegisterManager implements HttpResultCallBack {
    
    private final Gson gson = new Gson();
    
    private OnRegisterCallback mOnRegisterCallback;

    public void register(Context context, String nickname, String phone, String code, 
            String password, String appToken, String mobcode,
            OnRegisterCallback mOnRegisterCallback) {
        this.mOnRegisterCallback = mOnRegisterCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("password", password);
        map.put("username", nickname);
        // The same appToken value is sent under both the appToken and token keys.
        map.put("appToken", appToken);
        map.put("token", appToken);
        map.put("mobcode", mobcode);
        mHttpUtils.postData(NetConfig.URL_REGISTER, map, this);
    }

    @Override
    public void httpSuccess(HttpResult result) {
        ResterResultInfo info = gson.fromJson(result.data, ResterResultInfo.class);
        
        Logger.i("register = " + result.toString());
        // Only a non-null data block counts as success; the server's fields (userId, img_url and
        // so on) are copied onto the matching UserInfo setters one by one.
        if (info != null && info.data != null) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUser_id(info.data.userId);
            userInfo.setPhone(info.data.phone);
            userInfo.setAppToken(info.data.appToken);
            userInfo.setUser_name(info.data.user_name);
            userInfo.setMobcode(info.data.mobcode);
            userInfo.setUser_img(info.data.img_url);
            // The login flag is set before the object is handed to UserUtils, so the saved copy
            // already carries it.
            userInfo.setLogin(true);
            UserUtils.setUserInfo(userInfo);
            
            if (mOnRegisterCallback != null) {
                // The listener receives the parsed server info, not the UserInfo built here.
                mOnRegisterCallback.registerSuccess(info);
            }
        } else {
            if (mOnRegisterCallback != null) {
                // 1001 is produced locally for a response that parsed but carried no data block.
                mOnRegisterCallback.registerFail(1001, null);
            }
        }
    }

    @Override
    public void httpFailure(int errCode, String errMsg) {
        if (mOnRegisterCallback != null) {
            mOnRegisterCallback.registerFail(errCode, errMsg);
        }
        // The failure is logged after the listener has run.
        Logger.i("register errCode = " + errCode + ", errMsg = " + errMsg);
    }

}
