/*
 * Lays out each subclass screen inside one base layout that holds a content frame and a right-hand
 * drawer of four share icons, and lets subclasses share through ShareSDK's OnekeyShare.
 * super.onCreate builds the base layout and binds the drawer first. A subclass then calls
 * setContentView, which puts its own view in the content frame, and the overridden findViewById
 * searches only that view. A drawer icon click goes to the registered OnShareIconClickListener,
 * which can call shareInfo with a platform code, as CityImpressVideoActivity does. The
 * PlatformActionListener callbacks post a Message through UIHandler to handleMessage, which shows
 * the outcome as a toast.
 */
package com.torsarex.shakefun.ui.travel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.R;
import com.mob.tools.utils.UIHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;

public class BaseActivity extends Activity implements PlatformActionListener, Handler.Callback {

	public static final String CN_URL = "http://www.company.example";

	private DrawerLayout mDrawerLayout;
	private FrameLayout  contentLayout;
	/**
	 * Root view set by a subclass's setContentView; it stays null until then, so findViewById
	 * called earlier dereferences null.
	 */
	private View		 mInstanceView;

	/**
	 * Codes carried in Message.what from the share callbacks to handleMessage.
	 */
	private static final int SHARE_CANCEL	 = 1;
	private static final int SHARE_COMPLETE	 = 2;
	private static final int SHARE_ERROR	 = 3;

	/**
	 * Receives drawer icon clicks; while it is null, clicks on the icons do nothing.
	 */
	private OnShareIconClickListener mOnShareIconClickListener;


	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, so this has to come
		// before the setContentView call below.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // hide
		// Goes to the superclass directly, because this class's own setContentView would add into
		// contentLayout, which is still null at this point.
		super.setContentView(R.layout.act_base_travel_layout);
		// Subclasses call setContentView after super.onCreate returns and rely on contentLayout
		// having been bound here.
		initRightViews();
	}

	private void initRightViews(){
		// The base-layout views are looked up through the superclass, because the overridden
		// findViewById searches mInstanceView, which is still null.
		contentLayout	= (FrameLayout) findCommentViewById(R.id.content_frame);
		mDrawerLayout	= (DrawerLayout) findCommentViewById(R.id.drawerlayout);
		// Locked closed, so the user cannot swipe the drawer open; openRightDrawer can still open
		// it in code.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		LinearLayout webchatShare = (LinearLayout) findCommentViewById(R.id.base_rightdra_weichat);
		// All four icons share one listener that tells them apart by view id.
		webchatShare.setOnClickListener(onClickListener);

		LinearLayout webchatFriendShare = (LinearLayout) findCommentViewById(R.id.base_rightdra_weichatfriend);
		webchatFriendShare.setOnClickListener(onClickListener);

		LinearLayout sinaShare = (LinearLayout) findCommentViewById(R.id.base_rightdra_sinaweibo);
		sinaShare.setOnClickListener(onClickListener);

		LinearLayout facebookShare = (LinearLayout) findCommentViewById(R.id.base_rightdra_facebook);
		facebookShare.setOnClickListener(onClickListener);
	}

	public void openRightDrawer(){
		mDrawerLayout.openDrawer(Gravity.RIGHT);
	}
	public void closeRightDrawer(){
		mDrawerLayout.closeDrawers();
	}

	@Override
	public View findViewById(int id) {
		// Searches only the subclass view, so ids that exist only in the base layout (drawer,
		// share icons) are not found through this method.
		return getViewById(id);
	}

	private View findCommentViewById(int id){
		return super.findViewById(id);
	}

	private View getViewById(int id) {
		return mInstanceView.findViewById(id);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Inflated without a parent, so the root's XML layout attributes are not applied and the
		// frame gives it default params. Each call adds another child, and lookups then use only
		// the latest one.
		mInstanceView = LayoutInflater.from(this).inflate(layoutResID, null);
		contentLayout.addView(mInstanceView);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		mInstanceView = view;
		contentLayout.addView(mInstanceView);
	}

	/**
	 * 分享回调
	 */
	@Override
	public void onCancel(Platform platform, int action) {
		// Does not toast here; the message is delivered through UIHandler to this class's
		// handleMessage.
		Message msg = new Message();
		msg.what = SHARE_CANCEL;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		Message msg = new Message();
		msg.what = SHARE_COMPLETE;
		msg.arg2 = action;
		msg.obj = platform;
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		t.printStackTrace();
		Message msg = new Message();
		msg.what = SHARE_ERROR;
		msg.arg2 = action;
		// For errors, obj holds the Throwable rather than the platform, so handleMessage can pick
		// a toast by exception type.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);
	}

	/**
	 *
	 * @param what
	 * 			<p>1:新浪微博 <p>2:微信朋友圈 <p>3:Facebook <p>4:微信好友
	 * @param title
	 * @param content
	 * @param url
	 */
	public void shareInfo(int what,String title,String content,String url,String imgUrl){
		// Platform codes: 1 Sina Weibo, 2 WeChat Moments, 3 Facebook, 4 WeChat friend; any other
		// value shares nothing.
		switch (what) {
			case 1:
				sharesina(url,imgUrl,title,content);
				break;
			case 2:
				sharetoWechat(title,content,url,imgUrl);
				break;
			case 3:
				sharetoFacebook(title,content,url,imgUrl);
				break;
			case 4:
				sharetoWechatFriend(title,content,url,imgUrl);
				break;
		}
	}

	/**
	 * 分享新浪微博
	 *
	 * @param url
	 *            连接地址
	 * @param mImgUrl
	 *            图片地址
	 */
	@SuppressLint("SdCardPath")
	private void sharesina(String url, String mImgUrl,String title,String content) {

		// The SDK is initialised before each OnekeyShare is built.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(SinaWeibo.NAME);
		// Path is built from the intent's "imageurl" extra, e.g. extra "abc" gives
		// <filesDir>/shakefun/abc.jpg, attached only if that file exists, otherwise the app logo.
		String imgUrl 	= getFilesDir() + "/shakefun/" + getIntent().getStringExtra("imageurl") + ".jpg";
		// The URL is appended to the text right after the content, with no separator.
		oks.setText(title + "  " + content + url);
		oks.setUrl(url);
		if(TextUtils.isEmpty(imgUrl)){
			oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
		}else{
			File file  = new File(imgUrl);
			if(file.exists()){
				oks.setImagePath(imgUrl);
			}else{
				oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
			}
		}
		oks.setSilent(false);
		oks.show(this);

	}

	/**
	 * 分享朋友圈
	 *
	 * @param url
	 *            连接地址
	 * @param imgUrl
	 *            图片地址
	 * @param title
	 *            标题
	 * @param content
	 *            描述
	 */
	@SuppressLint("SdCardPath")
	private void sharetoWechat(String title, String content, String url,
			String imgUrl) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(WechatMoments.NAME);
		// Text and title are both "title content" joined by one space.
		oks.setText(title + " " + content);
		oks.setTitle(title + " " + content);
		oks.setUrl(url);
		// Image rule shared by the share methods: a null or empty path, or a path to a missing
		// file, falls back to the app logo; e.g. a null imgUrl attaches the logo.
		if(TextUtils.isEmpty(imgUrl)){
			oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
		}else{
			File file  = new File(imgUrl);
			if(file.exists()){
				oks.setImagePath(imgUrl);
			}else{
				oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
			}
		}

		oks.setSilent(false);
		oks.show(this);

	}

	/**
	 * 分享微信
	 *
	 * @param url
	 *            连接地址
	 * @param imgUrl
	 *            图片地址
	 * @param title
	 *            标题
	 * @param content
	 *            描述
	 */
	@SuppressLint("SdCardPath")
	private void sharetoWechatFriend(String title, String content, String url,
									 String imgUrl) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		// Same as the Moments share except for the target platform.
		oks.setPlatform(Wechat.NAME);
		oks.setText(title + " " + content);
		oks.setTitle(title + " " + content);
		oks.setUrl(url);
		if(TextUtils.isEmpty(imgUrl)){
			oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
		}else{
			File file  = new File(imgUrl);
			if(file.exists()){
				oks.setImagePath(imgUrl);
			}else{
				oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
			}
		}

		oks.setSilent(false);
		oks.show(this);
	}

	/**
	 * 分享到Facebook
	 *
	 * @param url
	 *            连接地址
	 * @param imgUrl
	 *            图片地址
	 * @param title
	 *            标题
	 * @param content
	 *            描述
	 */
	@SuppressLint("SdCardPath")
	private void sharetoFacebook(String title, String content, String url,
			String imgUrl) {

		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		oks.setPlatform(Facebook.NAME);
		// Title and content are joined with no separator.
		oks.setText(title + content);
		oks.setUrl(url);

		if(TextUtils.isEmpty(imgUrl)){
			oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
		}else{
			File file  = new File(imgUrl);
			if(file.exists()){
				oks.setImagePath(imgUrl);
			}else{
				oks.setImagePath(ShakefunApp.getInst().getAppLogoUrl());
			}
		}

		oks.setSilent(false);
		oks.show(this);

	}

	@Override
	public boolean handleMessage(Message msg) {

		// Each outcome becomes one toast; unknown codes are ignored.
		switch (msg.what) {
			case SHARE_COMPLETE: {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.share_completed));
			}
			break;
			case SHARE_ERROR: {
				// The error is told apart by its class's simple name, so both WeChat names give
				// the same toast and any other name gives the generic failure toast.
				String expName = msg.obj.getClass().getSimpleName();
				if ("WechatClientNotExistException".equals(expName)
						|| "WechatTimelineNotSupportedException".equals(expName)) {
					ToastUtil.showToast(getApplicationContext(),getString(R.string.wechat_client_inavailable));

				} else if ("GooglePlusClientNotExistException".equals(expName)) {

					ToastUtil.showToast(getApplicationContext(),getString(R.string.google_plus_client_inavailable));

				} else if ("QQClientNotExistException".equals(expName)) {

					ToastUtil.showToast(getApplicationContext(),getString(R.string.qq_client_inavailable));

				} else {

					ToastUtil.showToast(getApplicationContext(),getString(R.string.share_failed));
				}
			}
			break;
			case SHARE_CANCEL: {
				ToastUtil.showToast(getApplicationContext(),getString(R.string.share_canceled));
			}
			break;
		}
		// Returning false tells the Handler the message was not fully consumed.
		return false;
	}

	@Override
	public void onBackPressed() {
		// Back closes the share drawer when it is open; otherwise the default back handling runs.
		if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
			mDrawerLayout.closeDrawers();
		}else{
			super.onBackPressed();
		}
	}

	/**
	 * Maps each drawer icon id to one listener method; the "weichat" icon goes to clickWebChat and
	 * "weichatfriend" to clickWebChatFriend.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()){
				case R.id.base_rightdra_weichatfriend:{

					if(mOnShareIconClickListener != null)
						mOnShareIconClickListener.clickWebChatFriend();
				}
				break;
				case R.id.base_rightdra_weichat: {

					if(mOnShareIconClickListener != null)
						mOnShareIconClickListener.clickWebChat();
				}
				break;
				case R.id.base_rightdra_sinaweibo: {

					if(mOnShareIconClickListener != null)
						mOnShareIconClickListener.clickSinaWeibo();
				}
				break;
				case R.id.base_rightdra_facebook:{

					if(mOnShareIconClickListener != null)
						mOnShareIconClickListener.clickFaceBook();
				}
				break;
			}
		}
	};

	/**
	 * Replaces any earlier listener; passing null disables the icons.
	 */
	public void setOnShareIconClickListener(OnShareIconClickListener mOnShareIconClickListener) {
		this.mOnShareIconClickListener = mOnShareIconClickListener;
	}

	public interface OnShareIconClickListener{
		void clickFaceBook();
		void clickWebChat();
		void clickWebChatFriend();
		void clickSinaWeibo();
	}

	@Override
    protected void onResume() {
        super.onResume();
        // MobclickAgent onResume and onPause are paired for session analytics, so subclasses that
        // override these must call super.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
