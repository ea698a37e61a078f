package com.torsarex.ylyq.model.manager;

import android.app.Activity;
import android.content.Context;

import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.api.ChangyanSdk;
import com.torsarex.ylyq.model.UserInfo;

/**
 * The app's door to Changyan comments: signs the app's user in to Changyan, signs out, and opens
 * Changyan's comment screen for one piece of content.
 */
public class ChangyanSdkManager {

    private static ChangyanSdkManager sInstance;

    private final ChangyanSdk mChangyanSdk;

    private ChangyanSdkManager(Context context) {
        mChangyanSdk = ChangyanSdk.getInstance(context.getApplicationContext());
    }

    public static synchronized ChangyanSdkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ChangyanSdkManager(context);
        }
        return sInstance;
    }

    /**
     * Single sign-on with the logged-in user; ends in callBack.success() or callBack.error().
     */
    public void danDianLogin(UserInfo userInfo, Activity activity, CallBack callBack) {
        mChangyanSdk.loginSSO(userInfo.getUser_id(), userInfo.getUser_name(), "", userInfo.getUser_img(), callBack);
    }

    public void logOut() {
        mChangyanSdk.logOut();
    }

    public void startCommentActivity(Activity activity, String topicSourceId, String title) {
        mChangyanSdk.startCommentActivity(activity, topicSourceId, title);
    }
}
