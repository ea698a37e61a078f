/*
 * Reports whether the device has an active network that is both available and connected, by asking
 * the system connectivity service; a missing service or missing network info yields false.
 */
package com.torsarex.ylyq.tools;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    /**
     * 获取当前网络是否可用
     */
    public static boolean isNetworkAvaliable(Context ctx) {
        boolean result = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager or a null active network leaves result false instead of throwing.
        if (connectivityManager != null) {
            NetworkInfo net = connectivityManager.getActiveNetworkInfo();
            if (net != null && net.isAvailable() && net.isConnected()) {
                result = true;
            }
        }
        return result;
    }
}
