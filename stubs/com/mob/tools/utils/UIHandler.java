/*
 * Stand-in for MobTools' com.mob.tools.utils.UIHandler: hands the message to the callback on the
 * main thread. Own code.
 */
package com.mob.tools.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UIHandler {

    public static boolean sendMessage(Message msg, Handler.Callback callback) {
        return new Handler(Looper.getMainLooper(), callback).sendMessage(msg);
    }
}
