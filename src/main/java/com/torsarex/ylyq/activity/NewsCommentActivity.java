/*
 * Shows the comments of one news item passed in the launching intent, and lets a logged-in user
 * post a new comment or reply to an existing one. onCreate reads the news item, and initViews
 * fills the header and starts the comment list request. onNewsCommentSuccess appends the results
 * to commentList, which the adapter shares, so each refresh redraws from that one list. Tapping a
 * comment's edit icon opens the reply popup with the soft keyboard and remembers the target
 * comment. Comments from the bottom box and replies from the popup both go through the reply
 * manager, whose success callback builds a local entry and inserts it without reloading.
 */
package com.torsarex.ylyq.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.NewsCommentAdapter;
import com.torsarex.ylyq.engine.requests.RequestNewsCommentManager;
import com.torsarex.ylyq.engine.requests.RequestNewsCommentReplyManager;
import com.torsarex.ylyq.imp.OnNewsCommentCallback;
import com.torsarex.ylyq.imp.OnNewsCommentEditIconClickListener;
import com.torsarex.ylyq.imp.OnNewsCommentReplyCallback;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.model.NewsInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.NewsCommentReplyPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class NewsCommentActivity extends BaseActivity implements View.OnClickListener,
		OnNewsCommentEditIconClickListener, OnNewsCommentReplyCallback, ViewTreeObserver.OnGlobalLayoutListener,OnNewsCommentCallback{
	private XListView mListView;
	private EditText commentEdit;
	private TextView commentCount;
	private TextView newsTitle;
	private NewsCommentAdapter adapter;
	/**
	 * Read from the "key_news_info" intent extra; its category and news ids key every request made
	 * here.
	 */
	private NewsInfo mNewsInfo;
	/**
	 * Shared by reference with the adapter, so changes to it appear only after updateListView
	 * calls notifyDataSetChanged.
	 */
	private List<NewsCommentInfo> commentList = new ArrayList<NewsCommentInfo>();
	//获取评论列表的Manager
	private RequestNewsCommentManager mRequestNewsCommentManager;
	/**
	 * Used for both top-level comments and replies; the two calls differ only in the reply-id and
	 * text arguments.
	 */
	private RequestNewsCommentReplyManager mRequestNewsCommentReplyManager;
	private NewsCommentReplyPopupWindow replyPop;
	private EditText replyEdit;
	/**
	 * Kept from send time so the success callback shows the text that was actually sent, even if
	 * the popup box changes meanwhile.
	 */
	private String replyStr;
	private InputMethodManager inputManager;
	private View decorView;
	//被回复的某条评论
	private NewsCommentInfo mReplyedCommentInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment);
		mNewsInfo = (NewsInfo) getIntent().getSerializableExtra(
				"key_news_info");
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// decorView is assigned here before the listener is attached, since onGlobalLayout
		// measures it on every layout pass.
		addOnSoftKeyBoardVisibleListener();
	}

	private void addOnSoftKeyBoardVisibleListener() {
		decorView = getWindow().getDecorView();
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private void initViews() {
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		newsTitle = (TextView) findViewById(R.id.news_title);
		commentCount = (TextView) findViewById(R.id.comment_count);
		// A missing news item or an empty count shows "(0)"; otherwise a count of 12 shows as
		// "(12)".
		if(mNewsInfo != null && !TextUtils.isEmpty(mNewsInfo.commendNum)){
			commentCount.setText("(" + mNewsInfo.commendNum + ")");
		}else{
			commentCount.setText("(0)");
		}
		findViewById(R.id.sendBtn).setOnClickListener(this);
		findViewById(R.id.left_icon).setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
		// The popup is built with this activity, and its edit box is cached so replyComment and
		// the success callback can read and clear it.
		replyPop = new NewsCommentReplyPopupWindow(this, this);
		replyEdit = replyPop.getReplyEdit();
		mRequestNewsCommentReplyManager = new RequestNewsCommentReplyManager();
		getInfo();
	}

	private void getInfo() {
		// Without a network the request is skipped and the list stays empty; the toast is the only
		// feedback.
		if(!NetworkUtils.isNetworkAvaliable(this)){
			ToastUtil.showToast(this, R.string.net_error);
			return;
		}
		if (mRequestNewsCommentManager == null) {
			mRequestNewsCommentManager = new RequestNewsCommentManager();
		}
		// The dialog is closed by cancelProgressDialog in either comment-list callback.
		showProgressDialog(getString(R.string.loading));
		mRequestNewsCommentManager.getCommentList(this, mNewsInfo.categroy_id,
				mNewsInfo.news_id, this);

	}

	private void updateListView() {
		// The adapter is created on the first result and gets this activity as its edit-icon
		// listener; later calls only notify it that commentList changed.
		if (adapter == null) {
			adapter = new NewsCommentAdapter(this, commentList);
			adapter.setOnNewsCommentEditIconClickListener(this);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendBtn:
			commentNews();
			break;
		case R.id.left_icon:
			finish();
			break;
		// Posts the text in replyEdit as a reply to the comment chosen in editIconClick.
		case R.id.send_reply:
			replyComment();
			break;
		default:
			break;
		}
	}

	private void commentNews() {
		if(!NetworkUtils.isNetworkAvaliable(this)){
			ToastUtil.showToast(this, R.string.net_error);
			return;
		}
		// Login is checked before the text, so a logged-out user is told to log in even when the
		// box is empty.
		if(UserUtils.isLogin()){
			String commentStr = commentEdit.getText().toString();
			if (!TextUtils.isEmpty(commentStr)) {
				showProgressDialog(getString(R.string.commenting));
				// Sends the news title and the current user's id, name and image along with the
				// text; the reply-id argument is left blank here, while replyComment passes the
				// target comment's id.
				mRequestNewsCommentReplyManager.replyCommentList(this, mNewsInfo.categroy_id,
						mNewsInfo.news_id, mNewsInfo.news_title, UserUtils.getUserInfo().getUser_id(), UserUtils
						.getUserInfo().getUser_name(), "", commentStr, UserUtils
						.getUserInfo().getUser_img(), this);
			} else {
				ToastUtil.showToast(this, getString(
						R.string.input_comment_content));
			}
		}else{
			ToastUtil.showToast(this, R.string.login_first);
		}
				
	}
	/**
	 * 回复某条评论
	 */
	private void replyComment(){
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			ToastUtil.showToast(this, R.string.net_error);
			return;
		}
		// Unlike commentNews, the text is checked before login, and it is kept in replyStr for the
		// success callback.
		replyStr = replyEdit.getText().toString();
		if(TextUtils.isEmpty(replyStr)){
			ToastUtil.showToast(this, getString(R.string.reply_is_null));
			return;
		}
		if(UserUtils.isLogin()){
			showProgressDialog(getString(R.string.commenting));
			// mReplyedCommentInfo comes from the last editIconClick, so a reply targets the
			// comment whose icon was tapped most recently.
			mRequestNewsCommentReplyManager.replyCommentList(this, mNewsInfo.categroy_id,
					mNewsInfo.news_id, mNewsInfo.news_title, UserUtils.getUserInfo().getUser_id(), UserUtils
					.getUserInfo().getUser_name(), 
					mReplyedCommentInfo.id, replyStr, 
					UserUtils.getUserInfo().getUser_img(),this);
		}else{
			ToastUtil.showToast(this, R.string.login_first);
		}
		
	}

	@Override
	public void editIconClick(NewsCommentInfo info, int position) {
		// The popup is anchored at the bottom center of the activity's root view.
		replyPop.showAtLocation(getRootView(this), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		replyEdit.setFocusable(true);
		replyEdit.setFocusableInTouchMode(true);
		// 请求获得焦点
		replyEdit.requestFocus();
		replyPop.setSoftInputMode(4194304);
		// 弹出软键盘
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// showSoftInput plus toggleSoftInput with SHOW_FORCED pushes the keyboard open for the
		// newly focused reply box.
		inputManager.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
		inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_NOT_ALWAYS);
		// Stored for replyComment and onNewsCommentReplySuccess, which both use its id as the
		// reply target.
		mReplyedCommentInfo = info;
	}

	private void dismissSoftKey(EditText editText) {
		// inputManager is otherwise only set in editIconClick, so it is fetched here when no reply
		// has been opened yet.
		if (inputManager == null) {
			inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0); // 隐藏键盘
	}
	@Override
	public void onGlobalLayout() {
		Rect rect = new Rect();
		// 获取根视图在窗口的可见位置
		decorView.getWindowVisibleDisplayFrame(rect);
		// 获取屏幕可见高度
		int displayHight = rect.bottom - rect.top;
		// 获取屏幕高度
		int hight = decorView.getHeight();
		// 键盘收起时关闭回复窗口
		if (displayHight > hight / 3 * 2) {
			// With a decor height of 1920, integer division gives 1920 / 3 * 2 = 1280; a visible
			// frame taller than 1280 counts as keyboard hidden and closes an open reply popup,
			// while a frame of 1100 leaves it open.
			if (replyPop.isShowing()) {
				replyPop.dismiss();
			}
		}
	}

	@Override
	public void onNewsCommentSuccess(List<NewsCommentInfo> listInso) {
		cancelProgressDialog();
		// Results are appended, not replaced, so each successful load adds to what is already
		// shown; hiding the keyboard and refreshing the list then run on the UI thread.
		commentList.addAll(listInso);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissSoftKey(commentEdit);
				updateListView();
			}
		});
	}

	@Override
	public void onNewsCommentFail(int errCode,String msg) {
		cancelProgressDialog();
		// Code 300 shows the server's message as is; every other code shows the generic network
		// error.
		if(errCode == 300){
			ToastUtil.showToast(this, msg);
		}else{
			ToastUtil.showToast(this,
				getString(R.string.net_error));
		}
		
	}

	@Override
	public void onNewsCommentReplySuccess(final boolean isReply,String id) {
		cancelProgressDialog();
		ToastUtil.showToast(this, getString(R.string.comment_success));
		// Builds the new entry locally from the news item, the returned id and the logged-in user,
		// with createDate set to the "just" string, so the list updates without another request.
		NewsCommentInfo info = new NewsCommentInfo();
		info.categoryId = mNewsInfo.categroy_id;
		info.contentId = mNewsInfo.news_id;
		info.title = mNewsInfo.news_title;
		info.id = id;
		info.userId = UserUtils.getUserInfo().getUser_id();
		info.name = UserUtils.getUserInfo().getUser_name();
		info.createDate = getString(R.string.just);
		info.headUrl = UserUtils.getUserInfo().getUser_img();
		// A reply goes right after its parent comment and takes its text from replyStr; a
		// top-level comment goes to the top of the list with the bottom box's current text, which
		// is then cleared.
		if(isReply){
			info.content = replyStr;
			info.replyId = mReplyedCommentInfo.id;
			replyEdit.setText("");
			insertReplyInfo(info);
		}else{
			info.content = commentEdit.getText().toString();
			commentEdit.setText("");
			commentList.add(0, info);
		}
		dismissSoftKey(replyEdit);
		updateListView();
	}

	private void insertReplyInfo(NewsCommentInfo replyInfo) {
		// Scans in order for the first comment whose id equals replyId and inserts the reply right
		// after it; for ids "a","b","c" and replyId "b" the list becomes "a","b",reply,"c". If
		// nothing matches, or either id is empty, the reply is not added.
		for (int i = 0; i < commentList.size(); i++) {
			NewsCommentInfo mInfo = commentList.get(i);
			if (!TextUtils.isEmpty(mInfo.id)
					&& !TextUtils.isEmpty(replyInfo.replyId)) {
				if (mInfo.id.equals(replyInfo.replyId)) {
					commentList.add(i + 1, replyInfo);
					break;
				}
			}
		}
	}
	@Override
	public void onNewsCommentReplyFail(int errCode, String msg){
		cancelProgressDialog();
		// Same split as the list failure, except other codes ask the user to try again.
		if(errCode == 300){
			ToastUtil.showToast(this, msg);
		}else{
			ToastUtil.showToast(this,
					getString(R.string.comment_fail_try_again));
		}
	}

}
