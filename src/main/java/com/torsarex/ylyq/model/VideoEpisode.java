/*
 * Holds one episode of a video, with episode number, content address and detail address, and
 * implements Serializable so it can travel inside a serialized VideoDetailInfo.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;

/**
 * 每一集的详细信息
 */
public class VideoEpisode  implements Serializable {
    public String imgUrl;
    //集数
    public String num;
    public String id;
    //视频内容
    public String url;
    //内容明细
    public String detail_url;
    /**
     * toString prints this last.
     */
    public String remarks;

    @Override
    public String toString() {
        return "VideoEpisode{" +
                "imgUrl='" + imgUrl + '\'' +
                ", num='" + num + '\'' +
                ", id='" + id + '\'' +
                ", url='" + url + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", remarks='" + remarks + '\'' +
                '}';
    }
}
