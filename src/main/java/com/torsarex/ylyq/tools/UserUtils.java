/*
 * Keeps the signed-in user's record in a static field backed by shared preferences under one fixed
 * key. Reads load the stored object lazily while the field is null. setUserInfo flattens the
 * nested data block into the top-level fields, clears it, and writes the result back. Login also
 * needs a non-empty user name other than the text "null", plus the record's own login flag.
 */
package com.torsarex.ylyq.tools;

import android.text.TextUtils;

import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.model.UserInfo;

/**
 * 存储，获取用户信息的工具类
 */
public class UserUtils {

    /**
     * Cache of the stored record; it stays null until first read or write, and is reloaded from
     * preferences on every read while it remains null.
     */
    private static UserInfo mUserInfo = null;

    /**
     * 是否已经登录
     * 
     * @return true 已登录， false 未登录
     */
    public static boolean isLogin() {
        if (mUserInfo == null) {
            mUserInfo = (UserInfo) SharedPreferencesUtils.getObject(ShakefunApp.getInst(), "chinaTv_userinfo_key",
                    null);
        }
        return (mUserInfo == null || TextUtils.isEmpty(mUserInfo.getUser_name())
                || "null".equals(mUserInfo.getUser_name())) ? false : mUserInfo.isLogin();
    }

    /**
     * 获取用户信息
     * 
     * @return 用户信息
     */
    public static UserInfo getUserInfo() {
        if (mUserInfo == null) {
            mUserInfo = (UserInfo) SharedPreferencesUtils.getObject(ShakefunApp.getInst(), "chinaTv_userinfo_key",
                    null);
        }
        return mUserInfo;
    }

    /**
     * 设置用户信息
     * 
     * @param userInfo 用户信息
     */
    public static void setUserInfo(UserInfo userInfo) {
        mUserInfo = userInfo;
        // Copies each field out of the nested data object, then drops it so only the flat form is
        // stored. A record without data is stored as given, and null is passed straight to
        // putObject.
        if (userInfo != null && null != userInfo.getData()) {
        	mUserInfo.setAppToken(userInfo.getData().getAppToken());
        	mUserInfo.setUser_id(userInfo.getData().getUser_id());
        	mUserInfo.setSex(userInfo.getData().getSex());
        	mUserInfo.setToken(userInfo.getData().getToken());
        	mUserInfo.setPhone(userInfo.getData().getPhone());
        	mUserInfo.setAddress(userInfo.getData().getAddress());
        	mUserInfo.setEmail(userInfo.getData().getEmail());
        	mUserInfo.setUser_name(userInfo.getData().getUser_name());
        	mUserInfo.setPassword(userInfo.getData().getPassword());
        	mUserInfo.setUser_signature(userInfo.getData().getUser_signature());
        	mUserInfo.setMobcode(userInfo.getData().getMobcode());
        	mUserInfo.setUser_img(userInfo.getData().getUser_img());
        	mUserInfo.setData(null);
        }
        SharedPreferencesUtils.putObject(ShakefunApp.getInst(), "chinaTv_userinfo_key", mUserInfo);
    }
}
