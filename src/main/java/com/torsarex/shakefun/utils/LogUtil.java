package com.torsarex.shakefun.utils;

import android.util.Log;

/**
 * Logging of the shakefun screens under the tag "shakefun".
 */
public class LogUtil {

	public static void i(String msg) {
		Log.i("shakefun", msg);
	}
}
