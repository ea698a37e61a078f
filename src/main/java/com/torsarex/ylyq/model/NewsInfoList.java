/*
 * Groups the latest news items and the carousel items, both typed as NewsInfo lists.
 */
package com.torsarex.ylyq.model;

import java.util.List;

/**
 * 管理新闻资讯 轮播信息和新闻信息
 */

public class NewsInfoList {
    public List<NewsInfo> lastInfos;
    // 轮播信息，与新闻信息使用同一个实体
    public List<NewsInfo> bannerInfos;

}
