/*
 * Message list result: MessageInfo items on success, or error code and message.
 */
package com.torsarex.ylyq.imp;

import com.torsarex.ylyq.model.MessageInfo;

import java.util.List;

public interface OnMsgListCallback {
    void onGetMsgSucces(List<MessageInfo> datas);
    void onGetMsgFail(int errCode, String errMsg);
}
