/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.controller.UMSocialService): shares to no
 * platform; its share board lists only the app's custom platforms, whose click listeners are the
 * app's own code. Own code.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {

    private final SocializeConfig mConfig = new SocializeConfig();
    private final SocializeEntity mEntity = new SocializeEntity();

    public void setShareMedia(BaseShareContent content) {
    }

    public SocializeConfig getConfig() {
        return mConfig;
    }

    public void openShare(final Activity activity, boolean forceLogin) {
        final List<CustomPlatform> platforms = new ArrayList<CustomPlatform>(mConfig.getCustomPlatforms());
        String[] names = new String[platforms.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = platforms.get(i).mShowWord;
        }
        new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                platforms.get(which).mClickListener.onClick(activity, mEntity, null);
            }
        }).show();
    }
}
