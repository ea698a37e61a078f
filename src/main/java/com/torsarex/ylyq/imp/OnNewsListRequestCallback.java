/*
 * News list request result: NewsInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsInfo;

import java.util.List;

public interface OnNewsListRequestCallback {
    void onNewsListSuccess(List<NewsInfo> newsdatas);
    void onNewsListFail(int errCode, String errMsg);
}
