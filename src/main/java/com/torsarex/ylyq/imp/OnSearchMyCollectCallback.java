/*
 * Collect search outcome: success carries nothing; failure gives code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnSearchMyCollectCallback {
    void onSearchMyCollectSuccess();
    void onSearchMyCollectFail(int errCode, String errMsg);
}
