/*
 * News comment list result: NewsCommentInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.NewsCommentInfo;

import java.util.List;

public interface OnNewsCommentCallback {
    void onNewsCommentSuccess(List<NewsCommentInfo> comments);
    void onNewsCommentFail(int errCode, String errMsg);
}
