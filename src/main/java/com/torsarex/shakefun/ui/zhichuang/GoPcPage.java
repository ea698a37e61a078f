package com.torsarex.shakefun.ui.zhichuang;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.torsarex.ylyq.R;

/**
 * Tells the user that ideas are submitted on the website from a computer; the back button closes it.
 */
public class GoPcPage extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_go_pc_page);
		findViewById(R.id.go_pc_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
