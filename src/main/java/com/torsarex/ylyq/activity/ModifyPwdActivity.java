/*
 * Lets the signed-in user change their password. commit checks the network and then the three
 * fields in order, showing only the first problem as a toast. When all checks pass it sends the
 * user id and the old and new passwords through RequestLoginManager, with this activity as
 * callback. loginSuccess closes the screen, and loginFial shows an error and leaves the fields for
 * another try.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;

/**
 * 此页面是修改密码页面
 * 
 * 
 */

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener,
		OnLoginCallback
{
	private EditText old_pwd_edit;
	private EditText new_pwd_edit;
	private EditText confirm_pwd_edit;
	/**
	 * Created lazily on the first valid submit and reused afterwards.
	 */
	private RequestLoginManager mRequestLoginManager;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_pwd);
		initView();
	}

	private void initView()
	{
		old_pwd_edit = (EditText) findViewById(R.id.old_pwd_edit);
		new_pwd_edit = (EditText) findViewById(R.id.new_pwd_edit);
		confirm_pwd_edit = (EditText) findViewById(R.id.confirm_pwd_edit);
		findViewById(R.id.left_icon).setOnClickListener(this);
		TextView center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText(R.string.modify_pwd);
		findViewById(R.id.btn_login).setOnClickListener(this);

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.btn_login:

			commit();
			break;

		case R.id.left_icon:

			finish();
			break;

		default:
			break;
		}

	}

	private void commit()
	{
		// The confirmation must equal the new password exactly, with no trimming and matching
		// case.
		String oldPwd = old_pwd_edit.getText().toString();
		String newPwd = new_pwd_edit.getText().toString();
		String confirmPwd = confirm_pwd_edit.getText().toString();
		if (!NetworkUtils.isNetworkAvaliable(this))
		{
			ToastUtil.showToast(this, R.string.net_error);

		} else if (TextUtils.isEmpty(oldPwd))
		{
			ToastUtil.showToast(this, R.string.input_old_pwd);
		} else if (TextUtils.isEmpty(newPwd))
		{
			ToastUtil.showToast(this, getString(R.string.input_new_pwd));
		} else if (TextUtils.isEmpty(confirmPwd))
		{
			ToastUtil.showToast(this, getString(R.string.input_confirm_pwd_toast));
		} else if (!newPwd.equals(confirmPwd))
		{
			ToastUtil.showToast(this, getString(R.string.twince_pwd_is_not_same));
		} else
		{
			if (mRequestLoginManager == null)
				mRequestLoginManager = new RequestLoginManager();
			showProgressDialog(getString(R.string.commiting));
			// getUserInfo is dereferenced without a check, so a logged-in user is required here.
			mRequestLoginManager.modifyPwd(this, UserUtils.getUserInfo()
					.getUser_id(), oldPwd, newPwd, this);
		}

	}

	@Override
	public void loginSuccess()
	{
		// A successful change closes the screen.
		cancelProgressDialog();
		finish();
	}

	@Override
	public void loginFial(int errCode, String msg)
	{
		cancelProgressDialog();
		// Code 300 shows the server's message; other codes show a generic retry text.
		if(errCode == 300)
		ToastUtil.showToast(this, msg);
		else
		ToastUtil.showToast(this, getString(R.string.modify_fail_try_again));
	}

}
