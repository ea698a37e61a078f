package com.torsarex.ylyq.model;

import java.io.Serializable;
import java.util.List;

/**
 * 消息: one message, and the message list reply under data.
 */
public class MessageInfo implements Serializable {
    public String id;
    public String title;
    public String content;
    public String createDate;

    public List<MessageInfo> data;
}
