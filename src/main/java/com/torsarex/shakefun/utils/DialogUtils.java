package com.torsarex.shakefun.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one progress dialog the shakefun screens show while a request runs.
 */
public class DialogUtils {

	public static ProgressDialog dialog;

	public static void showProgressDialog(Context context, String msg) {
		closeProgressDialog();
		dialog = new ProgressDialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(msg);
		dialog.show();
	}

	public static void closeProgressDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
