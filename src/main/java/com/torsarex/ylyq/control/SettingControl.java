/*
 * Saves and reads the mobile-network setting as a boolean in shared preferences under a single
 * key. Reading returns false until the setting has been stored once.
 */
package com.torsarex.ylyq.control;

import android.content.Context;

import com.torsarex.ylyq.tools.SharedPreferencesUtils;

/**
 * 设置项配置
 */
public class SettingControl {


    private static final String KEY_IS_USE_NETWORK = "key_is_use_network";

    public static boolean isUseMobileNetwork(Context context) {
        return (boolean) SharedPreferencesUtils.getObject(context, KEY_IS_USE_NETWORK, false);
    }

    public static void setIsUseMobileNetwork(Context context, boolean isUse) {
        SharedPreferencesUtils.putObject(context, KEY_IS_USE_NETWORK, isUse);
    }

}
