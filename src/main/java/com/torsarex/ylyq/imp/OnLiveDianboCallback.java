/*
 * Dianbo request result: LiveInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.LiveInfo;

import java.util.List;

public interface OnLiveDianboCallback {
    void onDianboSuccess(List<LiveInfo> liveInfos);
    void onDianboFail(int errCode, String errMsg);
}
