/*
 * News commend count, delivered as a string, or an error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnNewsCommendNumCallback {
    void onNewsCommendNumSuccess(String count);
    void onNewsCommendNumFail(int errCode, String errMsg);
}
