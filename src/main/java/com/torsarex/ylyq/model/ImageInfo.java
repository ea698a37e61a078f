/*
 * Holds the address and caption of one picture in a gallery news item; it implements Serializable
 * so that a serialized NewsInfo can include it through news_imgs.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;

/**
 * 图集资讯中的每张图片的信息
 */
public class ImageInfo implements Serializable {
    public String url;
    public String desc;

    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", desc='" + desc + '\'' +
                '}';
    }
}
