/*
 * Receives the outcome of an HttpUtils call: a parsed success, or an error type with a message.
 */
package com.torsarex.ylyq.engine;

/**
 * 抽离接口返回结果
 */
public interface HttpResultCallBack {
    void httpSuccess(HttpResult result);

    void httpFailure(int errorType, String errorMsg);
}
