/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.bean.SocializeConfig): keeps the app's custom
 * platforms (one per keyword); no SSO is ever started, so no handler answers a request code.
 * Own code.
 */
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class SocializeConfig {

    private final Map<String, CustomPlatform> mCustomPlatforms = new LinkedHashMap<String, CustomPlatform>();

    public void supportAppPlatform(Activity activity, SHARE_MEDIA media, String content, boolean show) {
    }

    public void setSsoHandler(UMSsoHandler handler) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }

    public void addCustomPlatform(CustomPlatform platform) {
        mCustomPlatforms.put(platform.mKeyword, platform);
    }

    public Collection<CustomPlatform> getCustomPlatforms() {
        return mCustomPlatforms.values();
    }

    public void removePlatform(SHARE_MEDIA... platforms) {
    }

    public void setPlatformOrder(SHARE_MEDIA... platforms) {
    }
}
