/*
 * Shows the personal-center screen: a header with the login state and local history and favorite
 * counts, above a paged list of the signed-in user's uploaded videos that can switch into a
 * multi-select delete mode. initViews builds the header and popup and, when logged in, requests
 * page 1. onRefresh and onLoadMore request further pages, and onGetHasUploadSuccess and
 * onGetHasUploadFail merge results into mVideoInfoList or roll curPage back. deleteIcon toggles
 * delete mode and shows a bottom popup whose select-all and delete buttons come back through
 * onClick, while selectItemCount feeds the delete button label. onResume refreshes counts and
 * header, and reloads the list when the signed-in user differs from the one it was loaded for.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.MineListViewAdapter;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.db.dao.CollectOriDao;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.engine.requests.RequestHasUploadListManager;
import com.torsarex.ylyq.imp.OnDeleteUploadCallback;
import com.torsarex.ylyq.imp.OnHasUploadCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.CircleImageView;
import com.torsarex.ylyq.view.SelectAllPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 此页面是个人中心
 * 
 * 
 */

public class MineActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OnHasUploadCallback, XListView.IXListViewListener, OnDeleteUploadCallback, MineListViewAdapter.OnItemClickListener
{
	private CircleImageView mCircleImageView;
	private TextView userName;
	private TextView user_signature;

	/**
	 * Shows the upload list size once a page arrives, though initViews hides it along with the
	 * history and favorite counters.
	 */
	private TextView myHistoryNumTv;
	private TextView myCollectNumTv;
	private TextView myChannelNumTv;
	
	/**
	 * These two buttons live in the popup, not in the activity layout, and are taken from it in
	 * initViews.
	 */
	private TextView deleteBtn;
	private TextView selectAllBtn;
	private ImageView deleteIcon;
	
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private XListView mListView;
	private MineListViewAdapter adapter;
	/**
	 * True while the popup is shown and the adapter draws checkboxes; only deleteIcon flips it.
	 */
	private boolean isDeleteState = false;
	/**
	 * Flipped by the popup's select button and reset to false whenever delete mode is toggled.
	 */
	private boolean isSelectAll = false;
	/**
	 * Count of checked items kept by itemClick and setSelectAll, reset to 0 on each mode toggle
	 * and after a successful delete; changeDeleteBtn shows it.
	 */
	private int selectItemCount = 0;
	
	/**
	 * The adapter is built once over this instance, so it is only changed in place with clear,
	 * addAll and iterator removal; assigning a new list would leave the adapter showing the old
	 * one.
	 */
	private List<VideoInfo> mVideoInfoList = new ArrayList<VideoInfo>();
	
	private ArrayList infoList;
	/**
	 * 1-based index of the last requested page, raised before a load-more request and lowered
	 * again when that page is empty or fails: if page 3 comes back empty, curPage returns to 2 and
	 * the next load-more asks for 3 again.
	 */
	private int curPage = 1;
	/**
	 * The user the upload list was loaded for, null for a guest.
	 */
	private String listUserId;
	private RequestHasUploadListManager mRequestHasUploadListManager;
	private SelectAllPopupWindow popupWindow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine);
		// Created before initViews because initViews may request page 1 straight away.
		mRequestHasUploadListManager = new RequestHasUploadListManager();
		initViews();
	}
	
	private void initViews()
	{
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		mSwipeRefreshLayout.setOnRefreshListener(this);
		mListView = (XListView) findViewById(R.id.listView);
		// Pull-down refresh is left to the SwipeRefreshLayout; the list itself only loads more at
		// the bottom.
		mListView.setPullRefreshEnable(false);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		// The header is added as a list header, so it scrolls with the videos.
		View headerView = LayoutInflater.from(this).inflate(R.layout.layout_mine_page_header, null);
		mCircleImageView = (CircleImageView) headerView.findViewById(R.id.user_icon);
		mCircleImageView.setOnClickListener(this);
		userName = (TextView) headerView.findViewById(R.id.user_name);
		userName.setOnClickListener(this);
		user_signature = (TextView) headerView.findViewById(R.id.user_signature);
		ImageView icon_setting = (ImageView) headerView.findViewById(R.id.icon_setting);
		icon_setting.setOnClickListener(this);
		ImageView iconEail = (ImageView) headerView.findViewById(R.id.icon_email);
		iconEail.setOnClickListener(this);
		
		myChannelNumTv = (TextView)headerView.findViewById(R.id.my_channel_num);
		myChannelNumTv.setVisibility(View.GONE);
		
		myHistoryNumTv = (TextView)headerView.findViewById(R.id.my_history_num);
		myHistoryNumTv.setVisibility(View.GONE);
		
		myCollectNumTv = (TextView) headerView.findViewById(R.id.my_collect_num);
		myCollectNumTv.setVisibility(View.GONE);
		
		TextView view = (TextView) headerView.findViewById(R.id.my_cache_num);
		deleteIcon = (ImageView) headerView.findViewById(R.id.delete_icon);
		deleteIcon.setOnClickListener(this);
		headerView.findViewById(R.id.layout_upload).setOnClickListener(this);
		mListView.addHeaderView(headerView);
		// The popup is given this activity as click listener, which is how btn_cancel and
		// btn_delete reach onClick.
		popupWindow = new SelectAllPopupWindow(this, this);
		popupWindow.setFocusable(false);
		// Taken before updateAdapter runs, since updateAdapter calls changeDeleteBtn, which writes
		// deleteBtn.
		deleteBtn = popupWindow.getBtnDelete();
		selectAllBtn = popupWindow.getSelectBtn();
		updateAdapter();
		// Recording the user before the first request keeps onResume from seeing a change and
		// requesting page 1 a second time.
		listUserId = loginUserId();
		if (UserUtils.isLogin())
		{
			mRequestHasUploadListManager.getList(MineActivity.this, String.valueOf(curPage), this);
		}
	}

	/**
	 * Returns the logged-in user's id, or null for a guest; onResume compares these values to
	 * detect a switch of user.
	 */
	private String loginUserId()
	{
		return UserUtils.isLogin() ? UserUtils.getUserInfo().getUser_id() : null;
	}
	
	
	/**
	 * The first call creates the adapter over mVideoInfoList and wires item clicks; later calls
	 * only notify it. Every call also refreshes the delete button label.
	 */
	private void updateAdapter()
	{
		if (adapter == null)
		{
			adapter = new MineListViewAdapter(this, mVideoInfoList);
			mListView.setAdapter(adapter);
			adapter.setOnItemClickListener(this);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
		changeDeleteBtn();
	}
	
	
	/**
	 * The favorites count is the sum of rows in two local tables.
	 */
	private void getCollectNum()
	{
		int oriCount = DataSupport.count(CollectOriDao.class);
		int newsCount = DataSupport.count(CollectNewsInfoDao.class);
		myCollectNumTv.setText(""+(oriCount+newsCount));
	}
	
	private void getHistoryNum()
	{
		int count = DataSupport.count(HistoryInfoDao.class);
		myHistoryNumTv.setText(""+count);
	}

	
	@Override
	protected void onPause()
	{
		super.onPause();
		// Leaving the screen ends delete mode: the simulated click runs deleteIcon through
		// onClick, which flips isDeleteState off and dismisses the popup.
		if (popupWindow.isShowing())
		{
			deleteIcon.callOnClick();
			popupWindow.dismiss();
		}
	}

	
	/**
	 * Counts and header are reloaded on every return, so changes made on the login or account
	 * screens show up. After a log in or log out the upload list is the new user's.
	 */
	protected void onResume()
	{
		super.onResume();
		getCollectNum();
		getHistoryNum();
		String userId = loginUserId();
		// TextUtils.equals treats two nulls as equal, so a guest who stays a guest triggers no
		// reload.
		if (!TextUtils.equals(listUserId, userId))
		{
			listUserId = userId;
			// Delete mode is closed first so the popup and checkboxes do not outlive the old
			// user's items.
			if (isDeleteState)
			deleteIcon();
			mVideoInfoList.clear();
			updateAdapter();
			if (listUserId != null)
			{
				// The new user's list starts over at page 1.
				curPage = 1;
				mRequestHasUploadListManager.getList(MineActivity.this, String.valueOf(curPage), this);
			}
		}
		if (UserUtils.isLogin())
		{
			// A logged-in user with no name gets the same guest header as a user who is not logged
			// in.
			if (UserUtils.getUserInfo() != null && !TextUtils.isEmpty(UserUtils.getUserInfo().getUser_name()))
			{
				initUserInfo();
			}
			else
			{
				user_signature.setVisibility(View.GONE);
				userName.setText(R.string.not_login);
				mCircleImageView.setImageResource(R.drawable.default_pic);
			}
		}
		else
		{

			user_signature.setVisibility(View.GONE);
			userName.setText(R.string.not_login);
			mCircleImageView.setImageResource(R.drawable.default_pic);
		}
	}
	
	private void initUserInfo()
	{
		user_signature.setVisibility(View.VISIBLE);
		user_signature.setText(UserUtils.getUserInfo().getUser_signature());
		userName.setText(UserUtils.getUserInfo().getUser_name());
		// Without an avatar URL the image view keeps whatever it already shows.
		if (!TextUtils.isEmpty(UserUtils.getUserInfo().getUser_img()))
		{
			mCircleImageView.setImgUrl(UserUtils.getUserInfo().getUser_img());
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		// Handles both header views and the popup's buttons, which share this listener.
		switch (v.getId())
		{
		case R.id.user_icon:
		case R.id.user_name:

			if (UserUtils.isLogin())
			{
				Intent intent = new Intent(this, MyAccountActivity.class);
				startActivity(intent);
			}
			else
			{
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
			}

			break;

		case R.id.delete_icon:
			deleteIcon();
			break;
			
		// btn_cancel is the popup's select-all toggle; v is that button, whose label setSelectAll
		// switches.
		case R.id.btn_cancel:
			isSelectAll = !isSelectAll;
			setSelectAll(isSelectAll,(TextView) v);
			break;
		case R.id.icon_email:
			
			Intent intent = new Intent(this, MessageActivity.class);
			startActivity(intent);
			break;

		case R.id.icon_setting:

			Intent intent2 = new Intent(this, SettingActivity.class);
			startActivity(intent2);
			break;

		case R.id.layout_upload:
			startActivity(new Intent(this, MyChannelActivity.class));
			break;
			
			
		case R.id.btn_delete:
			deleteSelectItem();
			break;
		default:
			break;
		}
	}
	
	
	private void deleteSelectItem()
	{
		// Builds the checked ids as a comma-terminated string, so ids 5 and 9 give "5,9,". With
		// nothing checked the string is empty, and neither a request nor a progress dialog is
		// started.
		StringBuilder builder = new StringBuilder();
		for(VideoInfo info:mVideoInfoList)
		{
			if(info.isChecked)
			builder.append(info.id+",");
		}
		
		if(!TextUtils.isEmpty(builder.toString()))
		{
			mRequestHasUploadListManager.deleteList(this, builder.toString(), this);
			showProgressDialog(getString(R.string.deleteing));
		}
	}
	
	
	/**
	 * Checks or unchecks every item and sets the count to match, the list size or 0, then
	 * refreshes the label and the list.
	 */
	private void setSelectAll(boolean isSelectAll,TextView v)
	{
		if(mVideoInfoList != null && mVideoInfoList.size()>0)
		{
			for(VideoInfo info:mVideoInfoList)
			{
				info.isChecked = isSelectAll;
			}
		}
	    
		v.setText(isSelectAll?R.string.cancel_select_all:R.string.select_all);
		selectItemCount = isSelectAll?mVideoInfoList.size():0;
		changeDeleteBtn();
		updateAdapter();
	}
	
	/**
	 * Toggles delete mode and resets the selection count.
	 */
	private void deleteIcon()
	{
		selectItemCount = 0;
		isDeleteState = !isDeleteState;
		if (isDeleteState)
		{
			// The popup sits at the bottom centre, offset 88 pixels up from the bottom edge.
			popupWindow.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 88);
		}
		else
		{
			popupWindow.dismiss();
		}
		adapter.setDeleteState(isDeleteState);
		isSelectAll = false;
		// Entering the mode clears every check and resets the select button's label; leaving it
		// only redraws the list, so any checks left on items are cleared the next time the mode is
		// entered.
		if(isDeleteState)
		setSelectAll(false, selectAllBtn);
		else
		updateAdapter();
	}
	
	
	/**
	 * The label is the plain remove text at zero and gets the count appended otherwise, so 3
	 * selected items read remove(3).
	 */
	public void changeDeleteBtn()
	{
		if(selectItemCount ==0)
		{
			deleteBtn.setText(getString(R.string.remove));
		}else
		{
			deleteBtn.setText(getString(R.string.remove)+"("+selectItemCount+")");
		}
	}
	
	
	
	/**
	 * Opens the history, favorites or offline cache screen according to the clicked view's id.
	 */
	public void mineInfoClick(View v)
	{

		switch (v.getId())
		{
		case R.id.layout_my_history:
			Intent intent = new Intent(this, HistoryActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_my_collect:
			Intent intent1 = new Intent(this, MyCollectActivity.class);
			startActivity(intent1);
			break;
		case R.id.layout_my_cache:
			Intent intent2 = new Intent(this, OffLineCacheActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onRefresh()
	{
		// A guest has no list to fetch, so both indicators are stopped at once, since no callback
		// would stop them.
		if(UserUtils.isLogin())
		{
			curPage = 1;
			mRequestHasUploadListManager.getList(MineActivity.this, String.valueOf(curPage), this);
		}
		else
		{
			mSwipeRefreshLayout.setRefreshing(false);
			mListView.stopLoadMore();
		}

	}

	
	@Override
	public void onLoadMore()
	{
		if(UserUtils.isLogin())
		{
			curPage++;
			mRequestHasUploadListManager.getList(MineActivity.this, String.valueOf(curPage), this);
		}
		else
		{
			mSwipeRefreshLayout.setRefreshing(false);
			mListView.stopLoadMore();
		}
	}

	/**
	 * In delete mode a tap toggles the item's check and adjusts selectItemCount by one; otherwise
	 * it opens the detail screen with the item serialized under "VideoInfo" and flag "2".
	 */
	@Override
	public void itemClick(int position,VideoInfo mVideoInfo)
	{
		if(isDeleteState)
		{
			mVideoInfo.isChecked = !mVideoInfo.isChecked;
			if(mVideoInfo.isChecked)
			selectItemCount++;
			else
			selectItemCount--;
			changeDeleteBtn();
			updateAdapter();
		}
		else
		{
			Intent intent = new Intent(this,VideoDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("VideoInfo",mVideoInfo);
			bundle.putString("flag", "2");
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	@Override
	public void onGetHasUploadSuccess(final List<VideoInfo> listInfo)
	{

		// UI changes are posted with runOnUiThread, so this callback may arrive from any thread.
		runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				mSwipeRefreshLayout.setRefreshing(false);
				mListView.stopLoadMore();
				
				if(listInfo != null && listInfo.size()>0)
				{
					// Page 1 replaces the list, as after a pull refresh; later pages are appended.
					if(curPage == 1)
					mVideoInfoList.clear();
					mVideoInfoList.addAll(listInfo);
					myChannelNumTv.setText(""+mVideoInfoList.size());
					updateAdapter();
				}
				else
				{
					// An empty or null page undoes the increment made by onLoadMore and shows a
					// no-more-data toast.
					curPage -- ;
					runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							ToastUtil.showToast(MineActivity.this, getString(R.string.no_more_data));
						}
					});
				}
			}
		});
		
		
	}

	@Override
	public void onGetHasUploadFail(int errCode, String errMsg)
	{
		// Undoes the page increment, so the same page is asked for again next time.
		curPage -- ;
		mSwipeRefreshLayout.setRefreshing(false);
		mListView.stopLoadMore();
	}

	@Override
	public void onDeleteSuccess()
	{
		cancelProgressDialog();
		mSwipeRefreshLayout.setRefreshing(false);
		
		// Checked items are removed locally instead of refetching the list; the iterator allows
		// removal during traversal. Delete mode stays on afterwards.
		Iterator<VideoInfo> iter = mVideoInfoList.iterator();
		while(iter.hasNext())
		{
			VideoInfo info = iter.next();
			if(info.isChecked)
			{
				iter.remove();
			}
		}
		selectItemCount = 0;
		updateAdapter();
	}

	@Override
	public void onDeleteFail(int errCode, String errMsg)
	{
		mSwipeRefreshLayout.setRefreshing(false);
		cancelProgressDialog();
		// Error code 300 shows the server's message; any other code shows a generic failure text.
		if(300 == errCode)
		ToastUtil.showToast(this, errMsg);
		else
		ToastUtil.showToast(this, getString(R.string.delete_fail));
	}

}
