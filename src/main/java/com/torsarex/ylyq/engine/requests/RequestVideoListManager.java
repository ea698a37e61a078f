/*
 * Loads one page of videos for a category and returns them through a callback. getVideoList stores
 * the callback and posts catayId, pageNo and pageSize through HttpUtils. httpSuccess parses the
 * body with Gson on a private single-thread executor. Unlike the search managers, it catches
 * JsonSyntaxException and reports the failure as 1001 instead of letting the worker thread fail.
 * An HTTP error is forwarded as received.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnVideoListRequestCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestVideoListManager implements HttpResultCallBack {

	private OnVideoListRequestCallback mOnVideoListRequestCallback;
	private Context context;
	private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();


	public void getVideoList(Context context,String categoryId,String currentPage,String pageSize,OnVideoListRequestCallback mOnVideoListRequestCallback) {
		this.mOnVideoListRequestCallback = mOnVideoListRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// The category id is sent under the key catayId; the server reads the parameter by exactly
		// this name.
		map.put("catayId", categoryId);
		map.put("pageNo", currentPage);
		map.put("pageSize", pageSize);
		mHttpUtils.postData(NetConfig.URL_VIDEO_LIST, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				VideoInfo mVideoInfos;
				try {
					// Gson raises JsonSyntaxException for malformed text or fields of the wrong
					// type; other runtime exceptions are not caught here.
					mVideoInfos = gson.fromJson(result.data, VideoInfo.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
					// A page that does not parse is reported as failure 1001.
					if (mOnVideoListRequestCallback != null) {
						mOnVideoListRequestCallback.onVideoListFail(1001, "");
					}
					return;
				}
				// A parsed page with a null or empty list becomes a success with a new empty list.
				// Only a list with items is passed through as parsed.
				if (mVideoInfos != null && mVideoInfos.data!=null &&mVideoInfos.data.size()>0) {
					if (mOnVideoListRequestCallback != null) {
						mOnVideoListRequestCallback.onVideoListSuccess(mVideoInfos.data);
					}
				}else{
					if (mOnVideoListRequestCallback!=null) {
						mOnVideoListRequestCallback.onVideoListSuccess(new ArrayList<>());
					}
				}
			}
			
		});
		
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.i("news list error = "+errCode+",errMsg = "+errMsg);
		// onVideoListFail is reached here only for HTTP-level errors, with the original code and
		// message.
		if(mOnVideoListRequestCallback != null){
			mOnVideoListRequestCallback.onVideoListFail(errCode, errMsg);
		}
	}

}
