/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.facebook.controller.UMFacebookHandler). Own code.
 */
package com.umeng.socialize.facebook.controller;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMFacebookHandler extends UMSsoHandler {

    public UMFacebookHandler(Activity activity) {
    }
}
