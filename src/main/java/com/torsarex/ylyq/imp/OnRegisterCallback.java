/*
 * Registration outcome: ResterResultInfo on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.ResterResultInfo;

public interface OnRegisterCallback {
    void registerSuccess(ResterResultInfo info);
    void registerFail(int errCode, String errMsg);
}
