/*
 * Registers a new account by phone number: the user picks a country from SelectCountryActivity,
 * requests an SMS code, then submits nickname, phone, password and code. The country pick sets
 * countryCode. The SMS request starts a 60-second countdown on the send button, and its success
 * stores a token. register sends that token and the country code with the form fields. Failures
 * from either request show the server's message for code 300 and a generic retry message
 * otherwise, and a successful registration opens MainActivity.
 */
package com.torsarex.ylyq.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.control.ChinaCountDownTimer;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.RequestRegisterManager;
import com.torsarex.ylyq.engine.requests.RequestVerifyCodeManager;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;
import com.torsarex.ylyq.imp.OnRegisterCallback;
import com.torsarex.ylyq.model.ResterResultInfo;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		OnObtainVerifyCodeCallback, OnRegisterCallback {

	private EditText userNameEdit;
	private EditText verify_edittext;
	private EditText password_edittext;
	private EditText nick_edittext;
	private EditText countryEditText;
	private ChinaCountDownTimer countDownTimer;
	// 获取验证码的Manager;
	private RequestVerifyCodeManager mRequestVerifyCodeManager;
	private RequestRegisterManager mRequestRegisterManager;
	private ProgressDialog mProgressDialog;
	/**
	 * Set only by getSmsSuccess; register sends whatever value it holds at submit time, which is
	 * null if no code request has succeeded.
	 */
	private String appToken;
	/**
	 * Set only from the country picker result and sent with both the code request and the
	 * registration.
	 */
	private String countryCode;
	private RelativeLayout countrySelectLayout;
	private List<CountryPhoneInfo> countryList;
	private CountryPhoneInfo country;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initCountryInfos();
		initViews();
	}
	
	private void initCountryInfos() {
		// Loads every stored CountryPhoneInfo row through LitePal.
		countryList = DataSupport.findAll(CountryPhoneInfo.class);
	}

	private void initViews() {
		findViewById(R.id.send_verify_code).setOnClickListener(this);
		findViewById(R.id.btn_login).setOnClickListener(this);
		userNameEdit = (EditText) findViewById(R.id.user_name_edittext);
		verify_edittext = (EditText) findViewById(R.id.verify_edittext);
		password_edittext = (EditText) findViewById(R.id.password_edittext);
		nick_edittext = (EditText) findViewById(R.id.nick_edittext);
		countryEditText = (EditText) findViewById(R.id.country_edittext);
		findViewById(R.id.btn_login).setOnClickListener(this);
		TextView send_verify_code = (TextView) findViewById(R.id.send_verify_code);
		send_verify_code.setOnClickListener(this);
		countrySelectLayout = (RelativeLayout) findViewById(R.id.layout_country_select);
		countrySelectLayout.setOnClickListener(this);
		countryEditText.setOnClickListener(this);
		findViewById(R.id.country_array).setOnClickListener(this);
		// Runs 60 000 ms in 1 000 ms ticks, so 60 ticks, on the send-code text view.
		countDownTimer = new ChinaCountDownTimer(send_verify_code, 1000 * 60,
				1000);
		((TextView) findViewById(R.id.center_text)).setText(R.string.register);
		findViewById(R.id.left_icon).setOnClickListener(this);
		findViewById(R.id.has_account).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The layout row, the country field and its arrow all open the same country picker.
		switch (v.getId()) {
		case R.id.layout_country_select:
		case R.id.country_edittext:
		case R.id.country_array:
			selectCountry();
			break;
		case R.id.send_verify_code:// 向服务器申请验证码
			getVerifyCode();
			break;
		case R.id.btn_login:// 注册
			register();
			break;
		case R.id.has_account:
			finish();
			break;
		case R.id.left_icon:
			finish();
			break;
		}
	}
	/**
	 * 跳转到国家选择Activity
	 */
	private void selectCountry(){
		// Request code 2001 lets onActivityResult pick out this result.
		startActivityForResult(new Intent(this, SelectCountryActivity.class), 2001);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a 2001 result that carries data is used; a result without data leaves the previous
		// country in place.
		if (2001 == requestCode && data != null) {
			country = (CountryPhoneInfo) data.getSerializableExtra("Phone_code");
			countryCode = country.getPhone_code();
			countryEditText.setText(country.getChina_name());
		}
	}

	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
		if(!NetworkUtils.isNetworkAvaliable(this)){
			ToastUtil.showToast(this, R.string.net_error);
			return;
		}
		String phone = userNameEdit.getText().toString();
		// The country check reads the visible country name, which onActivityResult sets together
		// with countryCode.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, R.string.input_phone_number);
		} else if (TextUtils.isEmpty(countryEditText.getText().toString())) {// 对国家码进行非空判断
			ToastUtil.showToast(this, getString(R.string.select_country));
		} else if (countDownTimer.getCountDownIsStart() == false) {
			countDownTimer.start();
			countDownTimer.setCountDownIsStart(true);
			if (mRequestVerifyCodeManager == null) {
				mRequestVerifyCodeManager = new RequestVerifyCodeManager();
			}
			// 请求验证码
			mRequestVerifyCodeManager.getVerifyCode(this, phone, countryCode, "1",this);
		}
	}

	/**
	 * 注册
	 */
	private void register() {
		if(!NetworkUtils.isNetworkAvaliable(this)){
			ToastUtil.showToast(this, R.string.net_error);
			return;
		}
		String userNickName = nick_edittext.getText().toString();// 获取用户输入的用户昵称
		String phone = userNameEdit.getText().toString();// 获取用户输入的手机号码
		String pwd = password_edittext.getText().toString();// 获取用户输入的密码
		String verifyCode = verify_edittext.getText().toString();// 获取用户输入的验证码
		// Fields are checked in the order nickname, country, phone, password, code, and only the
		// first empty one is reported.
		if (TextUtils.isEmpty(userNickName)) {
			ToastUtil.showToast(this, R.string.input_nick_name);
		} else if (TextUtils.isEmpty(countryEditText.getText().toString())) {// 对国家码进行非空判断
			ToastUtil.showToast(this, getString(R.string.select_country));
		} else if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, R.string.input_phone_number);
		} else if (TextUtils.isEmpty(pwd)) {
			ToastUtil.showToast(this, R.string.input_password);
		} else if (TextUtils.isEmpty(verifyCode)) {
			ToastUtil.showToast(this, R.string.input_verify_code);
		} else {
			if (mRequestRegisterManager == null) {
				mRequestRegisterManager = new RequestRegisterManager();
			}
			// The dialog is closed in registerSuccess or registerFail.
			showProgressDialog(getString(R.string.registering));
			mRequestRegisterManager.register(this, userNickName, phone,
					verifyCode, pwd, appToken, countryCode,this);
		}
	}

	@Override
	public void getSmsSuccess(String token) {
		this.appToken = token;
	}

	@Override
	public void getSmsFail(int errCode,String errMsg) {
		if(errCode == 300){
			ToastUtil.showToast(this, errMsg);
		}else{
			ToastUtil.showToast(this, getString(R.string.sms_send_fail_try_again));
		}
		
	}

	@Override
	public void registerSuccess(ResterResultInfo info) {
		cancelProgressDialog();
		// Opens MainActivity on success; this activity is not finished here.
		startActivity(new Intent(RegisterActivity.this, MainActivity.class));
	}
	@Override
	public void registerFail(int errCode,String msg) {
		cancelProgressDialog();
		if(errCode == 300){
			ToastUtil.showToast(this, msg);
		}else{
			ToastUtil.showToast(this, getString(R.string.register_fail_try_again));
		}
		
	}

}
