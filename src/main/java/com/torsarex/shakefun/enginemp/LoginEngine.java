/*
 * Turns a reply to a user call into a Status and a list of UserInfo for the registered PostResult.
 * The top-level "code" and "msg" become the Status. The "data" object, when present, is mapped to
 * UserInfo by Gson. The callback must be set before the reply arrives, or the result is dropped.
 */
package com.torsarex.shakefun.enginemp;

import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.shakefun.engine.BaseEngine;
import com.torsarex.shakefun.engine.PostResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The request engine of the user calls (log in, reset password): reads the reply
 * {"code","msg","data"} and hands the status and the user in "data" to the PostResult.
 */
public class LoginEngine extends BaseEngine {

	private PostResult<UserInfo> mPostResult;

	public LoginEngine(Context context) {
		super(context);
	}

	public void setPostResult(PostResult<UserInfo> postResult) {
		mPostResult = postResult;
	}

	@Override
	public void myOnResponse(String response) {
		Status status;
		// Stays empty when "data" is absent or not an object, so callers must check isEmpty before
		// get(0), even on code 200.
		List<UserInfo> datas = new ArrayList<UserInfo>();
		try {
			JSONObject json = new JSONObject(response);
			status = new Status(json.optInt("code"), json.optString("msg"));
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				datas.add(new Gson().fromJson(data.toString(), UserInfo.class));
			}
		} catch (JSONException e) {
			// Unparseable text gives code 1001 with an empty list, which any caller checking for
			// 200 treats as failure.
			status = new Status(1001, "json parse error");
		}
		// With no callback set, the reply is simply discarded.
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
