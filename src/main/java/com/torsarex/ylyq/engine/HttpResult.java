/*
 * Carries a successful reply. HttpUtils fills it only for code 200, with data holding the whole
 * raw reply text.
 */
package com.torsarex.ylyq.engine;

/**
 * 返回数据结果集合
 */
public class HttpResult {
    public int code;
    public String message;
    public String data;

    @Override
    public String toString() {
        return "HttpResult{" + "code='" + code + '\'' + ", message='" + message + '\'' + ", data='" + data + '\'' + '}';
    }
}
