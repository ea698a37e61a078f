/*
 * News banner request: NewsInfo banners on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsInfo;

import java.util.List;

public interface OnNewsBannerRequestCallback {
    void onBannerSuccess(List<NewsInfo> banners);
    void onBannerFail(int errCode, String errMsg);
}
