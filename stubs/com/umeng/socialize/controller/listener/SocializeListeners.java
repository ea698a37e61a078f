/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.controller.listener.SocializeListeners).
 * Own code.
 */
package com.umeng.socialize.controller.listener;

import android.content.Context;

import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface OnSnsPlatformClickListener {
        void onClick(Context context, SocializeEntity entity, SnsPostListener listener);
    }

    public interface SnsPostListener {
    }
}
