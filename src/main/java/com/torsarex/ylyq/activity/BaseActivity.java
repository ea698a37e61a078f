/*
 * Base class for the app's screens. It keeps the soft keyboard hidden on start, lays a hidden
 * network-error view over the content area, and offers a shared progress dialog and fragment
 * swapping. onCreate inflates the error view and adds it to android.R.id.content before any
 * subclass sets its layout. Subclasses show or hide that view through showNetErrorView and
 * dismissNetErrorView, which need onCreate to have run first. They override netErrorViewClick to
 * react to taps on it.
 */
package com.torsarex.ylyq.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.view.ProgressDialogUtils;

public class BaseActivity extends AppCompatActivity {

    /**
     * Created on the first showProgressDialog and reused after that. It is null until then, which
     * cancelProgressDialog checks for.
     */
    protected ProgressDialog mProgressDialog;

    private LayoutInflater mInflater;

    private View netErrorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        mInflater = getLayoutInflater();

        addNetErrorBg(mInflater);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Setting the content clears the content area, so the error view goes back on top of it.
        ((ViewGroup) findViewById(android.R.id.content)).addView(netErrorView);
    }


    /**
     * For a BaseActivity after setContentView, child 0 is the inflated layout and the error view
     * follows it.
     */
    public View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Swaps the fragment only when the container exists in the current layout.
     * commitAllowingStateLoss lets the commit run even after state is saved, but the change can be
     * lost if the activity is restored.
     */
    public void replace(int resid, Fragment frame) {
        if (findViewById(resid) != null) {
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.replace(resid, frame);
            t.commitAllowingStateLoss();
        }
    }

    public void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
        }
    }

    /**
     * Reuses one dialog: the first call builds it through ProgressDialogUtils, and later calls
     * only change its message before showing it again.
     */
    public void showProgressDialog(String msg) {
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogUtils.showProgressDialog(this, msg);
        } else {
            mProgressDialog.setMessage(msg);
        }
        mProgressDialog.show();
    }

    /**
     * Empty hook run when the error view is tapped; subclasses override it.
     */
    public void netErrorViewClick() {

    }

    /**
     * Inflated with a null parent and kept GONE until a show call. Its click listener forwards
     * every tap to netErrorViewClick.
     */
    private void addNetErrorBg(LayoutInflater inflater) {
        ViewGroup rootView = (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
        netErrorView = inflater.inflate(R.layout.layout_net_error, null);
        netErrorView.setVisibility(View.GONE);
        netErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorViewClick();
            }
        });
        rootView.addView(netErrorView);

    }

    public void showNetErrorView() {
        netErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * draId is a drawable resource. centerStr and bottomStr are set as literal text.
     */
    public void showNetErrorView(int draId, String centerStr, String bottomStr) {
        netErrorView.setVisibility(View.VISIBLE);
        ImageView netErrPic = (ImageView) netErrorView.findViewById(R.id.net_error_pic);
        netErrPic.setBackgroundResource(draId);
        TextView centerText = (TextView) netErrorView.findViewById(R.id.net_error_center_text);
        centerText.setText(centerStr);

        TextView bottomText = (TextView) netErrorView.findViewById(R.id.net_error_bottom_text);
        bottomText.setText(bottomStr);
    }

    public void dismissNetErrorView() {
        netErrorView.setVisibility(View.GONE);
    }
}
