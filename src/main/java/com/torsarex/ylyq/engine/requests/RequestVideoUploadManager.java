/*
 * Registers an uploaded video with the server. It posts the creator id, thumbnail, video URL, name
 * and a fixed category.id, then reads the numeric "code" from the JSON reply. The reply is handled
 * synchronously, without an executor. Only code 200 counts as success.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnVideoUploadCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestVideoUploadManager implements HttpResultCallBack{
	
	private OnVideoUploadCallback mOnVideoUploadCallback;
	
	public void getVideoUploadStatus(Context context,String createById,String thumbnail,String video_url,String name,OnVideoUploadCallback mOnVideoUploadCallback){
		this.mOnVideoUploadCallback = mOnVideoUploadCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// This constant is sent for every upload whatever the arguments, so all uploads from this
		// method share one category id.
		map.put("category.id", "-705660454");
		map.put("createBy.id", createById);
		map.put("thumbnail", thumbnail);
		map.put("video_url", video_url);
		map.put("name", name);
		mHttpUtils.postData(NetConfig.URL_VIDEO_UPLOAD, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		try {
			int code = new JSONObject(result.data).getInt("code");
			// Any code other than 200 calls neither callback. A body that is not JSON, or that
			// lacks an integer code, throws and becomes failure 1001 with an empty message.
			if(code == 200 && mOnVideoUploadCallback != null){
				mOnVideoUploadCallback.onVideoUploadSuccess(code);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mOnVideoUploadCallback != null){
				mOnVideoUploadCallback.onVideoUploadFail(1001,"");
			}
		}
		
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if(mOnVideoUploadCallback != null){
			mOnVideoUploadCallback.onVideoUploadFail(errCode,errMsg);
		}
	}

}
