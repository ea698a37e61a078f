/*
 * Stand-in for ShareSDK (cn.sharesdk.framework.ShareSDK): nothing to set up. Own code.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    public static void initSDK(Context context) {
    }
}
