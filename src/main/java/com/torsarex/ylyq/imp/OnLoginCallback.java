/*
 * Login outcome: success carries nothing; failure gives an error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnLoginCallback {
    void loginSuccess();
    void loginFial(int errCode, String errMsg);
}
