/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.media.BaseShareContent): what is shared to one
 * platform. Own code.
 */
package com.umeng.socialize.media;

public class BaseShareContent {

    public void setShareContent(String text) {
    }

    public void setTitle(String title) {
    }

    public void setTargetUrl(String url) {
    }

    public void setShareImage(UMImage image) {
    }
}
