/*
 * Hot search list for news: NewsInfo items on success, or an error code and message on failure.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsInfo;

import java.util.List;

public interface OnNewsSearchHotListRequestCallback {
    void onNewsSearchHotListRequestSuccess(List<NewsInfo> newsInfos);
    void onNewsSearchHotListRequestFail(int errCode, String errMsg);
}
