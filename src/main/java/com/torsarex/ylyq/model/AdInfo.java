/*
 * Holds one advertisement and turns it into a NewsInfo with news_type set to "ad", so an ad can
 * sit in a list of news items.
 */
package com.torsarex.ylyq.model;

import java.util.List;

/**
 * 广告实体类
 */

public class AdInfo {
    /**
     * getAdNewsInfo writes this into NewsInfo.news_type, letting code that reads a news list tell
     * ad entries apart.
     */
    public static final String TYPE_AD = "ad";
    public String imgUrl;
    public String id;
    public String hrefUrl;
    public String category;
    public String title;

    /**
     * getAdNewsInfo does not copy this list.
     */
    public List<AdInfo> data;

    // 转换成资讯信息，资讯类型为广告
    public NewsInfo getAdNewsInfo(){
        // Only five fields of the new NewsInfo are set; news_imgs, look_num, tokenSource and the
        // rest keep their defaults.
        NewsInfo info=new NewsInfo();
        info.news_img_url=this.imgUrl;
        info.news_id=this.id;
        info.detail_url=this.hrefUrl;
        // 资讯标题
        info.news_title=this.title;
        // 资讯的分类
        info.categroy_id=this.category;
        info.news_type=TYPE_AD;
        return info;
    }

    @Override
    public String toString() {
        return "AdInfo{" +
                "imgUrl='" + imgUrl + '\'' +
                ", id='" + id + '\'' +
                ", hrefUrl='" + hrefUrl + '\'' +
                ", category='" + category + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
