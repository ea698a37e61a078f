package com.torsarex.shakefun.enginemp;

import android.content.Context;

import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.BaseEngine;
import com.torsarex.shakefun.engine.PostResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request engine of the shakefun screens: reads the reply {"code","msg","data"} and hands the
 * status and the text of "data" (always one element, "{}" when there is none) to the PostResult.
 */
public class GetMsg extends BaseEngine {

	private PostResult<String> mPostResult;

	public GetMsg(Context context) {
		super(context);
	}

	public void setPostResult(PostResult<String> postResult) {
		mPostResult = postResult;
	}

	@Override
	public void myOnResponse(String response) {
		Status status;
		List<String> datas = new ArrayList<String>();
		try {
			JSONObject json = new JSONObject(response);
			status = new Status(json.optInt("code"), json.optString("msg"));
			JSONObject data = json.optJSONObject("data");
			datas.add(data == null ? "{}" : data.toString());
		} catch (JSONException e) {
			status = new Status(1001, "json parse error");
			datas.add("{}");
		}
		if (mPostResult != null) {
			mPostResult.getResult(status, datas);
		}
	}

	@Override
	public void myOnError(VolleyError error) {
		if (mPostResult != null) {
			mPostResult.onError(error);
		}
	}
}
