/*
 * History list result: VideoInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.VideoInfo;

import java.util.List;

public interface OnHistoryListCallback {
    void onGetSuccess(List<VideoInfo> videoInfos);
    void onGetFail(int errCode, String errMsg);
}
