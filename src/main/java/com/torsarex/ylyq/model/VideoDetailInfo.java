/*
 * Holds the full details of one video, including like and collect state and its episode list.
 * updateInfo overwrites every field from another instance, so code that already holds this object
 * sees the new values without swapping references.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 视频详细的信息
 */
public class VideoDetailInfo implements Serializable {
    public String thumbnail;
    // 用户头像
    public String userImg;
    //分类名字
    public String category_name;
    /**
     * Both flags default to false.
     */
    public boolean isLike;
    public boolean isCollect;
    public String vod_id;
    public String focus;
    public String creatDate;
    public String userId;
    public String hits;
    // 视频名称
    public String name;
    //分类ID
    public String category;
    public String remarks;
    //视频总数
    public String countMap;
    public String likes;

    /**
     * Typed as ArrayList rather than List, so whatever fills it has to supply an ArrayList.
     */
    public ArrayList<VideoEpisode> dataList;

    // 复制另一个实例的全部字段
    public void updateInfo(VideoDetailInfo videoDetailInfo) {
        // A null argument leaves every field as it was instead of throwing.
        if (videoDetailInfo != null) {
            this.thumbnail = videoDetailInfo.thumbnail;
            this.userImg = videoDetailInfo.userImg;
            this.category_name = videoDetailInfo.category_name;
            this.isLike = videoDetailInfo.isLike;
            this.isCollect = videoDetailInfo.isCollect;
            this.vod_id = videoDetailInfo.vod_id;
            this.focus = videoDetailInfo.focus;
            this.creatDate = videoDetailInfo.creatDate;
            this.userId = videoDetailInfo.userId;
            this.hits = videoDetailInfo.hits;
            this.name = videoDetailInfo.name;
            this.category = videoDetailInfo.category;
            this.remarks = videoDetailInfo.remarks;
            this.countMap = videoDetailInfo.countMap;
            this.likes = videoDetailInfo.likes;
            // Only the reference is copied, so both objects share one episode list afterwards and
            // changes made through either show in the other.
            this.dataList = videoDetailInfo.dataList;
        }
    }

    @Override
    public String toString() {
        // Prints each VideoEpisode in dataList through its own toString.
        return "VideoDetailInfo{" +
                "thumbnail='" + thumbnail + '\''+
                ", userImg='" + userImg + '\''+
                ", category_name='" + category_name + '\'' +
                ", isLike=" + isLike +
                ", isCollect=" + isCollect +
                ", vod_id='" + vod_id + '\'' +
                ", focus='" + focus + '\'' +
                ", creatDate='" + creatDate + '\'' +
                ", userId='" + userId + '\'' +
                ", hits='" + hits + '\'' +
                ", name='" + name + '\'' +
                ", category='" + category + '\'' +
                ", remarks='" + remarks + '\'' +
                ", countMap='" + countMap + '\'' +
                ", likes='" + likes + '\'' +
                ", dataList=" + dataList +
                '}';
    }
}
