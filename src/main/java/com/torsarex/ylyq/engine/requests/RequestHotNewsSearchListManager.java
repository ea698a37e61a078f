/*
 * Fetches the hot news search list and passes the parsed NewsInfo entries to an
 * OnNewsSearchHotListRequestCallback. The request is posted with no form fields, and this object
 * receives the HTTP result. On success the JSON is parsed on a single background thread, and the
 * listener gets either the entries or an empty list. On failure the error is logged and forwarded
 * unchanged.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsSearchHotListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHotNewsSearchListManager  implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors
			.newSingleThreadExecutor();
	private Context context;

	private OnNewsSearchHotListRequestCallback mOnNewsSearchHotListRequestCallback;
	
	public void getNewsSearchList(Context context,
			OnNewsSearchHotListRequestCallback mOnNewsSearchHotListRequestCallback) {
		this.mOnNewsSearchHotListRequestCallback = mOnNewsSearchHotListRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		// No user id or paging is sent, so every call asks for the same list.
		mHttpUtils.postData(NetConfig.URL_NEWS_HOT_SEARCH_HITORY, null , this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {

		singleThreadExecutorc.execute(new Runnable() {

			@Override
			public void run() {

				NewsInfo searchInfos = gson.fromJson(result.data,
						NewsInfo.class);
				// The log line is written before the emptiness check, so a null or empty reply
				// still shows up in the log.
				Logger.i("search list = " + searchInfos);
				// A null parse result, null data or zero items all collapse into a success
				// carrying a new empty list, never a failure.
				if (searchInfos != null && searchInfos.data != null && searchInfos.data.size() > 0){
					if (mOnNewsSearchHotListRequestCallback != null){
						mOnNewsSearchHotListRequestCallback.onNewsSearchHotListRequestSuccess(searchInfos.data);
					}
				}else {
					if (mOnNewsSearchHotListRequestCallback != null){
						// Because of this fallback, onNewsSearchHotListRequestSuccess always
						// receives a non-null list.
						mOnNewsSearchHotListRequestCallback.onNewsSearchHotListRequestSuccess(new ArrayList<>());
					}
				}
			}
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.i("news list error = " + errCode + ",errMsg = " + errMsg);
		if (mOnNewsSearchHotListRequestCallback != null) {
			mOnNewsSearchHotListRequestCallback.onNewsSearchHotListRequestFail(errCode, errMsg);
		}
	}
}
