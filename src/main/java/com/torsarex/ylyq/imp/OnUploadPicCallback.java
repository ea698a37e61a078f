/*
 * Picture upload outcome: the picture URL, or error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnUploadPicCallback {
    void onUploadSuccess(String picUrl);
    void onUploadFail(int errCode, String errMsg);
}
