/*
 * Sends the typed text through RequestFeedbackManager with this activity as the callback, and
 * shows a progress dialog until one of the two callbacks closes it. Success confirms with a toast
 * and closes the screen. Failure leaves the screen and its text in place, so the user can send
 * again.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.requests.RequestFeedbackManager;
import com.torsarex.ylyq.imp.OnFeedbackCallback;
import com.torsarex.ylyq.tools.ToastUtil;

/**
 * Sends the text the user types as feedback.
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, OnFeedbackCallback {

    private EditText feedbackEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        findViewById(R.id.left_icon).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.user_feedback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                showProgressDialog(getString(R.string.commiting));
                // The text is sent as typed, including an empty one. The reply comes back through
                // onFeedbackSuccess or onFeedbackFail.
                new RequestFeedbackManager().feedback(this, feedbackEdit.getText().toString(), this);
                break;
            case R.id.left_icon:
                finish();
                break;
        }
    }

    @Override
    public void onFeedbackSuccess() {
        cancelProgressDialog();
        ToastUtil.showToast(this, R.string.feedback_success);
        finish();
    }

    @Override
    public void onFeedbackFail(int errCode, String errMsg) {
        // The dialog is closed first on both paths, so it ends with the request whatever the
        // outcome.
        cancelProgressDialog();
        // For code 300 the server's message is shown.
        if (300 == errCode)
            ToastUtil.showToast(this, errMsg);
        else
            ToastUtil.showToast(this, R.string.commit_fail_try_again);
    }
}
