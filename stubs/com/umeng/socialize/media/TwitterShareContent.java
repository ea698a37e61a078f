/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.media.TwitterShareContent). Own code.
 */
package com.umeng.socialize.media;

public class TwitterShareContent extends BaseShareContent {

    public void setAppWebSite(String url) {
    }
}
