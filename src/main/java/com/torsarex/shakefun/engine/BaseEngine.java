package com.torsarex.shakefun.engine;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.ylyq.app.config.NetConfig;
import com.torsarex.ylyq.engine.Try_StringRequest;

import java.util.Map;

/**
 * 基础请求类
 *
 */
public abstract class BaseEngine {

	/** One request queue for every engine: Volley starts its threads once. */
	private static RequestQueue sQueue;

	public Context context;
	public BaseEngine(Context context) {
		this.context = context;
	}
	/**
	 * url请求参数
	 * @param url
	 * @param params
	 * @param method
	 */
	public void getData(String url, final Map<String, String> params,
			int method) {
		if (sQueue == null) {
			sQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// The URL's path goes to the server NetConfig points at, whatever host the caller names.
		url = NetConfig.BASE_URL + url.substring(url.indexOf('/', 8) + 1);
		Try_StringRequest stringRequest = new Try_StringRequest(method, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						myOnResponse(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.closeProgressDialog();
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT)
								.show();
						myOnError(error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				return params;
			}

		};
		sQueue.add(stringRequest);
	}

	/**
	 * 用于Json解析的方法
	 * 
	 * @param response
	 */
	public abstract void myOnResponse(String response);

	/**
	 * 网络异常时回调
	 *
	 * @param error
	 */
	public void myOnError(VolleyError error) {
	}

}
