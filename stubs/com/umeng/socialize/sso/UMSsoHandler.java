/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.sso.UMSsoHandler): a platform's sign-in; signs
 * in nowhere. Own code.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public class UMSsoHandler {

    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
