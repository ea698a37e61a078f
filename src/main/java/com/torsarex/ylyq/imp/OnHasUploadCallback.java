/*
 * Uploaded videos list: VideoInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.VideoInfo;

import java.util.List;

public interface OnHasUploadCallback {
    void onGetHasUploadSuccess(List<VideoInfo> data);
    void onGetHasUploadFail(int errCode, String errMsg);
}
