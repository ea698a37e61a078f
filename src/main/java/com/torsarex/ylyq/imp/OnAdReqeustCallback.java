/*
 * Result of an ad request: NewsInfo ads, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsInfo;

import java.util.List;

public interface OnAdReqeustCallback {
    void onAdSuccess(List<NewsInfo> ads);
    void onAdFail(int errcode, String errmsg);
}
