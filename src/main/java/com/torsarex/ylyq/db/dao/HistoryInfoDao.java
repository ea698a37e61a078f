/*
 * Stores one viewed video as a LitePal row through DataSupport, copying seven fields in from a
 * VideoInfo and back out into a new VideoInfo. Fields of VideoInfo that are not copied, such as
 * hits, user_img, detail_url and remarks, are dropped on a round trip.
 */
package com.torsarex.ylyq.db.dao;

import com.torsarex.ylyq.model.VideoInfo;

import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

// 用户浏览的视频的历史记录
public class HistoryInfoDao extends DataSupport {
    /**
     * The unique constraint lets the table hold only one row for each vedio_id value, so a second
     * record for the same video is rejected by the database rather than stored twice.
     */
    @Column(ignore = false, unique = true)
    public String vedio_id;
    public String thumbnail;
    public String likes;
    public String userId;
    public String type;
    public String createDate;
    public String hTitle;
    /**
     * Neither constructor nor getVideoInfo touches this list; toString is its only reader here.
     */
    public List<HistoryInfoDao> data;

    public HistoryInfoDao() {
    }

    /**
     * Copies the same seven fields that getVideoInfo writes back, with name stored as hTitle and
     * video_img as thumbnail.
     */
    public HistoryInfoDao(VideoInfo videoInfo) {
        vedio_id =videoInfo.id;
        type=videoInfo.type;
        likes=videoInfo.likes;
        hTitle=videoInfo.name;
        thumbnail=videoInfo.video_img;
        createDate=videoInfo.createDate;
        userId=videoInfo.userId;
    }
    // 方便设置成VideoInfo
    public VideoInfo getVideoInfo(){
        // A fresh VideoInfo is built on each call, so changing the result never alters this
        // record; fields not kept here stay null or false.
        VideoInfo videoInfo=new VideoInfo();
        videoInfo.id=this.vedio_id;
        videoInfo.type=this.type;
        videoInfo.likes=this.likes;
        videoInfo.name=this.hTitle;
        videoInfo.video_img=this.thumbnail;
        videoInfo.userId= this.userId;
        videoInfo.createDate=this.createDate;
        return videoInfo;
    }

    @Override
    public String toString() {
        return "HistoryInfoDao{" +
                "data=" + data +
                ", vedio_id='" + vedio_id + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", likes='" + likes + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", createDate='" + createDate + '\'' +
                ", hTitle='" + hTitle + '\'' +
                '}';
    }
}
