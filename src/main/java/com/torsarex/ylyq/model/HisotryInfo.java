package com.torsarex.ylyq.model;

import java.util.List;

// 用户浏览的视频的历史记录
public class HisotryInfo {
    public String id;
    public String thumbnail;
    public String likes;
    public String userId;
    public String type;
    public String createDate;
    public String hTitle;
    public List<HisotryInfo> data;

    public HisotryInfo() {
    }

    /**
     * Copies the fields a history entry keeps: name becomes hTitle and video_img becomes
     * thumbnail. A null videoInfo throws NullPointerException.
     */
    public HisotryInfo(VideoInfo videoInfo) {
        id =videoInfo.id;
        type=videoInfo.type;
        likes=videoInfo.likes;
        hTitle=videoInfo.name;
        thumbnail=videoInfo.video_img;
        createDate=videoInfo.createDate;
        userId=videoInfo.userId;
    }
    // 方便设置成VideoInfo
    public VideoInfo getVideoInfo(){
        // Reverse of the VideoInfo constructor. Fields not kept here, such as hits, detail_url,
        // catayId and remarks, stay null in the result.
        VideoInfo videoInfo=new VideoInfo();
        videoInfo.id=this.id;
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
        return "HisotryInfo{" +
                "data=" + data +
                ", id='" + id + '\'' +
                ", thumbnail='" + thumbnail + '\'' +
                ", likes='" + likes + '\'' +
                ", userId='" + userId + '\'' +
                ", type='" + type + '\'' +
                ", createDate='" + createDate + '\'' +
                ", hTitle='" + hTitle + '\'' +
                '}';
    }
}
