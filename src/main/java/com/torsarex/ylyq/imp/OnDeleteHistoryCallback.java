/*
 * Deleting history: success carries nothing; failure gives code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnDeleteHistoryCallback {
    void onDeleteHistorySucces();
    void onDeleteHistoryFail(int errCode, String errMsg);
}
