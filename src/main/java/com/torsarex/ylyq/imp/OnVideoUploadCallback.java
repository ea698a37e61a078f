package com.torsarex.ylyq.imp;

/**
 * Video upload outcome; success hands back the new video's int id.
 */
public interface OnVideoUploadCallback {
    void onVideoUploadSuccess(int videoId);
    void onVideoUploadFail(int errCode, String msg);
}
