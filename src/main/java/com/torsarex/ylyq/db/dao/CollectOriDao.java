/*
 * Maps a VideoInfo to a LitePal row and back. The VideoInfo constructor copies thirteen fields,
 * storing VideoInfo.id as vedio_id. getVideoInfo copies the same thirteen into a fresh VideoInfo,
 * so a round trip keeps every field this class covers. The no-argument constructor leaves every
 * field null.
 */
package com.torsarex.ylyq.db.dao;

import com.torsarex.ylyq.model.VideoInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * LitePal table of collected originality videos. There is one row per vedio_id.
 */
public class CollectOriDao extends DataSupport {
    /**
     * The column is unique, so the database rejects a second save with the same video id instead
     * of adding a duplicate row.
     */
    @Column(ignore = false, unique = true)
    private String vedio_id;               //视频ID
    private String type;
    private String user_img;
    private String user_name;
    private String video_img;
    private String name;
    private String userId;
    private String hits;
    private String likes;
    private String createDate;
    private String detail_url;
    private String catayId;
    private String hId;

    public CollectOriDao() {
    }

    /**
     * A null VideoInfo throws NullPointerException on its first field read.
     */
    public CollectOriDao(VideoInfo mVideoInfo) {
        this.vedio_id = mVideoInfo.id;
        this.type = mVideoInfo.type;
        this.user_img = mVideoInfo.user_img;
        this.user_name = mVideoInfo.user_name;
        this.video_img = mVideoInfo.video_img;
        this.name = mVideoInfo.name;
        this.userId = mVideoInfo.userId;
        this.hits = mVideoInfo.hits;
        this.likes = mVideoInfo.likes;
        this.createDate = mVideoInfo.createDate;
        this.detail_url = mVideoInfo.detail_url;
        this.catayId = mVideoInfo.catayId;
        this.hId = mVideoInfo.hId;
    }

    /**
     * Each call returns a new object. Any VideoInfo fields not stored in this row stay at their
     * defaults.
     */
    public VideoInfo getVideoInfo() {
        VideoInfo mVideoInfo = new VideoInfo();
        mVideoInfo.id = this.vedio_id;
        mVideoInfo.type = this.type;
        mVideoInfo.user_img = this.user_img;
        mVideoInfo.user_name = this.user_name;
        mVideoInfo.video_img = this.video_img;
        mVideoInfo.name = this.name;
        mVideoInfo.userId = this.userId;
        mVideoInfo.hits = this.hits;
        mVideoInfo.likes = this.likes;
        mVideoInfo.createDate = this.createDate;
        mVideoInfo.detail_url = this.detail_url;
        mVideoInfo.catayId = this.catayId;
        mVideoInfo.hId = this.hId;
        return mVideoInfo;
    }
}
