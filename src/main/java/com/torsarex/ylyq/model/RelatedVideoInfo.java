/*
 * Holds one video in a related-videos list, with view count, likes and uploader name and image,
 * and implements Serializable.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 相关的视频
 */

public class RelatedVideoInfo implements Serializable {
    //点击量
    public String hits;
    public String user_name;
    public String catayId;
    public String video_img;
    public String name;
    public String id;
    public String type;
    public String creatDate;
    public String userId;
    public String user_img;
    public String likes;
    /**
     * toString prints this list last, recursing into each element.
     */
    public List<RelatedVideoInfo> data;

    @Override
    public String toString() {
        return "RelatedVideoInfo{" +
                "hits='" + hits + '\'' +
                ", user_name='" + user_name + '\'' +
                ", catayId='" + catayId + '\'' +
                ", video_img='" + video_img + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", creatDate='" + creatDate + '\'' +
                ", userId='" + userId + '\'' +
                ", user_img='" + user_img + '\'' +
                ", likes='" + likes + '\'' +
                ", data=" + data +
                '}';
    }
}
