/*
 * Carries one live broadcast with its stream address, images and status, plus an optional linked
 * VideoInfo, and implements Serializable.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 直播信息实体
 */
public class LiveInfo implements Serializable {
    public String id;
    public String directId;
    public String category;
    public String rtmpPullUrl;
    public String name;
    public String media_type;
    public String createDate;
    public String imgUrl;
    public String headImg;
    public String remarks;// 简介
    /**
     * Starts as true, so an instance counts as live until something sets this to false.
     */
    public boolean is_live=true;
    public List<LiveInfo> data;
    public String status;
    /**
     * VideoInfo implements Serializable, so a LiveInfo holding one can still be serialized.
     */
    public VideoInfo videoInfo;

    @Override
    public String toString() {
        // Prints the nested data list and videoInfo through their own toString methods.
        return "LiveInfo{" +
                "data=" + data +
                ", id='" + id + '\'' +
                ", directId='" + directId + '\'' +
                ", category='" + category + '\'' +
                ", rtmpPullUrl='" + rtmpPullUrl + '\'' +
                ", name='" + name + '\'' +
                ", media_type='" + media_type + '\'' +
                ", createDate='" + createDate + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", headImg='" + headImg + '\'' +
                ", remarks='" + remarks + '\'' +
                ", status='" + status + '\'' +
                ", is_live=" + is_live +
                ", videoInfo=" + videoInfo +
                '}';
    }
}
