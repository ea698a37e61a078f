package com.torsarex.ylyq.imp;

/**
 * Feedback outcome: success carries no data, failure carries code and message.
 */
public interface OnFeedbackCallback {
    void onFeedbackSuccess();
    void onFeedbackFail(int errCode, String errMsg);
}
