/*
 * User info change: success carries nothing; failure gives code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnModifyUserInfoCallback {
    void onModifySuccess();
    void onModifyFail(int errCode, String errMsg);
}
