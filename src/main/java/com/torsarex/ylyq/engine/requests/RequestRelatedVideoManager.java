/*
 * Fetches the first page of at most five related videos for a creator id and hands the parsed list
 * to a caller-supplied callback. getRelatedVideo stores the callback and context in fields. It
 * then posts the form through HttpUtils with this object as the HttpResultCallBack, so the reply
 * arrives later in httpSuccess or httpFailure. Successful bodies are parsed with Gson on a private
 * single-thread executor, so the success callback runs on that worker thread rather than on the
 * thread that delivered the reply.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnRelatedVideoRequestCallback;
import com.torsarex.ylyq.model.RelatedVideoInfo;
import com.torsarex.ylyq.tools.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestRelatedVideoManager implements HttpResultCallBack {

	private OnRelatedVideoRequestCallback mOnRelatedVideoRequestCallback;
	private Context context;
	private Gson gson = new Gson();
	/**
	 * One worker per manager instance, so parse jobs from several replies run one at a time in the
	 * order they were queued.
	 */
	private ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();
	/**
	 * Each call overwrites the stored callback, and the field is read only when a reply is
	 * handled, so a reply is delivered to whichever callback was stored last.
	 */
	public void getRelatedVideo(Context context,String id,OnRelatedVideoRequestCallback mOnRelatedVideoRequestCallback){
		this.mOnRelatedVideoRequestCallback = mOnRelatedVideoRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("createBy.id", id);
		map.put("pageNo", "1");
		map.put("pageSize", "5");
		mHttpUtils.postData(NetConfig.URL_ORIGINALITY_RELATED_VIDEO, map, this);
	}
	
	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				// result.data is parsed as the whole RelatedVideoInfo envelope, and its data list
				// is passed on as is.
				RelatedVideoInfo info = gson.fromJson(result.data, RelatedVideoInfo.class);
				if (info != null) {
					mOnRelatedVideoRequestCallback.onRelatedVideoRequestSuccess(info.data);
				}else {
					if (mOnRelatedVideoRequestCallback!=null) {
						mOnRelatedVideoRequestCallback.onRelatedVideoRequestSuccess(new ArrayList<>());
					}
				}
				
			}
		});
		
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.d( "video detail errCode = " + errCode + ", errMsg = "
				+ errMsg);
		if(mOnRelatedVideoRequestCallback!=null){
			mOnRelatedVideoRequestCallback.onRelatedVideoRequestFail(errCode, errMsg);
		}
		
	}

}
