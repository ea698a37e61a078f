/*
 * Loads a page of on-demand videos for a fixed category id and reports them to an
 * OnLiveDianboCallback as LiveInfo entries. Unlike the other list managers here, it parses and
 * converts the reply directly in httpSuccess, on the thread that delivers the result, with no
 * executor.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnLiveDianboCallback;
import com.torsarex.ylyq.model.LiveInfo;
import com.torsarex.ylyq.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RequestLiveDianboManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	private OnLiveDianboCallback mOnLiveDianboCallback;
	
	public void getList(Context context, String pageNo,OnLiveDianboCallback mOnLiveDianboCallback){
		this.mOnLiveDianboCallback = mOnLiveDianboCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// The category id is a constant; only pageNo changes between calls, with 15 items per
		// page.
		map.put("catayId","1131732943");
		map.put("pageNo",pageNo);
		map.put("pageSize","15");
		mHttpUtils.postData(NetConfig.URL_LIVE_DIANBO, map, this);
	}
	
	
	@Override
	public void httpSuccess(final HttpResult result) {
		
            	VideoInfo infos = gson.fromJson(result.data,
						VideoInfo.class);

				// wrap each on-demand video as a non-live entry
				List<LiveInfo> liveInfoList = new ArrayList<LiveInfo>();
				// When the reply is null, has no data or is empty, the loop is skipped and the
				// listener gets an empty, non-null list.
				if (infos != null && infos.data != null && infos.data.size() > 0)
					for (VideoInfo info : infos.data) {
						LiveInfo mLiveInfo = new LiveInfo();
						mLiveInfo.is_live = false;
						mLiveInfo.videoInfo = info;
						liveInfoList.add(mLiveInfo);
					}
				// The whole converted page is delivered at once in the original order; for
				// example, a reply with 3 videos yields 3 LiveInfo items, each with is_live false.
				if (mOnLiveDianboCallback != null){
					mOnLiveDianboCallback.onDianboSuccess(liveInfoList);
				}
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if (mOnLiveDianboCallback != null){
			mOnLiveDianboCallback.onDianboFail(errCode, errMsg);
		}
	}

}
