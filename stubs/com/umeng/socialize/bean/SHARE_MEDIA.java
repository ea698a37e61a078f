/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.bean.SHARE_MEDIA). Own code.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    TWITTER, DOUBAN, SMS, QQ, QZONE, TENCENT, RENREN, EVERNOTE, FLICKR, FOURSQUARE, GOOGLEPLUS, INSTAGRAM,
    FACEBOOK, SINA, WEIXIN, WEIXIN_CIRCLE, GENERIC
}
