/*
 * Holds one carousel banner with the same five string fields as AdInfo plus a list of banners, and
 * has no conversion to NewsInfo.
 */
package com.torsarex.ylyq.model;

import java.util.List;

/**
 * 轮播Banner 实体类
 */

public class BannerInfo {
    public String imgUrl;
    public String id;
    public String hrefUrl;
    public String category;
    public String title;

    public List<BannerInfo> data;


    @Override
    public String toString() {
        return "BannerInfo{" +
                "data=" + data +
                ", imgUrl='" + imgUrl + '\'' +
                ", id='" + id + '\'' +
                ", hrefUrl='" + hrefUrl + '\'' +
                ", category='" + category + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
