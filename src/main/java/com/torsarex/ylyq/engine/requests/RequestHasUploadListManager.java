/*
 * Fetches the current user's uploaded videos a page at a time and deletes selected uploads,
 * posting form fields through HttpUtils with this object as the response callback. The isDelete
 * flag is set by whichever request was issued last, and it decides where httpSuccess and
 * httpFailure send the reply: to the delete listener or to the list listener. List replies are
 * parsed as VideoInfo on a single background thread, so the list listener runs off the thread that
 * delivered the result. Delete outcomes are reported directly from the callback.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;

import com.google.gson.Gson;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnDeleteUploadCallback;
import com.torsarex.ylyq.imp.OnHasUploadCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.UserUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestHasUploadListManager implements HttpResultCallBack {
    private final Gson gson = new Gson();
	/**
	 * One worker thread parses list replies one at a time, in the order they are handed over.
	 */
	private final ExecutorService singleThreadExecutorc = Executors
			.newSingleThreadExecutor();
	private Context context;
	private OnHasUploadCallback mOnHasUploadCallback;
    private OnDeleteUploadCallback mOnDeleteUploadCallback;
    /**
     * True after deleteList and false after getList; both HTTP callbacks read it to pick the
     * listener, so it reflects only the most recent request.
     */
    private boolean isDelete;
	/**
	 * 已上传列表
	 * @param context
	 * @param pageNo
	 */
	public void getList(final Context context, String pageNo,OnHasUploadCallback mOnHasUploadCallback){
		this.mOnHasUploadCallback = mOnHasUploadCallback;
		this.context = context;
        isDelete = false;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		// Results are filtered by the logged-in user's id, read from UserUtils at call time; the
		// page size is fixed at 15.
		map.put("createBy.id",UserUtils.getUserInfo().getUser_id());
		map.put("pageNo",pageNo);
		map.put("pageSize","15");
		mHttpUtils.postData(NetConfig.URL_MY_CHANNEL_UPLOAD_LIST, map, this);
	}

    /**
     * 删除已上传的选中项
     * @param context
     * @param arrId
     */
    public void deleteList(final Context context, String arrId, OnDeleteUploadCallback mOnDeleteUploadCallback){
        isDelete = true;
        this.mOnDeleteUploadCallback = mOnDeleteUploadCallback;
        HttpUtils mHttpUtils = new HttpUtils(context);
        Map<String, String> map = new HashMap<String, String>();
        // arrId is sent exactly as the caller built it; no splitting or joining happens here.
        map.put("arrId",arrId);
        mHttpUtils.postData(NetConfig.URL_DELETE_HAS_SELECT_ITEM, map, this);
    }
	
	
	@Override
	public void httpSuccess(final HttpResult result) {
        if (isDelete){
            if (mOnDeleteUploadCallback != null){
                mOnDeleteUploadCallback.onDeleteSuccess();
            }
        }else{
		singleThreadExecutorc.execute(new Runnable() {

			@Override
			public void run() {
				VideoInfo mVideoInfo = gson.fromJson(result.data, VideoInfo.class);
				// A null parse result, null data or zero items all become a success with a fresh
				// empty ArrayList, so the list listener never receives null.
				if (mVideoInfo != null && mVideoInfo.data != null && mVideoInfo.data.size() > 0){
					if (mOnHasUploadCallback != null){
						mOnHasUploadCallback.onGetHasUploadSuccess(mVideoInfo.data);
					}
				}else {
					if (mOnHasUploadCallback != null){
						mOnHasUploadCallback.onGetHasUploadSuccess(new ArrayList<VideoInfo>());
					}
				}
			}
		});
        }
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
        // Failures use the same flag, so a failure after deleteList reaches onDeleteFail with the
        // server's code and message unchanged.
        if (isDelete){
            if (mOnDeleteUploadCallback !=null){
                mOnDeleteUploadCallback.onDeleteFail(errCode, errMsg);
            }
        }else{
		if (mOnHasUploadCallback != null){
			mOnHasUploadCallback.onGetHasUploadFail(errCode, errMsg);
		}
        }
	}

}
