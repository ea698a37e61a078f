/*
 * Password-reset screen: the phone field is prefilled from the launching intent, and the new
 * password is typed twice. Tapping the submit image validates the fields and posts a resetpwd
 * request as a JSON envelope in one form field through LoginEngine. Its PostResult callback closes
 * the progress dialog, then either goes to LoginMycenterAct on code 200 or shows the server
 * message. The back image also goes to LoginMycenterAct, and both routes finish this screen.
 */
package com.torsarex.shakefun.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.LoginEngine;
import com.torsarex.shakefun.utils.CommonUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.ylyq.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangPsw extends BasicActivity {
	private ImageView changepsw_back;
	private ImageView login_btn_login;
	private EditText changepsw_username, changepsw_password,changepsw_password2;
	/**
	 * Trimmed field values, read again on each submit tap.
	 */
	private String mobile, psw,psw2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_changepsw);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Views must be found before initSetlistener attaches listeners to them.
		initView();
		initSetlistener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changepsw_back:
			// Starts a fresh LoginMycenterAct instead of relying on the back stack, then finishes
			// so this screen is not left underneath it.
			Intent intent_changepsw_back = new Intent(this,LoginMycenterAct.class);
			startActivity(intent_changepsw_back);
			finish();
			break;
		case R.id.login_btn_login:
			toLoginAct();
			break;
		}

	}

	@Override
	public void initView() {
		changepsw_back = (ImageView) findViewById(R.id.changepsw_back);
		login_btn_login = (ImageView) findViewById(R.id.login_btn_login);
		changepsw_username = (EditText) findViewById(R.id.changepsw_username);
		changepsw_password = (EditText) findViewById(R.id.changepsw_password);
		changepsw_password2 = (EditText) findViewById(R.id.changepsw_password2);
		// Prefills the phone field from the launching intent's phone extra.
		changepsw_username.setText(getIntent().getStringExtra("phone"));
	}

	@Override
	public void initSetlistener() {
		changepsw_back.setOnClickListener(this);
		login_btn_login.setOnClickListener(this);
	}

	/**
	 * 提交重置密码请求
	 */
	private void toLoginAct() {
		// Values are trimmed, so surrounding spaces neither count as input nor break the match
		// check: " abc" and "abc" are treated as equal.
		mobile = changepsw_username.getText().toString().trim();
		psw = changepsw_password.getText().toString().trim();
		psw2 = changepsw_password2.getText().toString().trim();
		// Checks run in this order and only the first failing one shows a toast; nothing is sent
		// until all pass.
		if (TextUtils.isEmpty(mobile)) {
			CommonUtil.custoast(getApplicationContext(), "请输入手机号码");
		} else if (TextUtils.isEmpty(psw)) {
			CommonUtil.custoast(getApplicationContext(), "请输入密码");
		}else if(TextUtils.isEmpty(psw2)){
			CommonUtil.custoast(getApplicationContext(), "请再次输入密码");
		}else if(!psw.equals(psw2)){
			CommonUtil.custoast(getApplicationContext(), "两次输入的密码不一致，请核对");
		}
		else {
			// The next line overwrites this loading text with 正在注册..., so that is the message the
			// user sees.
			DialogUtils.showProgressDialog(this, "正在加载中...");
			DialogUtils.dialog.setMessage("正在注册...");
			// Builds {method: resetpwd, userId: "", token: "", params: {phone, newPassword,
			// repeatPassword}}; after the match check both password entries hold the same value.
			JSONObject params = new JSONObject();
			JSONObject json = new JSONObject();
			try {
				params.put("phone", mobile);
				params.put("newPassword", psw);
				params.put("repeatPassword", psw2);
				json.put("method", "resetpwd");
				json.put("userId", "");
				json.put("token", "");
				json.putOpt("params", params);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The whole envelope travels as a JSON string under the single form key data.
			String data_connect = json.toString();
			String url = "https://app.service.example/appUser!request.action";
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("data", data_connect);

			LoginEngine login = new LoginEngine(getApplicationContext());
			// The callback is registered before getData sends the request.
			login.setPostResult(new PostResult<UserInfo>() {

				@Override
				public void getResult(Status status, List<UserInfo> datas) {

					// On code 200 the first UserInfo is read, so datas must hold at least one
					// entry or get(0) throws; then the dialog closes and the screen moves to
					// LoginMycenterAct.
					if (status.getCode() == 200) {
						UserInfo userInfo = datas.get(0);
						System.out.println("-----------datas-----" + userInfo.getPhone());
						DialogUtils.closeProgressDialog();
						startActivity(new Intent(ChangPsw.this, LoginMycenterAct.class));
						finish();
					} else {
						// Any other code shows the server's message and leaves the form open for
						// another try.
						Toast.makeText(getApplicationContext(), status.getMsg(), Toast.LENGTH_SHORT).show();
						DialogUtils.closeProgressDialog();
					}
				}

				@Override
				public void onError(VolleyError e) {
					// Closes the dialog so the form can be used again, then shows a generic
					// network toast.
					DialogUtils.closeProgressDialog();
					Toast.makeText(getApplicationContext(), "网络出错", Toast.LENGTH_SHORT).show();
				}
			});
			login.getData(url, maps,Request.Method.POST);
		}
	}

}
