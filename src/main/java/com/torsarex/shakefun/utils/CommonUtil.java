package com.torsarex.shakefun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small helpers of the shakefun screens.
 */
public class CommonUtil {

	public static void custoast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}
}
