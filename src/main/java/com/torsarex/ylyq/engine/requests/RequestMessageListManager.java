/*
 * Fetches a page of messages, 20 per page, and passes the parsed MessageInfo data to an
 * OnMsgListCallback. Parsing happens directly in httpSuccess, on the thread that delivers the
 * result. Failures are forwarded with their code and message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnMsgListCallback;
import com.torsarex.ylyq.model.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public class RequestMessageListManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private Context context;

	private OnMsgListCallback mOnMsgListCallback;
	
	/**
	 * 获取消息列表
	 * pageNo
	 * pageSize
	 */
	public void getMsg(Context context, int pageNo, OnMsgListCallback mOnMsgListCallback) {
		this.mOnMsgListCallback = mOnMsgListCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// The int page number is turned into text by concatenation; for example, 3 becomes "3".
		map.put("pageNo", ""+pageNo);
		map.put("pageSize", "20");
		mHttpUtils.postData(NetConfig.URL_MESSAGE, map , this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
				// The data list is passed on exactly as parsed, with no empty-list substitution
				// like the other list managers, so listeners get whatever Gson produced for it.
				MessageInfo infoList = gson.fromJson(result.data,MessageInfo.class);
				if (mOnMsgListCallback != null){
					mOnMsgListCallback.onGetMsgSucces(infoList.data);
				}
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {

		if (mOnMsgListCallback != null){
			mOnMsgListCallback.onGetMsgFail(errCode, errMsg);
		}
	}

}
