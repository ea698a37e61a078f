/*
 * Holds one search history entry with the searched item's id and name, the user and a date, and
 * implements Serializable.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 搜索的历史纪录信息
 */
public class SearchOriginalityHistoryInfo implements Serializable {
    //userId 用户id
    //retId  搜索内容id
    //retName  搜索内容名称
    public String id;
    /**
     * Fields follow the naming described in the comment above.
     */
    public String type;
    public String retId;
    public String retName;
    public String userId;
    public String createDate;

    // 封装数据的实体类
    public List<SearchOriginalityHistoryInfo> data;

    @Override
    public String toString() {
        return "SearchOriginalityHistoryInfo{" +
                "id='" + id + '\'' +
                ", type='" + type + '\'' +
                ", retId='" + retId + '\'' +
                ", retName='" + retName + '\'' +
                ", userId='" + userId + '\'' +
                ", createDate='" + createDate + '\'' +
                ", data=" + data +
                '}';
    }
}
