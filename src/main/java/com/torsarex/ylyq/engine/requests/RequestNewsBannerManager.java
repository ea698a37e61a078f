/*
 * Requests the banner items for a news category and hands them to a caller-supplied listener.
 * getBannerInfo stores the listener in a field, posts the category id (plus the user id when
 * someone is logged in) through HttpUtils with this object as the result callback, and httpSuccess
 * or httpFailure later reports back through that stored listener. The listener lives in one field,
 * so a second call made before the first answer arrives replaces the listener that both answers
 * will reach.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsBannerRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻轮播图请求接口
 */
public class RequestNewsBannerManager implements HttpResultCallBack  {
	
	private final Gson gson = new Gson();
	
	private OnNewsBannerRequestCallback mOnNewsBannerRequestCallback;
    
    public void getBannerInfo(Context context, String categoryId, OnNewsBannerRequestCallback mOnNewsBannerRequestCallback) {
    	
    	this.mOnNewsBannerRequestCallback = mOnNewsBannerRequestCallback;
    	HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("categoryId", categoryId);
		if (UserUtils.isLogin()) {
			map.put("userId", UserUtils.getUserInfo().getUser_id());
		}
		
		mHttpUtils.postData(NetConfig.URL_NEWS_BANNER, map, this);
    }

	@Override
	public void httpSuccess(HttpResult result) {
		NewsInfo mBannerInfo = gson.fromJson(result.data, NewsInfo.class);
		// With exactly two items, copies of the first and second are appended, giving four in the
		// order A, B, A, B; any other count is passed through unchanged.
		if (mBannerInfo.data.size() == 2) {
			mBannerInfo.data.add(mBannerInfo.data.size(), mBannerInfo.data.get(0));
			mBannerInfo.data.add(mBannerInfo.data.size(), mBannerInfo.data.get(1));
		}
		if (mOnNewsBannerRequestCallback != null) {
			// The same list object is handed over, including any appended copies.
			mOnNewsBannerRequestCallback.onBannerSuccess(mBannerInfo.data);
		}
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		mOnNewsBannerRequestCallback.onBannerFail(errCode, errMsg);
	}
    
}
