/*
 * Cancelling a collect: success carries nothing; failure gives code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnCancelCollectCallback {
    void onCancelCollectSuccess();
    void onCancelCollectFail(int errCode, String errMsg);
}
