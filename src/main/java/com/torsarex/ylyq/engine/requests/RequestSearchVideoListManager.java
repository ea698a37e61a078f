/*
 * Searches videos by name with paging and delivers the matching list through a callback.
 * getSearchVideoList stores the callback and posts name, pageNo, pageSize and, for a logged-in
 * user, userId through HttpUtils to the video search URL. httpSuccess moves Gson parsing onto a
 * single-thread executor owned by this instance, and httpFailure forwards the HTTP error
 * unchanged. Both outcomes use the callback stored by the most recent call.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnVideoListRequestCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestSearchVideoListManager implements HttpResultCallBack {

	private OnVideoListRequestCallback mOnVideoListRequestCallback;
	private Context context;
	private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();


	public void getSearchVideoList(Context context,String searchKey,String currentPage,String pageSize,OnVideoListRequestCallback mOnVideoListRequestCallback) {
		this.mOnVideoListRequestCallback = mOnVideoListRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("name", searchKey);
		map.put("pageNo", currentPage);
		// userId is only present when UserUtils reports a login, and its place among the puts does
		// not change the map's contents.
		if(UserUtils.isLogin()){
			map.put("userId", UserUtils.getUserInfo().getUser_id());
		}
		map.put("pageSize", pageSize);
		mHttpUtils.postData(NetConfig.URL_SEARCH_VIDEO_LIST, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				VideoInfo mVideoInfos = gson.fromJson(result.data, VideoInfo.class);
				// Three cases give an empty success list: Gson returns null, the data field is
				// absent, or the list has no items. Only a non-empty list is passed through as
				// parsed.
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
		// Search failures reach onVideoListFail with the original code and message; no retry is
		// made.
		if(mOnVideoListRequestCallback != null){
			mOnVideoListRequestCallback.onVideoListFail(errCode, errMsg);
		}
	}

}
