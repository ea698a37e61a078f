/*
 * Collect check: whether the item is collected, or error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnCheckCollectCallback {
    void onCheckCollectSuccess(boolean isCollect);
    void onCheckCollectFail(int errCode, String errMsg);
}
