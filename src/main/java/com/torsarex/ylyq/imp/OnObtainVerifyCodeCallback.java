package com.torsarex.ylyq.imp;

/**
 * Verification code request outcome; success hands back the app token from the reply.
 */
public interface OnObtainVerifyCodeCallback {
    void getSmsSuccess(String token);
    void getSmsFail(int errCode, String errMsg);
}
