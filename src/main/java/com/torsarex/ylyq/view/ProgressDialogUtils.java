/*
 * Builds a ProgressDialog with the given message that a touch outside does not cancel, and returns
 * it unshown so the caller decides when to call show.
 */
package com.torsarex.ylyq.view;

import android.app.ProgressDialog;
import android.content.Context;

public class ProgressDialogUtils {

    public static ProgressDialog showProgressDialog(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage(msg);
        return progressDialog;
    }

}
