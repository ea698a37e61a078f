/*
 * Fetches the details of one video by id and flag, plus the user id when logged in. Before the
 * detail reaches the callback, its creatDate millisecond timestamp is replaced with a localized
 * "published ... ago" label. Parsing, the date rewrite and both callbacks run on a private
 * single-thread executor. dealCommentTime reads the context saved by getVideoDetail, so a response
 * is only handled correctly on an instance whose getVideoDetail has already run. A missing or
 * empty dataList, and any JSON or number error, is reported as failure code 1001 with an empty
 * message.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnVideoDetailRequestCallback;
import com.torsarex.ylyq.model.VideoDetailInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestVideoDetailManager implements HttpResultCallBack {

	private OnVideoDetailRequestCallback mOnVideoDetailRequestCallback;
	private Context context;
	private Gson gson = new Gson();
	private ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();
	/**
	 * The age thresholds are in milliseconds. The minute and hour values are computed in int and
	 * widened to long. The day, week, month and year values multiply long values, so they cannot
	 * overflow.
	 */
	private final long oneMinuteAgo = 60 * 1000;
	private final long oneHourAgo = 60 * 60 * 1000;
	private final long oneDayAgo = oneHourAgo * 24;
	private final long oneWeekAgo = oneDayAgo * 7;
	private final long oneMonthAgo = oneDayAgo * 30;
	/**
	 * Here a year is 360 days: 86,400,000 × 360 = 31,104,000,000 ms. That puts a 365-day-old video
	 * in the year bucket, since 31,536,000,000 > 31,104,000,000.
	 */
	private final long oneYearAgo = oneDayAgo * 360;
	public void getVideoDetail(Context context,String id,String flag,OnVideoDetailRequestCallback mOnVideoDetailRequestCallback){
		this.mOnVideoDetailRequestCallback = mOnVideoDetailRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("id", id);
		map.put("flag", flag);
		if (UserUtils.isLogin()) {
			map.put("userId", UserUtils.getUserInfo().getUser_id());
		}
		mHttpUtils.postData(NetConfig.URL_ORIGINALITY_VIDEO_DETAIL, map, this);
	}
	
	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				VideoDetailInfo detailInfo = null;
				try {
					// Only the "data" member is turned back into a string and given to Gson, so
					// VideoDetailInfo is mapped from the inner object, not from the envelope.
					detailInfo = gson.fromJson(new JSONObject(result.data).get("data").toString(), VideoDetailInfo.class);
					// creatDate is rewritten in place, so from here on it holds display text and
					// not milliseconds. A null or non-numeric value throws NumberFormatException,
					// which the catch below handles.
					detailInfo.creatDate = dealCommentTime(detailInfo.creatDate);
				} catch (JSONException | JsonSyntaxException | NumberFormatException e) {
					// Malformed JSON, data of the wrong shape or a creatDate that is not a number is
					// reported once, as code 1001 with an empty message.
					if (mOnVideoDetailRequestCallback != null) {
						mOnVideoDetailRequestCallback.onVideoDetailRequestFail(1001, "");
					}
					return;
				}
				Logger.d("detailInfo", String.valueOf(detailInfo));
				// A detail whose dataList is null or empty counts as a failure, not as a success
				// with no entries.
				if (detailInfo != null && detailInfo.dataList != null && detailInfo.dataList.size()>0) {
					mOnVideoDetailRequestCallback.onVideoDetailRequestSuccess(detailInfo);
					
				}else{
					if (mOnVideoDetailRequestCallback != null) {
						mOnVideoDetailRequestCallback.onVideoDetailRequestFail(1001, "");
					}
				}
				
			}
			
		});
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.d( "video detail errCode = " + errCode + ", errMsg = "
				+ errMsg);
		if(mOnVideoDetailRequestCallback!=null){
			mOnVideoDetailRequestCallback.onVideoDetailRequestFail(errCode, errMsg);
		}
	}
	
	/**
	 * The age is checked from the largest threshold down with a strict >, and the first match
	 * picks the label. For example, an age of 90,000,000 ms (25 h) exceeds oneDayAgo (86,400,000)
	 * but not oneWeekAgo (604,800,000), so the one_day label is used. An age of exactly 60,000 ms
	 * is not > oneMinuteAgo and gets the just label, as does any timestamp in the future, whose
	 * age is negative.
	 */
	private String dealCommentTime(String milTime){
		long curTime = System.currentTimeMillis();
		long commentTime = Long.parseLong(milTime);
		long centerTime = curTime - commentTime;
		if(centerTime > oneYearAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_year));
		}else if(centerTime > oneMonthAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_month));
		}else if(centerTime > oneWeekAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_week));
		}else if(centerTime > oneDayAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_day));
		}else if(centerTime > oneHourAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_hour));
		}else if(centerTime > oneMinuteAgo){
			return context.getString(R.string.publish, context.getString(R.string.one_mimute));
		}else{
			return context.getString(R.string.publish, context.getString(R.string.just));
		}
	}

}
