/*
 * Delivers LiveInfo items on success, or an error code and message on failure.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.LiveInfo;

import java.util.List;

/**
 *         直播列表
 */
public interface OnLiveListCallback {
    void onGetLiveListSuccess(List<LiveInfo> liveInfos);
    void onGetLiveListFail(int errCode, String errMsg);
}
