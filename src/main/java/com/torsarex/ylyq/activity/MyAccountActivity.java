/*
 * Edits the signed-in user's nickname, signature and avatar, and saves all three in one request.
 * The signature comes back from UserSignActivity through onActivityResult. The avatar is picked
 * through the base class selector and uploaded through QiniuManager, and the returned URL is held
 * in imgUrl. save sends the nickname field, signure and imgUrl. Only on success are those values
 * written into the stored UserInfo, which MineActivity reads when it resumes.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.requests.RequestModifyUserInfoManager;
import com.torsarex.ylyq.imp.OnModifyUserInfoCallback;
import com.torsarex.ylyq.imp.OnUploadPicCallback;
import com.torsarex.ylyq.model.UserInfo;
import com.torsarex.ylyq.qiniu.manager.QiniuManager;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.CircleImageView;
import com.qiniu.android.storage.UploadManager;

/**
 * 我的账户界面
 * 
 * 
 */

public class MyAccountActivity extends ShowPicSelectBaseActivity implements View.OnClickListener, OnModifyUserInfoCallback, OnUploadPicCallback
{

	private CircleImageView mCircleImageView;
	private EditText nickNameTextView;

	private TextView user_signature;

	/**
	 * The signature pending save: it starts as the stored one and is replaced by the signature
	 * screen's result.
	 */
	private String signure = "";
	private QiniuManager mQiniuManager;
	private UploadManager uploadManger;
	private RequestModifyUserInfoManager mRequestModifyUserInfoManager;
	/**
	 * The stored avatar URL until an avatar upload succeeds; save() sends whatever it holds.
	 */
	private String imgUrl = "";
	
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_account);
		
		initViews();
	}

	
	
	
	private void initViews()
	{
		TextView center_text;
		findViewById(R.id.left_icon).setOnClickListener(this);
		center_text = (TextView) findViewById(R.id.center_text);
		center_text.setText(R.string.my_account);
		findViewById(R.id.avatar_layout).setOnClickListener(this);
		findViewById(R.id.nickname_layout).setOnClickListener(this);
		mCircleImageView = (CircleImageView) findViewById(R.id.user_icon);
		nickNameTextView = (EditText) findViewById(R.id.user_nickname);
		findViewById(R.id.signature_layout).setOnClickListener(this);
		findViewById(R.id.modify_pwd_layout).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		user_signature = (TextView) findViewById(R.id.user_signature);
    
		initUserInfo();
		mRequestModifyUserInfoManager = new RequestModifyUserInfoManager();
	}
	
	
	
	
	private void initUserInfo()
	{
		
		// getUserInfo is dereferenced without a check, so this screen needs a logged-in user.
		signure = UserUtils.getUserInfo().getUser_signature();
		nickNameTextView.setText(UserUtils.getUserInfo().getUser_name());
		mCircleImageView.setImgUrl(UserUtils.getUserInfo().getUser_img());
		// A null stored avatar leaves imgUrl as "", so save never sends null for it.
		if (UserUtils.getUserInfo().getUser_img() != null) imgUrl = UserUtils.getUserInfo().getUser_img();
		setUser_signature();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.avatar_layout:
			showPictureSelector();
			break;
		case R.id.signature_layout:
			// The result is recognised by its result code (2002) in onActivityResult, not by this
			// request code.
			startActivityForResult(new Intent(this,UserSignActivity.class), 2001);
			break;
			
		case R.id.modify_pwd_layout:
			
			startActivity(new Intent(this,ModifyPwdActivity.class));
			break;
			
		case R.id.save:
			save();
			break;
		case R.id.left_icon:

			finish();
			break;

		default:
			break;

		}

	}
	
	
	private void save()
	{
		// Only the nickname must be non-empty; an empty signature is sent as it is.
		if(!NetworkUtils.isNetworkAvaliable(this))
		{
			ToastUtil.showToast(this, R.string.net_error);
		}
		else if (TextUtils.isEmpty(nickNameTextView.getText().toString()))
		{
			ToastUtil.showToast(this, getString(R.string.nickname_is_null));
		}	
		else
		{
			showProgressDialog(getString(R.string.saveing));
			mRequestModifyUserInfoManager.modify(this, nickNameTextView.getText().toString(), signure, imgUrl, UserUtils.getUserInfo().getUser_id(), this);
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// Only result code 2002 carries a new signature, under the extra "sigure". Any other
		// result, such as backing out, keeps the previous value, but the label is still redrawn.
		if (2002 == resultCode)
		{
			signure = intent.getStringExtra("sigure");
		}
		setUser_signature();
	}

	private void setUser_signature()
	{
		// An empty signature shows a right-aligned placeholder, and a real one is shown
		// left-aligned.
		if (TextUtils.isEmpty(signure))
		{
			user_signature.setGravity(Gravity.RIGHT);
			user_signature.setText(R.string.say_something);

		}
		else
		{
			user_signature.setGravity(Gravity.LEFT);
			user_signature.setText(signure);

		}

	}
	
	
	@Override
	public void selectPicResult(String picPath)
	{	
		// A null path means picking the picture failed, so no upload starts.
		if(picPath != null)
		{
		   uploadUserPic(picPath);
		}
		else
		{
			ToastUtil.showToast(this, getString(R.string.icon_setting_fial));
		}
	}
	
	
	private void uploadUserPic(String filePath)
	{
		// The manager is created on first use; the progress dialog stays until onUploadSuccess or
		// onUploadFail.
		if(mQiniuManager == null) mQiniuManager = new QiniuManager();
		showProgressDialog(getString(R.string.uploading));
		mQiniuManager.uploadPic(this,filePath, this);
	}

	@Override
	public void onModifySuccess()
	{
		ToastUtil.showToast(this, getString(R.string.save_success));
		cancelProgressDialog();
		// The stored profile is updated only after the server accepts the change, and the screen
		// stays open.
		UserInfo info = UserUtils.getUserInfo();
		info.setUser_signature(signure);
		info.setUser_name(nickNameTextView.getText().toString());
		info.setUser_img(imgUrl);
		UserUtils.setUserInfo(info);
	}

	@Override
	public void onModifyFail(int errCode, String errMsg)
	{
		cancelProgressDialog();
		if(300 == errCode)
		ToastUtil.showToast(this, errMsg);
		else
		ToastUtil.showToast(this, getString(R.string.save_fail));
	}

	@Override
	public void onUploadSuccess(String imgUrl)
	{
		cancelProgressDialog();
		// The new URL is kept in memory and shown at once, but it reaches the stored profile only
		// after a successful save.
		this.imgUrl = imgUrl;
		mCircleImageView.setImgUrl(imgUrl);
	}

	@Override
	public void onUploadFail(int errCode, String errMsg)
	{
		cancelProgressDialog();
		// imgUrl keeps its previous value, so a later save sends the old avatar.
		ToastUtil.showToast(this, getString(R.string.pic_upload_fail_try_again));
	}

}
