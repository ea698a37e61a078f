/*
 * Runs a paged news search by title and returns the matching items through a callback. The request
 * carries the page number, the page size and the search key, plus the user id when UserUtils
 * reports a login. HttpUtils posts it and calls back into httpSuccess or httpFailure. Successful
 * replies are parsed on a private single-thread executor, so onNewsListSuccess is invoked off the
 * thread that delivered the reply.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnNewsListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestSearchNewsListManager implements HttpResultCallBack {

	private OnNewsListRequestCallback mOnNewsListRequestCallback;
	private Context context;
	private final Gson gson = new Gson();
	private final ExecutorService singleThreadExecutorc = Executors.newSingleThreadExecutor();

	public void getNewsSearchList(Context context,String searchKey,String currentPage,String pageSize,OnNewsListRequestCallback mOnNewsListRequestCallback) {
		// The callback field is replaced on every call and is read only when a reply is handled.
		this.mOnNewsListRequestCallback = mOnNewsListRequestCallback;
		this.context = context;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNo", currentPage);
		map.put("pageSize", pageSize);
		map.put("title", searchKey);
		// userId is added only for a logged-in user; a search without a login sends just pageNo,
		// pageSize and title.
		if(UserUtils.isLogin()){
			map.put("userId", UserUtils.getUserInfo().getUser_id());
		}
		mHttpUtils.postData(NetConfig.URL_NEWS_SEARCH_LIST, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		singleThreadExecutorc.execute(new Runnable() {			
			@Override
			public void run() {
				NewsInfo mNewsInfos = gson.fromJson(result.data, NewsInfo.class);
				// When the data list is missing or empty, callers get an empty list through
				// onNewsListSuccess instead of a failure. For example, a page past the last result
				// arrives as a success of size zero.
				if (mNewsInfos != null && mNewsInfos.data!=null &&mNewsInfos.data.size()>0) {
					if (mOnNewsListRequestCallback != null) {
						mOnNewsListRequestCallback.onNewsListSuccess(mNewsInfos.data);
					}
				}else{
					if (mOnNewsListRequestCallback!=null) {
						mOnNewsListRequestCallback.onNewsListSuccess(new ArrayList<>());
					}
				}
			}
			
		});
		
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		Logger.i("news list error = "+errCode+",errMsg = "+errMsg);
		// onNewsListFail is reached only from HTTP-level failures, with the code and message
		// exactly as HttpUtils reported them.
		if(mOnNewsListRequestCallback != null){
			mOnNewsListRequestCallback.onNewsListFail(errCode, errMsg);
		}
	}

}
