/*
 * Callback for engine requests: getResult gets the parsed status and item list, and onError gets
 * the Volley failure.
 */
package com.torsarex.shakefun.engine;

import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;

import java.util.List;

/**
 * 请求后解析接口
 *
 */
public interface PostResult<T> {
	void getResult(Status status, List<T> datas);// 用于解析

	void onError(VolleyError e);// 网络异常
}
