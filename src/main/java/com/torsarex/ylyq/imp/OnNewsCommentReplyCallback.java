package com.torsarex.ylyq.imp;

/**
 * Reply outcome; success carries a flag and the comment id.
 */
public interface OnNewsCommentReplyCallback {
    void onNewsCommentReplySuccess(boolean isSuccess, String commentId);
    void onNewsCommentReplyFail(int errCode, String errMsg);
}
