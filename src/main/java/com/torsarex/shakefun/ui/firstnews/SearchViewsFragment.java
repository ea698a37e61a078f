/*
 * Shows video search results in a pull-to-refresh grid and opens a video player for a tapped item.
 * The host passes results in through setSearchContent, and initListView builds the adapter once
 * onCreate has set up the grid. This fragment sends no requests, so a pull only ends the refresh
 * through mHandler.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.torsarex.shakefun.ui.firstnews.adapter.SearchViewsListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfo;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.travel.BaseFragment;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表页
 * 
 */
public class SearchViewsFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView> {

	private GridView mGridView;
	private PullToRefreshGridView mPullGridView;
	private SearchViewsListViewAdapter adapter;
	private List<NewsInfo> mList = new ArrayList<NewsInfo>();
	private NewsInfoList infoList;
	private boolean isCreated=false;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_search_views);
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		mGridView = mPullGridView.getRefreshableView();
		mPullGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);
		
		// initListView needs only the grid, so it can run before isCreated is set; it shows any
		// list passed in earlier.
		initListView();
		isCreated=true;
	}
	
	/**
	 * This fragment loads no pages itself, so the grid shows only the list passed here. A new list
	 * gets a new adapter.
	 */
	public void setSearchContent(NewsInfoList searchList){
		this.infoList=searchList;
		adapter=null;
		if(isCreated){
			initListView();
		}
	}

	private void initListView() {
		if(infoList!=null){
			if (adapter == null) {
				adapter = new SearchViewsListViewAdapter(getActivity(),
						infoList.getContentList());
				mGridView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
		// Only video_url is passed. It is read from the tapped item's map, with the grid position
		// as the content index. The player also reads title and newsMark extras, which are not set
		// here.
		intent.putExtra("video_url",
				infoList.getContentList().get(position).get("video_url").toString());
		startActivity(intent);
	}

	/**
	 * Both pull callbacks only end the pull: there is no page to load.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		mHandler.sendEmptyMessage(1002);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		mHandler.sendEmptyMessage(1002);
	}

	private void stopRefresh() {
		mPullGridView.onRefreshComplete();
	}

	/**
	 * Message 1 reruns initListView and message 1002 ends the pull; the pull callbacks send 1002
	 * rather than calling stopRefresh themselves.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initListView();
				break;
			case 1002:
				stopRefresh();
				break;
			default:
				break;
			}
		}
	};
}
