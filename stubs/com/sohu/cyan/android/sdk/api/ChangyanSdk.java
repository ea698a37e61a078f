/*
 * Stand-in for Sohu Changyan (com.sohu.cyan.android.sdk.api.ChangyanSdk): single sign-on answers
 * success through the callback and keeps the signed-in user; the comment screen is Changyan's
 * own, so it opens nothing here. Own code.
 */
package com.sohu.cyan.android.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class ChangyanSdk {

    private static ChangyanSdk sInstance;

    private String mUserId;

    public static synchronized ChangyanSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChangyanSdk();
        }
        return sInstance;
    }

    public void loginSSO(String isvUserId, String nickname, String profileUrl, String imgUrl, CallBack callBack) {
        mUserId = isvUserId;
        callBack.success();
    }

    public void logOut() {
        mUserId = null;
    }

    public void startCommentActivity(Activity activity, String topicSourceId, String topicTitle) {
        Log.i("ChangyanSdk", "comments of " + topicSourceId + " (" + topicTitle + "), user " + mUserId);
    }
}
