/*
 * Describes one news category channel with its sort order, a 0/1 selected flag and a comment
 * setting, and implements Serializable so instances can go through Java serialization.
 */
package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 资讯分类的频道
 */
public class ChannelItem implements Serializable {
    public String  categoryId;
    public String  categoryName;
    public int orderId;
    // 0 代表没有选中，1 代表选中
    public int selected;

    public String allowComment;

    /**
     * Neither constructor fills these two lists; only toString reads them here.
     */
    public List<ChannelItem> myChannel;
    public List<ChannelItem> recommendChannel;

    public ChannelItem() {
    }

    /**
     * Sets the five scalar fields; nothing checks that selected is 0 or 1, so any int is stored as
     * given.
     */
    public ChannelItem(String categoryId, String categoryName, int orderId, int selected,String allowComment) {
        this.categoryId=categoryId;
        this.categoryName=categoryName;
        this.orderId = orderId;
        this.selected = selected;
        this.allowComment=allowComment;
    }

    @Override
    public String toString() {
        // Each ChannelItem in the two lists is printed through its own toString.
        return "ChannelItem{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", orderId=" + orderId +
                ", selected=" + selected +
                ", allowComment='" + allowComment + '\'' +
                ", myChannel=" + myChannel +
                ", recommendChannel=" + recommendChannel +
                '}';
    }
}
