/*
 * Downloads the user's collected items of type "3" and stores each one locally before telling the
 * listener. searchMyCollect stores the listener and posts the user id with the fixed type;
 * httpSuccess parses the list, saves one CollectOriDao per item and signals success after the
 * loop. The listener receives no items, only the completion signal, so readers of the collection
 * go through the local store.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.db.dao.CollectOriDao;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnSearchMyCollectCallback;
import com.torsarex.ylyq.model.VideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 查询我的原创收藏列表
 */
public class RequestOriCollectQueryManager implements HttpResultCallBack {
	
	private final Gson gson = new Gson();
	
	private OnSearchMyCollectCallback mOnSearchMyCollectCallback;

	public void searchMyCollect(Context context, String userId, 
			OnSearchMyCollectCallback mOnSearchMyCollectCallback) {
		this.mOnSearchMyCollectCallback = mOnSearchMyCollectCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", userId);
		map.put("type", "3");
		mHttpUtils.postData(NetConfig.URL_SEARCH_COLLECT, map, this);
	}

	@Override
	public void httpSuccess(HttpResult result) {
		VideoInfo info = gson.fromJson(result.data, VideoInfo.class);
		// An empty or missing list saves nothing but still reports success.
		if (info != null && info.data != null && info.data.size() > 0) {
			for (VideoInfo mVideoInfo : info.data) {
				// Each item gets its own DAO, so records are saved one at a time on the thread
				// that delivered the response.
				CollectOriDao dao = new CollectOriDao(mVideoInfo);
				dao.save();
			}
		}
		if (mOnSearchMyCollectCallback != null) {
			mOnSearchMyCollectCallback.onSearchMyCollectSuccess();
		}
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if (mOnSearchMyCollectCallback != null) {
			mOnSearchMyCollectCallback.onSearchMyCollectFail(errCode, errMsg);
		}
	}

}
