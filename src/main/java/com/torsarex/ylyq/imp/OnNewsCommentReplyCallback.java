package com.torsarex.ylyq.imp;

/**
 * Reply outcome; success carries whether the post was a reply and the comment id.
 */
public interface OnNewsCommentReplyCallback {
    void onNewsCommentReplySuccess(boolean isReply, String commentId);
    void onNewsCommentReplyFail(int errCode, String errMsg);
}
