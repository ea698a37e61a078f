/*
 * Log-in screen. login() requires both trimmed fields to be non-empty. It then shows a progress
 * dialog and posts the login params as the single form field "data" through LoginEngine. On code
 * 200 with a user in the reply, the user and the logged-in flag are stored on ShakefunApp and the
 * screen finishes. When the "from" extra is "i_pai", IShootMainActivity is opened first. Other
 * replies toast the server message.
 */
package com.torsarex.shakefun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.LoginEngine;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Log in with phone and password; "forgot password" opens ChangPsw with the phone typed.
 */
public class LoginMycenterAct extends BasicActivity {

	private ImageView mBack;
	private EditText mPhone, mPassword;
	private TextView mLogin, mForget;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_login_mycenter);
		// initView must come first, since initSetlistener uses the fields it fills.
		initView();
		initSetlistener();
	}

	@Override
	public void initView() {
		mBack = (ImageView) findViewById(R.id.login_back);
		mPhone = (EditText) findViewById(R.id.login_phone);
		mPassword = (EditText) findViewById(R.id.login_password);
		mLogin = (TextView) findViewById(R.id.login_submit);
		mForget = (TextView) findViewById(R.id.login_forget);
	}

	@Override
	public void initSetlistener() {
		mBack.setOnClickListener(this);
		mLogin.setOnClickListener(this);
		mForget.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_back:
			finish();
			break;
		case R.id.login_submit:
			login();
			break;
		case R.id.login_forget:
			// The trimmed phone, possibly empty, is handed on; this screen then finishes, so
			// backing out of ChangPsw does not return here.
			startActivity(new Intent(this, ChangPsw.class).putExtra("phone", mPhone.getText().toString().trim()));
			finish();
			break;
		}
	}

	private void login() {
		String phone = mPhone.getText().toString().trim();
		String password = mPassword.getText().toString().trim();
		// Each empty field stops the request with its own hint, phone first, so no dialog is
		// opened.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, R.string.sf_hint_phone);
			return;
		}
		if (TextUtils.isEmpty(password)) {
			ToastUtil.showToast(this, R.string.sf_hint_password);
			return;
		}
		// Closed in both callbacks, so every outcome dismisses it.
		DialogUtils.showProgressDialog(this, getString(R.string.sf_logging_in));
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("data", ParamsUtils.getLoginParams(phone, password));
		LoginEngine engine = new LoginEngine(getApplicationContext());
		engine.setPostResult(new PostResult<UserInfo>() {

			@Override
			public void getResult(Status status, List<UserInfo> datas) {
				DialogUtils.closeProgressDialog();
				// The list check matters because LoginEngine gives an empty list when "data" is
				// missing, even with code 200.
				if (status.getCode() == 200 && !datas.isEmpty()) {
					ShakefunApp.getInst().setUserInfo(datas.get(0));
					ShakefunApp.getInst().setUserLoginState(true);
					// A missing extra is null and fails equals, so a direct launch just finishes.
					if ("i_pai".equals(getIntent().getStringExtra("from"))) {
						startActivity(new Intent(LoginMycenterAct.this, IShootMainActivity.class));
					}
					finish();
				} else {
					ToastUtil.showToast(getApplicationContext(), status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError e) {
				// Network errors show no message; the user only sees the dialog close.
				DialogUtils.closeProgressDialog();
			}
		});
		engine.getData("https://app.service.example/appUser!request.action", maps, Request.Method.POST);
	}
}
