/*
 * Requests one page of the live list and hands the parsed LiveInfo entries to an
 * OnLiveListCallback. getList turns the int page number into a string field and posts it with a
 * page size of 15. The success reply is parsed on a single background thread, and failures go
 * straight to the listener.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnLiveListCallback;
import com.torsarex.ylyq.model.LiveInfo;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestLiveListManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors
			.newSingleThreadExecutor();
	private Context context;
	private OnLiveListCallback mOnLiveListCallback;
    /**
     * 直播列表
     * @param context
     */
    public void getList(Context context,int pageNo,OnLiveListCallback mOnLiveListCallback){
    	this.context = context;
		this.mOnLiveListCallback = mOnLiveListCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// String.valueOf turns the page number into text; for example, 2 is sent as "2".
		map.put("pageNo",String.valueOf(pageNo));
		map.put("pageSize","15");
		mHttpUtils.postData(NetConfig.URL_LIVE_LIST, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {
			@Override
			public void run() {
				LiveInfo infos = gson.fromJson(result.data,
						LiveInfo.class);
				// The listener check wraps the parse result here, so with no listener set, nothing
				// is delivered.
				if (mOnLiveListCallback != null){
					if (infos != null && infos.data != null && infos.data.size() > 0){
						mOnLiveListCallback.onGetLiveListSuccess(infos.data);
					}else{
						// Unlike the other list managers, an empty or missing list is reported as
						// null rather than an empty list, so listeners have to null-check before
						// iterating.
						mOnLiveListCallback.onGetLiveListSuccess(null);
					}
				}
			}
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if (mOnLiveListCallback != null){
			mOnLiveListCallback.onGetLiveListFail(errCode, errMsg);
		}
	}

}
