/*
 * Holds one hot search term with its category, and a list of such terms in data.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

// 热门搜索信息
public class SearchOriginalityHotInfo implements Serializable {
    //id 主键
    //name 搜索内容
    //userId 用户的id 没有为空
    public String id;
    public String name;
    public String catayId;
    public String userId;

    /**
     * toString prints this list, recursing into each element.
     */
    public List<SearchOriginalityHotInfo> data;

    @Override
    public String toString() {
        return "SearchOriginalityHotInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", catayId='" + catayId + '\'' +
                ", userId='" + userId + '\'' +
                ", data=" + data +
                '}';
    }
}
