/*
 * Logs a user in from a two-field form in two stages: a request through RequestLoginManager, then,
 * once that succeeds, a Changyan SDK sign-on using the stored user info. The fragment is the
 * callback for both stages, so the progress dialog opened in login() is closed by whichever
 * callback ends the chain: loginFial, success or error. Only a Changyan success finishes the host
 * activity. The other two buttons open the register and find-password screens.
 */
package com.torsarex.ylyq.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.FindPasswordActivity;
import com.torsarex.ylyq.activity.RegisterActivity;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.model.manager.ChangyanSdkManager;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.ProgressDialogUtils;
import com.sohu.cyan.android.sdk.api.CallBack;
import com.sohu.cyan.android.sdk.exception.CyanException;

public class AccountLoginFragment extends BaseFragment implements View.OnClickListener, OnLoginCallback, CallBack {

	private ProgressDialog dialog;
	private EditText userNameEdit;
	private EditText passwordEdit;
	/**
	 * Created on the first login attempt that passes validation and reused for later attempts.
	 */
	private RequestLoginManager mRequestLoginManager;
	/**
	 * 畅言SDK管理类
	 */
	private ChangyanSdkManager mChangyanSdkManager;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_account_login);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.has_no_account).setOnClickListener(this);//立即注册按钮
		findViewById(R.id.btn_login).setOnClickListener(this);//登入
		findViewById(R.id.forget_pwd).setOnClickListener(this);//忘记密码
		userNameEdit=(EditText) findViewById(R.id.user_name_edittext);
		passwordEdit=(EditText) findViewById(R.id.password_edittext);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.has_no_account:
			getActivity().startActivity(new Intent(getActivity(), RegisterActivity.class));
			break;
		case R.id.forget_pwd:
			getActivity().startActivity(new Intent(getActivity(), FindPasswordActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Checks run in order: network, then username, then password, and the first failure shows its
	 * toast and stops. TextUtils.isEmpty does not trim, so a field holding only spaces passes.
	 */
	private void login() {
		if(!NetworkUtils.isNetworkAvaliable(getActivity())){
			ToastUtil.showToast(getContext(), R.string.net_error);
			return;
		}else{
			String username=userNameEdit.getText().toString();
			String pwd=passwordEdit.getText().toString();
			if(TextUtils.isEmpty(username)){
				ToastUtil.showToast(getContext(), R.string.input_account);
				return;
			}else if(TextUtils.isEmpty(pwd)){
				ToastUtil.showToast(getContext(), R.string.input_password);
				return;
			}else{
				if(mRequestLoginManager == null){
					mRequestLoginManager = new RequestLoginManager();
				}
				// The dialog is assigned before the request is sent because every callback path
				// cancels it.
				dialog=ProgressDialogUtils.showProgressDialog(getContext(), getActivity().getString(R.string.logining));
				mRequestLoginManager.loginAccount(getContext(),username,pwd,this);
			}
		}
	}

	/**
	 * 接口登录成功后进行畅言登录
	 */
	@Override
	public void loginSuccess() {
		// The dialog stays open here and is closed by success or error when the SDK replies.
		ChangyanSdkManager.getInstance(getActivity()).danDianLogin(UserUtils.getUserInfo(), getActivity(), this);
	}

	@Override
	public void loginFial(int errCode, String msg) {
		dialog.cancel();
		// Code 300 shows the server's own message; any other code shows the generic login-failure
		// text.
		if(errCode == 300){
			ToastUtil.showToast(getActivity(),msg);
		}else{
			ToastUtil.showToast(getActivity(),R.string.login_fial);
		}
	}
	/**  
	* @Title: success 
	* @Description: 畅言登录成功
	* @return: void 
	*/
	@Override
	public void success() {
		dialog.cancel();
		// Login counts as done only after both stages succeed, so the activity is closed only
		// here.
		getActivity().finish();
	}
	/**  
	* @Title: error
	* @Description: 畅言登录失败
	* @return: void 
	*/
	@Override
	public void error(CyanException e){
		dialog.cancel();
		ToastUtil.showToast(getActivity(),R.string.login_fial);
	}

}
