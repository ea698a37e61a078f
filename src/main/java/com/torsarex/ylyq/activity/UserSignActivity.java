/*
 * Lets the user type a signature and hands it back to the calling activity: commit returns the
 * text under the extra key "sigure" with result code 2002 and closes the screen, while the back
 * icon closes it without setting a result.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;

public class UserSignActivity extends BaseActivity implements View.OnClickListener{
	private EditText feedbackEdit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.left_icon).setOnClickListener(this);
		findViewById(R.id.btn_commit).setOnClickListener(this);
		feedbackEdit = (EditText) findViewById(R.id.feedbackEdit);
		((TextView)findViewById(R.id.center_text)).setText(R.string.signature);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			Intent intent = new Intent();
			intent.putExtra("sigure", feedbackEdit.getText().toString());
			// Callers must check for code 2002, not RESULT_OK, to read the text.
			setResult(2002, intent);
			finish();
			break;
		case R.id.left_icon:
			finish();
			break;

		default:
			break;
		}
	}

}
