/*
 * Shows one scrolling list that mixes channels now broadcasting with on-demand videos, and opens
 * the matching screen on a tap. On creation it asks for the live list and page 1 of the on-demand
 * list. Each reply is merged into liveInfoList through insertData: live items go to the top, and
 * on-demand items are de-duplicated by videoInfo.id through allMap. The adapter is then refreshed
 * over that same list. curPage is advanced by load-more and stepped back when a page comes back
 * empty or fails, so the next load-more asks for that page again.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.LiveListAdapter;
import com.torsarex.ylyq.engine.requests.RequestLiveDianboManager;
import com.torsarex.ylyq.engine.requests.RequestLiveListManager;
import com.torsarex.ylyq.imp.OnLiveDianboCallback;
import com.torsarex.ylyq.imp.OnLiveListCallback;
import com.torsarex.ylyq.model.LiveInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class LiveActivity extends BaseActivity implements XListView.IXListViewListener,
		AdapterView.OnItemClickListener, OnLiveListCallback, OnLiveDianboCallback {

	private XListView listView;
	private LiveListAdapter adapter;
	private RequestLiveListManager mRequestLiveListManager;
	private RequestLiveDianboManager mRequestLiveDianboManager;
	/**
	 * Index of every on-demand item already listed, keyed by videoInfo.id; live items are never
	 * put here, so only on-demand repeats are caught.
	 */
	private LinkedHashMap<String, LiveInfo> allMap = new LinkedHashMap<String, LiveInfo>();
	/**
	 * Backing list handed to the adapter and changed in place, so notifyDataSetChanged is enough
	 * after each merge.
	 */
	private List<LiveInfo> liveInfoList = new ArrayList<LiveInfo>();
	/**
	 * Next on-demand page to ask for; pages start at 1.
	 */
	private int curPage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play);
		initViews();
	}

	private void initViews() {
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(true);
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), true, true));
		listView.setOnItemClickListener(this);
		getLiveList(curPage);
		getLiveDianboList(curPage,true);
		// Runs before any reply arrives, so the list view gets its adapter over the still empty
		// list and later merges only need a notify.
		updataAdapter();
	}

	private void getLiveDianboList(int curPage, boolean isShowDialog) {
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			ToastUtil.showToast(this, R.string.net_error);
		} else {
			if (isShowDialog) {
				showProgressDialog(getString(R.string.loading));
			}
			if (mRequestLiveDianboManager == null) {
				mRequestLiveDianboManager = new RequestLiveDianboManager();
			}
			// The page number goes to the request as a string; the reply comes back through
			// onDianboSuccess or onDianboFail.
			mRequestLiveDianboManager.getList(this, curPage + "", this);
		}
	}

	private void updataAdapter() {
		if (adapter == null) {
			adapter = new LiveListAdapter(this, liveInfoList);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void getLiveList(int curpage) {
		// Unlike the on-demand request, a missing network here is silent, with no toast and no
		// dialog.
		if (NetworkUtils.isNetworkAvaliable(this)) {
			if (mRequestLiveListManager == null) {
				mRequestLiveListManager = new RequestLiveListManager();
			}
			mRequestLiveListManager.getList(this, curpage, this);
		}
	}

	@Override
	public void onRefresh() {
		
		// Refresh asks for page 1 again without clearing anything, and insertData slots new items
		// in while keeping listed ones.
		getLiveDianboList(1, false);
		// stopLoad runs as soon as the request is sent, so the pull indicators close before the
		// reply arrives.
		stopLoad();
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getLiveDianboList(curPage, false);
		stopLoad();
	}

	private void stopLoad() {
		listView.stopLoadMore();
		listView.stopRefresh();
		// Also closes the loading dialog opened by the first on-demand request.
		cancelProgressDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		 // The item is looked up by the row id the adapter reports, not by position.
		 LiveInfo info=liveInfoList.get((int) id);
		 if(info.is_live){//正在直播的
			// http 开头为H5，其余为聊天室
			 if (info.rtmpPullUrl.startsWith("http")) {
				 Intent intent=new Intent(this, LiveH5Activity.class);
				 // Both live screens receive the whole LiveInfo under the same extra key.
				 intent.putExtra("key_live_video_info", info);
				 startActivity(intent);
			 } else {
				 Intent intent=new Intent(this,ChartRoomActivity.class);
				 intent.putExtra("key_live_video_info", info);
				 startActivity(intent);
			 }
		 }else {
			 // On-demand items pass only their videoInfo, together with flag "2", to the detail
			 // screen.
			 Intent intent=new Intent(this, VideoDetailActivity.class);
			 Bundle bundle=new Bundle();
			 bundle.putSerializable("VideoInfo", info.videoInfo);
			 bundle.putString("flag", "2");
			 intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onGetLiveListSuccess(final List<LiveInfo> liveInfoList) {
		// Posted to the UI thread because it stops the list indicators and changes the adapter's
		// list.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				stopLoad();
				if (liveInfoList != null && liveInfoList.size() > 0) {
					insertData(true, liveInfoList);
				} else {
					ToastUtil.showToast(LiveActivity.this,
							R.string.no_more_data);
				}
			}
		});
	}

	private void insertData(boolean isOnLive,
			final List<LiveInfo> liveInfoList) {
		if (isOnLive) {// 正在直播的
			if (liveInfoList != null && liveInfoList.size() > 0) {
				// Live items are prepended as one block at index 0 and are not checked for
				// repeats.
				this.liveInfoList.addAll(0, liveInfoList);
			}
		} else {// 点播的
			// Every entry must carry a non-null videoInfo, because it is keyed by videoInfo.id.
			// Walked from the end, so a new item goes in before the next item of its page that is
			// already listed: a refresh puts newly published items above the older ones.
			int index = this.liveInfoList.size();
			// Example: the list holds [A, B] and the page is [C, A, D]. D is new and goes at the
			// end, giving [A, B, D]. A is already listed, so index becomes 0. C is new and goes in
			// at index 0, giving [C, A, B, D].
			for (int i = liveInfoList.size() - 1; i >= 0; i--) {
				LiveInfo liveInfo = liveInfoList.get(i);
				if (allMap.containsKey(liveInfo.videoInfo.id)) {
					LiveInfo oldliveInfo = allMap.get(liveInfo.videoInfo.id);
					index = this.liveInfoList.indexOf(oldliveInfo);
				} else {
					// An item already listed stays where it is, so repeats across pages never
					// show twice.
					allMap.put(liveInfo.videoInfo.id, liveInfo);
					this.liveInfoList.add(index, liveInfo);
				}
			}
		}
		updataAdapter();
	}

	@Override
	public void onGetLiveListFail(int errCode, String msg) {
		stopLoad();
		// Code 300 carries a message meant for the user, so it is shown as is; any other code gets
		// a generic failure text.
		if (300 == errCode) {
			ToastUtil.showToast(this, msg);
		} else {
			ToastUtil.showToast(this, R.string.data_load_fail);
		}
	}

	@Override
	public void onDianboSuccess(List<LiveInfo> dianboInfoList) {
		if (dianboInfoList != null && dianboInfoList.size() > 0) {
			insertData(false, dianboInfoList);
		} else {
			ToastUtil.showToast(this, R.string.no_more_data);
			// Undoes the step taken in onLoadMore so the same page is asked for next time; after
			// an empty first page curPage drops to 0, and the next load-more asks for page 1
			// again.
			curPage--;
		}
	}

	@Override
	public void onDianboFail(int errCode, String errMsg) {
		// A failed page is rolled back the same way as an empty one.
		curPage--;
		if (300 == errCode) {
			ToastUtil.showToast(this, errMsg);
		} else {
			ToastUtil.showToast(this, R.string.data_load_fail);
		}
	}
}
