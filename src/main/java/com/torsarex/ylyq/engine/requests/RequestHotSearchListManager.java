/*
 * Fetches the originality hot-search list and passes the parsed SearchOriginalityHotInfo entries
 * to an OnOriginalitySearchHotListRequestCallback. getOriginalitySearchList stores the listener
 * and posts a request with no form fields, with this object receiving the result. Success replies
 * are parsed on a dedicated single worker thread, so the listener is called from that thread.
 * Failures are logged and passed on with their original code and message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnOriginalitySearchHotListRequestCallback;
import com.torsarex.ylyq.model.SearchOriginalityHotInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHotSearchListManager  implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors
			.newSingleThreadExecutor();
	private Context context;

	private OnOriginalitySearchHotListRequestCallback mOnOriginalitySearchHotListRequestCallback;
	
	public void getOriginalitySearchList(Context context,
			OnOriginalitySearchHotListRequestCallback mOnOriginalitySearchHotListRequestCallback) {
		this.mOnOriginalitySearchHotListRequestCallback = mOnOriginalitySearchHotListRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		// Passing null instead of a map means no paging or user filter is sent; each call fetches
		// the same list.
		mHttpUtils.postData(NetConfig.URL_ORIGINALITY_HOT_SEARCH_HITORY, null , this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {

		// Work is queued in arrival order, so if two replies come in close together, the listener
		// sees them in that order.
		singleThreadExecutorc.execute(new Runnable() {

			@Override
			public void run() {

				SearchOriginalityHotInfo searchInfos = gson.fromJson(result.data,
						SearchOriginalityHotInfo.class);
				// The parsed object is logged before the check, which keeps null or empty replies
				// visible in the log.
				Logger.i("search list = " + searchInfos);
				// Missing or empty data still counts as success: the listener gets a new empty
				// ArrayList and never null.
				if (searchInfos != null && searchInfos.data != null && searchInfos.data.size() > 0){
					if (mOnOriginalitySearchHotListRequestCallback != null){
						mOnOriginalitySearchHotListRequestCallback.onOriginalitySearchHotListRequestSuccess(searchInfos.data);
					}
				}else {
					if (mOnOriginalitySearchHotListRequestCallback != null){
						mOnOriginalitySearchHotListRequestCallback.onOriginalitySearchHotListRequestSuccess(new ArrayList<>());
					}
				}
			}
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.i("news list error = " + errCode + ",errMsg = " + errMsg);
		if (mOnOriginalitySearchHotListRequestCallback != null) {
			mOnOriginalitySearchHotListRequestCallback.onOriginalitySearchHotListRequestFail(errCode, errMsg);
		}
	}
}
