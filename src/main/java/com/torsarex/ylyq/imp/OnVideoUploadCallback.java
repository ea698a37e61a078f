package com.torsarex.ylyq.imp;

/**
 * Video upload outcome; success hands back the reply code.
 */
public interface OnVideoUploadCallback {
    void onVideoUploadSuccess(int code);
    void onVideoUploadFail(int errCode, String msg);
}
