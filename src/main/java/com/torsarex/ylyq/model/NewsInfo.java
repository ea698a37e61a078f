/*
 * Carries one news item for list display, including ad entries built by AdInfo.getAdNewsInfo, with
 * gallery images, view count and like and collect flags.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯信息
 */
public class NewsInfo implements Serializable {

    public String news_id;
    public String news_title;
    // 资讯的缩略图
    public String news_img_url;
    // 图集中的图片
    public List<ImageInfo> news_imgs;
    public String tokenSource;
    public String detail_url;

    // 浏览次数
    public String look_num;
    // 资讯分类和资讯类型
    public String categroy_id;
    /**
     * AdInfo.getAdNewsInfo sets this to AdInfo.TYPE_AD.
     */
    public String news_type;

    //选中
    public boolean isChecked;

    // 为了界面的改变方便，动态改变
    public String commendNum;
    /**
     * Both flags are false until something sets them.
     */
    public boolean like;
    public boolean collect;

    /**
     * Each element is printed through its own toString, which also prints its data list.
     */
    public List<NewsInfo> data;

    @Override
    public String toString() {
        return "NewsInfo{" +
                "data=" + data +
                ", news_id='" + news_id + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_img_url='" + news_img_url + '\'' +
                ", news_imgs=" + news_imgs +
                ", tokenSource='" + tokenSource + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", look_num='" + look_num + '\'' +
                ", categroy_id='" + categroy_id + '\'' +
                ", news_type='" + news_type + '\'' +
                ", isChecked=" + isChecked +
                ", commendNum='" + commendNum + '\'' +
                ", like=" + like +
                ", collect=" + collect +
                '}';
    }
}
