/*
 * Outcome of adding a collect: success flag, or error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnAddCollectCallback {
    void onAddCollectSuccess(boolean isSuccess);
    void onAddCollectFail(int errCode, String errMsg);
}
