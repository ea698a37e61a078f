/*
 * Shows a paged list of news items that belong to one topic, which is identified by the NewsInfo
 * passed under KEY_ZHUANTI_ID. initViews fetches page 1 at once; pull-to-refresh resets curPage to
 * 1 and load-more increments it, and both then call getNewsList, which asks RequestZhuantiManager
 * with this activity as the callback. A page-1 success sets the title and header fields and
 * replaces the list, later pages are appended, and errors step curPage back. Tapping a row opens
 * NewsDetailActivity for the matching item.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.ZhuantiNewsListAdapter;
import com.torsarex.ylyq.engine.requests.RequestZhuantiManager;
import com.torsarex.ylyq.imp.OnZhuantiListCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.ZhuantiInfos;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ZhuantiActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemClickListener, OnZhuantiListCallback {
	private NewsInfo mNewsInfo;
	private TextView titleText;
	private XListView mXListView;
	/**
	 * Backing list shared with the adapter, so changes made here show after notifyDataSetChanged.
	 */
	private List<NewsInfo> mList = new ArrayList<NewsInfo>();
	private ZhuantiNewsListAdapter adapter;
	private RequestZhuantiManager mRequestZhuantiManager;
	/**
	 * Page currently requested or loaded, kept in step with the requests by onRefresh, onLoadMore
	 * and the error paths.
	 */
	private int curPage = 1;
	/**
	 * Header data for the adapter; this same instance is filled in on a page-1 success, so an
	 * existing adapter sees the new values without being rebuilt.
	 */
	private ZhuantiInfos mZhuantiInfo = new ZhuantiInfos();
	
	public static final String KEY_ZHUANTI_ID = "key_zhuanti_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanti);
		mNewsInfo = (NewsInfo) getIntent().getSerializableExtra(KEY_ZHUANTI_ID);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.left_icon).setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.center_text);
		mXListView = (XListView) findViewById(R.id.xListView);
		mXListView.setPullLoadEnable(true);
		mXListView.setPullRefreshEnable(true);
		mXListView.setOnItemClickListener(this);
		mXListView.setXListViewListener(this);
		getNewsList(String.valueOf(curPage));
	}

	public void updateAdapter(){
		// The adapter is built once, on the first successful load, holding references to mList and
		// mZhuantiInfo.
		if(adapter == null){
			adapter = new ZhuantiNewsListAdapter(this, mList, mZhuantiInfo);
			mXListView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getNewsList(String page){
		// Both indicators are stopped here so the pull state does not stay spinning without a
		// request, and a load-more's page increment is rolled back.
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			ToastUtil.showToast(this, R.string.net_error);
			if (curPage > 1) curPage--;
			mXListView.stopRefresh();
			mXListView.stopLoadMore();
			return;
		}
		if (mRequestZhuantiManager == null) {
			mRequestZhuantiManager = new RequestZhuantiManager();
		}
		// mNewsInfo must be non-null here; its news_id names the topic to load.
		mRequestZhuantiManager.getList(this, mNewsInfo.news_id, page, this);
	}
	
	@Override
	public void onRefresh() {
		curPage = 1;
		getNewsList(String.valueOf(curPage));
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getNewsList(String.valueOf(curPage));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps on position 1 are ignored; any other position maps to mList index position - 2, so
		// position 2 opens the first item.
		if(position == 1){
			return;
		}else{
			Intent intent = new Intent(this, NewsDetailActivity.class);
			intent.putExtra("key_news_info", mList.get(position - 2));
			startActivity(intent);
		}		
	}

	@Override
	public void onGetZhuantiSuccess(ZhuantiInfos mZhuantiInfos) {
		if(curPage == 1 && mZhuantiInfos != null && mZhuantiInfos.data != null){
			titleText.setText(mZhuantiInfos.data.news_title);
			mZhuantiInfo.news_img = mZhuantiInfos.data.news_img;
			mZhuantiInfo.description = mZhuantiInfos.data.description;
			mZhuantiInfo.news_id = mZhuantiInfos.data.news_id;
			mZhuantiInfo.news_title = mZhuantiInfos.data.news_title;
		}

		// Both indicators are stopped before the null check, so an empty response still ends the
		// pull state.
		mXListView.stopRefresh();
		mXListView.stopLoadMore();
		// A missing list is reported as no more data, and curPage keeps its incremented value.
		if(mZhuantiInfos == null || mZhuantiInfos.data == null || mZhuantiInfos.data.resList == null){
			ToastUtil.showToast(this, R.string.no_more_data);
			return;
		}
		// Page 1 replaces the list so that a refresh does not duplicate items.
		if(curPage == 1){
			mList.clear();
			mList.addAll(mZhuantiInfos.data.resList);
		}else{
			mList.addAll(mZhuantiInfos.data.resList);
		}
		updateAdapter();
	}

	@Override
	public void onGetZhuantiError(int errCode, String errMsg) {
		mXListView.stopLoadMore();
		mXListView.stopRefresh();
		// Undoes the increment from onLoadMore so that the same page is requested next time.
		curPage--;
		// Code 300 shows the server's message; any other code shows a generic load-failure text.
		if(300 == errCode){
			ToastUtil.showToast(ZhuantiActivity.this,errMsg);
		}else {
			ToastUtil.showToast(ZhuantiActivity.this,R.string.data_load_fail);
		}		
	}

}
