/*
 * Prise request outcome: a boolean flag, or an error code and message.
 */
package com.torsarex.ylyq.imp;

public interface OnPriseCallback {
    void onPriseSuccess(boolean flag);
    void onPriseFail(int errCode, String errMsg);
}
