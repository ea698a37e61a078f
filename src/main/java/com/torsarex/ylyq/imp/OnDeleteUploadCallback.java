/*
 * Deleting an upload: success carries nothing; failure gives code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnDeleteUploadCallback {
    void onDeleteSuccess();
    void onDeleteFail(int errCode, String errMsg);
}
