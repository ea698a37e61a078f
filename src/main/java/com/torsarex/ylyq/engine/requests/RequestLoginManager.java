/*
 * Handles password login, code login, password recovery, logout and password change through one
 * shared OnLoginCallback. Each request method stores the listener and posts its own form fields to
 * its own endpoint. The three flags record which kind of request was sent, so httpSuccess knows
 * whether the reply holds a user. Only a login reply is parsed into UserInfo, marked as logged in
 * and stored through UserUtils before loginSuccess is called. Every failure is logged and passed
 * to loginFial unchanged.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.model.UserInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.HashMap;
import java.util.Map;

public class RequestLoginManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private OnLoginCallback mOnLoginCallback;
    /**
     * findPwd, logout and modifyPwd set these flags to mark that a success carries no user data to
     * store; the two login calls clear them.
     */
    private boolean isFindPwd;
    private boolean isLogout;
    private boolean isModifyPwd;
	
	/**
	 * 密码登陆
	 * @param context
	 * @param userName
	 * @param pwd
	 */
	public void loginAccount(Context context,String userName,String pwd,OnLoginCallback mOnLoginCallback){
		this.mOnLoginCallback = mOnLoginCallback;
		// Clearing all three flags is what makes httpSuccess parse the reply as a user; if one
		// stayed set from an earlier findPwd, logout or modifyPwd, a successful login would store
		// nothing.
		isFindPwd = isLogout = isModifyPwd = false;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// The user name goes in the phone field.
		map.put("phone", userName);
		map.put("password", pwd);
		mHttpUtils.postData(NetConfig.URL_ACCOUNT_LOGIN, map, this);
	}
	
	/**
	 * 验证码登陆
	 * @param context
	 * @param phone
	 * @param code
	 * @param token
	 */
	public void loginCode(Context context,String phone,String code,String token,String mobcode,OnLoginCallback mOnLoginCallback){
		this.mOnLoginCallback = mOnLoginCallback;
		isFindPwd = isLogout = isModifyPwd = false;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phone);
		map.put("code", code);
		map.put("token", token);
		// token and mobcode are passed through as given, next to the phone number and code.
		map.put("mobcode", mobcode);
		mHttpUtils.postData(NetConfig.URL_CODE_LOGIN, map, this);
	}

    /**
     * 找回密码
     * @param context
     * @param phone
     * @param code
     * @param token
     */
    public void findPwd(Context context,String mobcode, String phone, String code,String token,String pwd,OnLoginCallback mOnLoginCallback){
        this.mOnLoginCallback = mOnLoginCallback;
        // Only this flag is set and the others keep their old values; that is enough, because any
        // single flag sends a success down the no-data branch.
        isFindPwd = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("phone", phone);
        map.put("code", code);
        map.put("token", token);
        map.put("mobcode", mobcode);
        map.put("new_password", pwd);
        mHttpUtils.postData(NetConfig.URL_FIND_PWD, map, this);
    }

    /**
     * 登出
     * @param context
     * @param userId
     */
    public void logout(Context context, String userId, OnLoginCallback mOnLoginCallback){
        this.mOnLoginCallback = mOnLoginCallback;
        // Logout sends only the user id and stores nothing locally here.
        isLogout = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        mHttpUtils.postData(NetConfig.URL_LOGOUT, map, this);
    }

    /**
     * 修改密码
     * @param context
     * @param userId
     * @param odlPassword
     * @param newPassword
     * @param mOnLoginCallback
     */
    public void modifyPwd(Context context, String userId, String odlPassword, String newPassword, OnLoginCallback mOnLoginCallback){
        this.mOnLoginCallback = mOnLoginCallback;
        // As with findPwd, setting just this flag makes a success skip user parsing.
        isModifyPwd = true;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", userId);
        map.put("odlPassword", odlPassword);
        map.put("newPassword", newPassword);
        mHttpUtils.postData(NetConfig.URL_MODIFY_PWD, map, this);
    }
	
	@Override
	public void httpSuccess(final HttpResult result) {
        // This branch is reached only when all flags are false, which the two login methods
        // guarantee.
        if (!isFindPwd && !isLogout && !isModifyPwd){
            UserInfo info = gson.fromJson(result.data, UserInfo.class);

            // Gson returns null for a null or empty body, so an empty login reply is reported as a
            // failure with code 1001 and an empty message, and nothing is stored.
            if (info != null){
                // The user is marked logged in before being stored, so anything reading UserUtils
                // from loginSuccess already sees a logged-in user.
                info.setLogin(true);
                UserUtils.setUserInfo(info);
                if (mOnLoginCallback != null){
                    mOnLoginCallback.loginSuccess();
                }
            }else{
                if (mOnLoginCallback != null){
                    mOnLoginCallback.loginFial(1001, "");
                }
            }
        }else{
            // Recovery, logout and password change report a plain success; the reply body is not
            // read.
            if (mOnLoginCallback != null){
                    mOnLoginCallback.loginSuccess();
            }
        }
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		// Every failure is logged first, whatever request caused it.
		Logger.i("login_fail errCode = " + errCode + ", errMsg = " + errMsg);
		if (mOnLoginCallback != null){
			mOnLoginCallback.loginFial(errCode, errMsg);
		}
	}

}
