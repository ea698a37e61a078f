/*
 * Video detail request result: a VideoDetailInfo, or an error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.VideoDetailInfo;

public interface OnVideoDetailRequestCallback {
    void onVideoDetailRequestSuccess(VideoDetailInfo data);
    void onVideoDetailRequestFail(int errCode, String errMsg);
}
