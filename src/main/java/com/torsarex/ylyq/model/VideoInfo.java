package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 视频列表填充的基本信息
 */
public class VideoInfo implements Serializable {
    //    id
    public String id  ;
    //    type 类型
    public String type  ;
    //    user_img 用户头像
    public String user_img;
    //    user_name 用戶的名字
    public String user_name;
    //    video_img 视频图标
    public String video_img;
    //    name 视频简述
    public String name;
    //    userId 用户的id
    public String userId ;
    //    hits 点击量
    public String hits ;
    //    likes
    public String likes;
    //createDate 时间
    public String createDate;
    //    详细的文件信息
    public String detail_url;
    //   视频类型
    public String catayId;
    //    发起Id
    public String hId;

    //封装数据的实体类
    public List<VideoInfo> data;


    //选中
    public boolean isChecked;

    /**
     * HistoryInfoDao does not keep remarks, so it is lost on a round trip through HistoryInfoDao.
     */
    public String remarks;

    /**
     * toString prints data before isChecked, so nested entries appear in the middle of the output.
     */
    @Override
    public String toString() {
        return "VideoInfo{" +
                "id='" + id + '\'' +
                ", user_name='" + user_name + '\'' +
                ", hits='" + hits + '\'' +
                ", user_img='" + user_img + '\'' +
                ", type='" + type + '\'' +
                ", likes='" + likes + '\'' +
                ", name='" + name + '\'' +
                ", video_img='" + video_img + '\'' +
                ", catayId='" + catayId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", userId='" + userId + '\'' +
                ", data=" + data +
                ", isChecked=" + isChecked +
                ", detail_url=" + detail_url +
                ", hId='" + hId + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
