/*
 * Every field is private, with a matching getter and setter. The data field holds another UserInfo
 * of the same shape, so one class describes both the reply wrapper and the user nested inside it.
 * Being Serializable, an instance can be stored or passed along as a whole.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;

/**
 * 用户信息: the login reply (Gson), its user under data, and the user UserUtils stores.
 */
public class UserInfo implements Serializable {

    /**
     * No naming annotations are used, so Gson maps JSON keys to these field names as written.
     * Renaming a field stops that key from being parsed.
     */
    private String user_id;
    private String user_name;
    private String user_img;
    private String user_signature;
    private String token;
    private String appToken;
    private String phone;
    private String mobcode;
    private String sex;
    private String address;
    private String email;
    private String password;
    /**
     * Being a primitive, this reads false whenever it was never set, including when the reply
     * leaves it out.
     */
    private boolean login;
    /**
     * This has the same type as its parent, so Gson fills it from a nested data object in the
     * JSON. It stays null when that object is absent.
     */
    private UserInfo data;

    /**
     * ChangyanSdkManager passes this id, the user name and the user image to Changyan's single
     * sign-on.
     */
    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_img() {
        return user_img;
    }

    public void setUser_img(String user_img) {
        this.user_img = user_img;
    }

    public String getUser_signature() {
        return user_signature;
    }

    public void setUser_signature(String user_signature) {
        this.user_signature = user_signature;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        this.appToken = appToken;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobcode() {
        return mobcode;
    }

    public void setMobcode(String mobcode) {
        this.mobcode = mobcode;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLogin() {
        return login;
    }

    public void setLogin(boolean login) {
        this.login = login;
    }

    /**
     * Returns null when no data object was set or parsed.
     */
    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
