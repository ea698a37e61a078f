/*
 * Stand-in for the JPush push SDK (cn.jpush.android.api.JPushInterface): receives no pushes;
 * it only logs what the app registers. Own code.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {

    private static final String TAG = "JPush";

    public static void init(Context context) {
        Log.d(TAG, "init");
    }

    public static void setAlias(Context context, String alias) {
        Log.d(TAG, "alias = " + alias);
    }
}
