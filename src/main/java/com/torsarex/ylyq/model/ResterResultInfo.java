/*
 * Holds the user data returned by registration; the fields sit either on this object or on the
 * nested one in data.
 */
package com.torsarex.ylyq.model;

/**
 * 注册结果获取的实体
 */

public class ResterResultInfo {
    public String img_url;
    public String userId;
    public String phone;
    public String appToken;
    public String user_name;
    public String mobcode;
    /**
     * A single nested instance, not a list, so the same fields may sit one level down; toString
     * prints it recursively.
     */
    public ResterResultInfo data;

    @Override
    public String toString() {
        return "ResterResultInfo{" +
                "data=" + data +
                ", img_url='" + img_url + '\'' +
                ", userId='" + userId + '\'' +
                ", phone='" + phone + '\'' +
                ", appToken='" + appToken + '\'' +
                ", user_name='" + user_name + '\'' +
                ", mobcode='" + mobcode + '\'' +
                '}';
    }
}
