/*
 * Stand-in for ShareSDK's cn.sharesdk.onekeyshare.OnekeyShare: shares nothing. show() reports the
 * share as cancelled, on the main thread, to the context when it is a PlatformActionListener.
 * Own code.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {

    /** The action the callback reports (the code reads none). */
    private static final int ACTION_SHARE = 0;

    public void setPlatform(String platform) {
    }

    public void setText(String text) {
    }

    public void setTitle(String title) {
    }

    public void setUrl(String url) {
    }

    public void setImagePath(String imagePath) {
    }

    public void setSilent(boolean silent) {
    }

    public void show(final Context context) {
        if (context instanceof PlatformActionListener) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ((PlatformActionListener) context).onCancel(new Platform(), ACTION_SHARE);
                }
            });
        }
    }
}
