/*
 * Shows two switchable lists of cached video entries, one per radio button, with a shared edit
 * mode for selecting them. Both lists are filled with the same kind of generated entries at start.
 * The radio group toggles which list is visible. The delete icon flips edit mode on both adapters
 * and shows or hides a select-all bar, and the select-all button marks every entry in both lists
 * at once.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.MineListViewAdapter;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.view.SelectAllPopupWindow;

import java.util.ArrayList;
import java.util.List;

public class OffLineCacheActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, XListView.IXListViewListener, View.OnClickListener,
		MineListViewAdapter.OnItemClickListener {
	private MineListViewAdapter leftAdapter;
	private MineListViewAdapter rightAdapter;
	private XListView mLeftListView;
	private XListView mRightListView;
	private List<VideoInfo> mLeftList;
	private List<VideoInfo> mRightList;
	/**
	 * Static, so the value outlives this activity instance and a new instance starts from whatever
	 * the last one left; deleteIcon flips it.
	 */
	public static boolean isDeleteState = false;
	/** 是否为全选状态 */
	private boolean isSelectAll = false;
	private ImageView deleteIcon;
	private SelectAllPopupWindow popupWindow;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_off_line_cache);
		initViews();
	}

	private void initViews() {
		popupWindow = new SelectAllPopupWindow(OffLineCacheActivity.this, OffLineCacheActivity.this);
		// Not focusable, so the bar does not take focus from the activity's window while it is
		// shown.
		popupWindow.setFocusable(false);
		findViewById(R.id.left_icon).setOnClickListener(this);
		((TextView) findViewById(R.id.center_text))
				.setText(R.string.offline_cache);
		deleteIcon = (ImageView) findViewById(R.id.delete_icon);
		deleteIcon.setOnClickListener(this);
		RadioGroup select_group = (RadioGroup) findViewById(R.id.select_group);
		select_group.setOnCheckedChangeListener(this);
		initLeftListView();
		initRightListView();
	}

	private void initLeftListView() {
		mLeftListView = (XListView) findViewById(R.id.leftlistView);
		mLeftListView.setPullRefreshEnable(true);
		mLeftListView.setPullLoadEnable(true);
		mLeftListView.setXListViewListener(this);
		mLeftList = getNewsInfo();
		leftAdapter = new MineListViewAdapter(OffLineCacheActivity.this, mLeftList);
		leftAdapter.setOnItemClickListener(this);
		mLeftListView.setAdapter(leftAdapter);
	}

	private void initRightListView() {
		mRightListView = (XListView) findViewById(R.id.rightlistView);
		mRightListView.setPullRefreshEnable(true);
		mRightListView.setPullLoadEnable(true);
		mRightListView.setXListViewListener(this);
		mRightList = getNewsInfo();
		rightAdapter = new MineListViewAdapter(OffLineCacheActivity.this, mRightList);
		rightAdapter.setOnItemClickListener(this);
		mRightListView.setAdapter(rightAdapter);
	}

	private List<VideoInfo> getNewsInfo() {
		List<VideoInfo> list = new ArrayList<VideoInfo>();
		// Each call creates 11 new entries with ids "0" to "10" and no other fields, so the two
		// lists hold separate objects with the same ids.
		for (int i = 0; i < 11; i++) {
			VideoInfo info = new VideoInfo();
			info.id = "" + i;
			list.add(info);
		}
		return list;

	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.has_compelete:
			mLeftListView.setVisibility(View.VISIBLE);
			// INVISIBLE keeps the hidden list in the layout, so switching tabs does not reflow the
			// screen.
			mRightListView.setVisibility(View.INVISIBLE);
			break;
		case R.id.has_not_compelete:
			mLeftListView.setVisibility(View.INVISIBLE);
			mRightListView.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delete_icon:
			deleteIcon();
			break;
		// One flag drives both lists and the button's own label, so the text shows the action the
		// next click will take.
		case R.id.btn_cancel://全选或者取消全选
			isSelectAll = !isSelectAll;
			for (VideoInfo info : mLeftList) {
				info.isChecked = isSelectAll;
			}
			for (VideoInfo info : mRightList) {
				info.isChecked = isSelectAll;
			}
			leftAdapter.notifyDataSetChanged();
			rightAdapter.notifyDataSetChanged();
			((TextView)v).setText(isSelectAll ? R.string.cancel_select_all : R.string.select_all);
			break;
		case R.id.left_icon://返回按钮
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 编辑按钮的处理
	 */
	private void deleteIcon(){
		// Entering edit mode shows the bar anchored at the bottom of the left list, and leaving it
		// dismisses the bar; both adapters get the same state so the tabs stay in step.
		isDeleteState = !isDeleteState;
		if(isDeleteState){
			popupWindow.showAtLocation(mLeftListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
			popupWindow.dismiss();
		}
		leftAdapter.setDeleteState(isDeleteState);
		leftAdapter.notifyDataSetChanged();
		rightAdapter.setDeleteState(isDeleteState);
		rightAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void itemClick(int pistion, VideoInfo mVideoInfo) {
		// Only reports the tapped position in a toast.
		ToastUtil.showToast(this, "position = " + pistion);
	}
}
