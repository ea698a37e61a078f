/*
 * Video list request result: VideoInfo items on success, or an error code and message on failure.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.VideoInfo;

import java.util.List;

public interface OnVideoListRequestCallback {
    void onVideoListSuccess(List<VideoInfo> videoInfos);
    void onVideoListFail(int errCode, String errMsg);
}
