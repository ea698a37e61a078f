/*
 * Loads a user's search history of a given type and reports it through a callback.
 * getSearchHistory saves the callback and posts userId and type through HttpUtils, with this
 * manager as the result listener. httpSuccess logs the raw result on the delivering thread, then
 * parses the body with Gson on a single-thread executor. HTTP failures pass through unchanged with
 * their code and message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnSearchHistoryRequestCallback;
import com.torsarex.ylyq.model.SearchOriginalityHistoryInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestSearchHistoryManager implements HttpResultCallBack{
	
	private OnSearchHistoryRequestCallback mOnSearchHistoryRequestCallback;
	private Context context;
	/**
	 * Parsing runs here and not on the thread that delivered the reply, so the success callback is
	 * invoked from this worker.
	 */
	private ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();
	private Gson gson = new Gson();
	
	public void getSearchHistory(Context context,String userId,String type,OnSearchHistoryRequestCallback mOnSearchHistoryRequestCallback){
		this.context = context;
		this.mOnSearchHistoryRequestCallback = mOnSearchHistoryRequestCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", type);
		mHttpUtils.postData(NetConfig.URL_ORIGINALITY_SEARCH_HITORY, map, this);
	}
	
	@Override
	public void httpSuccess(final HttpResult result) {
		// result.toString() is logged before the job is queued, so the raw reply shows in the log
		// even if parsing later fails.
		Logger.i("SearchHistory = "+result.toString());
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				SearchOriginalityHistoryInfo info = gson.fromJson(result.data, SearchOriginalityHistoryInfo.class);
				Logger.d("SearchOriginalityHistoryInfo list", String.valueOf(info));
				// A null parse result, a null list and an empty list all become a success with a
				// new empty list. An empty history is therefore reported through
				// onSearchHistoryRequestSuccess, never through onSearchHistoryRequestFail.
				if (info != null && info.data!=null && info.data.size()>0) {
					if (mOnSearchHistoryRequestCallback != null) {
						mOnSearchHistoryRequestCallback.onSearchHistoryRequestSuccess(info.data);
					}
				}else{
					if (mOnSearchHistoryRequestCallback!=null) {
						mOnSearchHistoryRequestCallback.onSearchHistoryRequestSuccess(new ArrayList<>());
					}
				}
			}
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		// Fail is reached only from an HTTP-level failure, and the error is logged after the
		// callback returns.
		if (mOnSearchHistoryRequestCallback != null) {
			mOnSearchHistoryRequestCallback.onSearchHistoryRequestFail(errCode, errMsg);
		}
		Logger.i("SearchHistory errCode = " + errCode + ", errMsg = "+ errMsg);
	}

}
