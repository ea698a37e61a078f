/*
 * Asks the server to send an SMS verification code to a phone number and returns the app token
 * found in the reply. The phone number, the countryNum argument (sent under the key "model") and a
 * flag are posted through HttpUtils. The reply is handled synchronously in httpSuccess with
 * org.json, without an executor.
 */
package com.torsarex.ylyq.engine.requests;

import android.content.Context;
import android.text.TextUtils;

import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.engine.HttpResultCallBack;
import com.torsarex.ylyq.engine.HttpUtils;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RequestVerifyCodeManager implements HttpResultCallBack{
	
	private OnObtainVerifyCodeCallback mOnObtainVerifyCodeCallback;
	
	public void getVerifyCode(Context context,String phoneNUm,String countryNum,String flag,OnObtainVerifyCodeCallback mOnObtainVerifyCodeCallback){
		this.mOnObtainVerifyCodeCallback = mOnObtainVerifyCodeCallback;
		HttpUtils mHttpUtils = new HttpUtils(context);
		Map<String, String> map = new HashMap<String, String>();
		map.put("phone", phoneNUm);
		map.put("model", countryNum);
		map.put("flag", flag);
		mHttpUtils.postData(NetConfig.URL_Get_VERIFY_CODE, map, this);
	}

	@Override
	public void httpSuccess(final HttpResult result) {
		try {
			// The body must have the shape {"data":{"appToken":...}}. A missing key, or a data
			// value that is not an object, throws and falls into the catch.
			String appToken = ((JSONObject)new JSONObject(result.data).get("data")).getString("appToken");
			// An empty token calls neither getSmsSuccess nor getSmsFail.
			if(!TextUtils.isEmpty(appToken) && mOnObtainVerifyCodeCallback != null){
				mOnObtainVerifyCodeCallback.getSmsSuccess(appToken);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if(mOnObtainVerifyCodeCallback != null){
				// A parse problem is reported as code 1001 with an empty message, kept apart from
				// HTTP errors.
				mOnObtainVerifyCodeCallback.getSmsFail(1001,"");
			}
		}
		
	}

	@Override
	public void httpFailure(int errCode, String errMsg) {
		if(mOnObtainVerifyCodeCallback != null){
			mOnObtainVerifyCodeCallback.getSmsFail(errCode,errMsg);
		}
	}

}
