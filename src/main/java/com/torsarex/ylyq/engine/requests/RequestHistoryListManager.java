/*
 * Loads one page of the logged-in user's history and hands the parsed VideoInfo entries to an
 * OnHistoryListCallback. getList stores the listener, builds the form fields and posts them with
 * itself as the HttpResultCallBack. A successful reply is parsed on a private single-thread
 * executor. A failure is forwarded straight to the listener with the server's code and message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnHistoryListCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHistoryListManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors
			.newSingleThreadExecutor();
	private Context context;
	private OnHistoryListCallback mOnHistoryListCallback;
	/**
	 * 历史列表
	 * @param context
	 * @param pageNo
	 */
	public void getList(final Context context, String pageNo,OnHistoryListCallback mOnHistoryListCallback){
		this.mOnHistoryListCallback = mOnHistoryListCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// The request is scoped to the current user from UserUtils; type is always sent as "3" and
		// the page size as 15.
		map.put("userId",UserUtils.getUserInfo().getUser_id());
		map.put("pageNo",pageNo);
		map.put("pageSize","15");
		map.put("type",""+3);
		mHttpUtils.postData(NetConfig.URL_HISTORY_LIST, map, this);
	}
	
	
	@Override
	public void httpSuccess(final HttpResult result) {
		
		// Parsing runs on the worker thread, so onGetSuccess is called off the delivering thread,
		// and a listener that touches views has to switch threads itself.
		singleThreadExecutorc.execute(new Runnable() {

			@Override
			public void run() {
				
            	VideoInfo infos = gson.fromJson(result.data,
						VideoInfo.class);

				// A reply with no entries still counts as success and yields an empty list, so
				// onGetSuccess never gets null.
				if (infos != null && infos.data != null && infos.data.size() > 0){
					if (mOnHistoryListCallback != null){
						mOnHistoryListCallback.onGetSuccess(infos.data);
					}
				}else {
					if (mOnHistoryListCallback != null){
						mOnHistoryListCallback.onGetSuccess(new ArrayList<VideoInfo>());
					}
				}
			}
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if (mOnHistoryListCallback != null){
			mOnHistoryListCallback.onGetFail(errCode, errMsg);
		}
	}

}
