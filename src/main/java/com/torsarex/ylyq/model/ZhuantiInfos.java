/*
 * Holds one topic page with its keywords, description, picture and a list of news items in
 * resList.
 */
package com.torsarex.ylyq.model;

import java.util.List;

/**
 * 专题
 */
public class ZhuantiInfos {
    public String keywords;
    public String description;
    public String categroy_id;
    public String news_title;
    public String news_id;
    // 专题的图片
    public String news_img;
    /**
     * The NewsInfo items that belong to this topic.
     */
    public List<NewsInfo> resList;

    /**
     * A single nested instance, so the topic fields may sit one level down; toString prints it
     * recursively.
     */
    public ZhuantiInfos data;

    @Override
    public String toString() {
        return "ZhuantiInfos{" +
                "keywords='" + keywords + '\'' +
                ", description='" + description + '\'' +
                ", categroy_id='" + categroy_id + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_id='" + news_id + '\'' +
                ", news_img='" + news_img + '\'' +
                ", resList=" + resList +
                ", data=" + data +
                '}';
    }
}
