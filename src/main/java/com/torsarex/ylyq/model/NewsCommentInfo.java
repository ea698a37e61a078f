/*
 * Holds one comment on a news item together with its nested replies; unlike most types here, it
 * does not implement Serializable.
 */
package com.torsarex.ylyq.model;

import java.util.List;

/**
 * 资讯评论回复信息
 */
public class NewsCommentInfo {
    public String id;
    public String categoryId;
    public String contentId;
    public String title;
    public String content;
    public String name;
    public String userId;
    public String replyId;
    public String replyName;
    public String createDate;
    public String auditId;
    public String auditDate;
    public String headUrl;

    public List<NewsCommentInfo> data;
    /**
     * Replies are themselves NewsCommentInfo objects and can carry their own reply lists, so
     * comments can nest to any depth.
     */
    public List<NewsCommentInfo> reply;

    @Override
    public String toString() {
        // Both data and reply are printed recursively, so a deep comment tree produces a long
        // string.
        return "NewsCommentInfo{" +
                "data=" + data +
                ", id='" + id + '\'' +
                ", categoryId='" + categoryId + '\'' +
                ", contentId='" + contentId + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", name='" + name + '\'' +
                ", userId='" + userId + '\'' +
                ", replyId='" + replyId + '\'' +
                ", replyName='" + replyName + '\'' +
                ", createDate='" + createDate + '\'' +
                ", auditId='" + auditId + '\'' +
                ", auditDate='" + auditDate + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", reply=" + reply +
                '}';
    }
}
