/*
 * Stand-in for the Umeng update agent (com.umeng.update.UmengUpdateAgent): there is never an
 * update to offer. Own code.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean updateOnlyWifi) {
    }

    public static void forceUpdate(Context context) {
    }
}
