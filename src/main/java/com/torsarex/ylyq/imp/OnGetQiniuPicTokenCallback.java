/*
 * Picture upload token request: the token string, or error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnGetQiniuPicTokenCallback {
    void onGetTokenSuccess(String token);
    void onGetTokenFail(int errCode, String errMsg);
}
