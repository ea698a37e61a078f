package com.torsarex.ylyq.imp;

/**
 * Verification code request outcome; success hands back the result string.
 */
public interface OnObtainVerifyCodeCallback {
    void getSmsSuccess(String result);
    void getSmsFail(int errCode, String errMsg);
}
