/*
 * Shows news items in a pull-to-refresh grid, loaded ten per page from a remote endpoint, and
 * opens VideoDetailActivity for a tapped item. onCreate and the two pull callbacks set curPage and
 * call getListenInfos, which posts the request through GetMsg. Its callback closes the dialog and
 * the refresh spinner and hands the body to parseJsonInfo. Parsing fills or extends infoList, then
 * a handler message builds the adapter or refreshes it. infoList's content list is also the
 * adapter's backing list, so it must be changed in place.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.adapter.SearchViewsListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfo;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.travel.BaseFragment;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewsFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener2<GridView> {

	private PullToRefreshGridView mPullGridView;
	private GridView mGridView;
	private List<NewsInfo> mList = new ArrayList<NewsInfo>();
	/**
	 * Last page requested, 0 before the first load; callers set it before each request, and a
	 * failed or skipped request sets it back to page - 1.
	 */
	private int curPage = 0;
	private SearchViewsListViewAdapter adapter;
	private NewsInfoList infoList;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_views);
		mPullGridView = (PullToRefreshGridView) findViewById(R.id.gridView);
		mGridView = mPullGridView.getRefreshableView();
		mPullGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);
		
		// Moves curPage from 0 to 1, so the first load asks for page 1 with the progress dialog
		// shown.
		curPage++;
		getListenInfos(curPage, true);
	}

	private void initListView(){
		// Created only once; parseJsonInfo appends later pages into this same list, so a notify is
		// enough to show them.
		if(adapter == null){
			adapter = new SearchViewsListViewAdapter(getActivity(), infoList.getContentList());
			mGridView.setAdapter(adapter);	
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
		intent.putExtra("video_url", infoList.getContentList().get(position).get("video_url").toString());
		intent.putExtra("title", infoList.getContentList().get(position).get("title").toString());
		intent.putExtra("newsMark", infoList.getContentList().get(position).get("newsMark").toString());
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<GridView> refreshView) {
		// When the response arrives, parseJsonInfo sees curPage == 1 and clears the loaded items
		// first, e.g. 30 shown items become the 10 of page 1.
		curPage = 1;
		getListenInfos(curPage, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// The page number advances before the request. A failed request sets it back, so the next
		// pull asks for that page again; an empty response leaves it advanced.
		curPage++;
		getListenInfos(curPage, false);
	}

	private void stopRefresh() {
		mPullGridView.onRefreshComplete();
	}
	
	Handler mHandler = new Handler(){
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
	
	private void getListenInfos(final int page,boolean isShowDialog) {
		if (NetworkUtils.isNetworkAvaliable(getActivity()) == false) {
			Toast.makeText(getActivity(), R.string.has_no_network, Toast.LENGTH_LONG).show();
			stopRefresh();
			// For example, when the first load from onCreate is skipped, curPage returns to 0.
			curPage = page - 1;
			return;
		}

		if(isShowDialog){
			DialogUtils.showProgressDialog(getActivity(), "正在加载中...");	
		}
		
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {
			@Override
			public void getResult(Status status, java.util.List<String> datas) {
				stopRefresh();
				mHandler.sendEmptyMessage(1002);
				DialogUtils.closeProgressDialog();
				// Only the first string in datas is read; the body is parsed only for status 200,
				// and other codes are just logged.
				String infos = datas.get(0);
				Log.i("Shakefun","reuslt = "+infos);
				if(status.getCode() == 200){
					parseJsonInfo(infos);
				}else{
					Log.i("ListenFragment", status.getCode()+"  "+status.getMsg());
				}
			
			};
			@Override
			public void onError(VolleyError err) {
				stopRefresh();
				curPage = page - 1;
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(getActivity(), R.string.loading_data_error);
			};
		});
		engine.getData("http://api.newsapp.example/newsAction!request.action",
				ParamsUtils.getNewsListParam("shi", page, 10, "good"), Request.Method.POST);
	}
	
	public void parseJsonInfo(String result) {
		try {
			if(infoList == null ){
				infoList = new NewsInfoList(new JSONObject(result));
			}else{
				NewsInfoList mNewsInfoList = new NewsInfoList(new JSONObject(result));
				// An empty later page leaves infoList as it was and shows a no-more-data toast;
				// message 1 is still sent afterwards.
				if (mNewsInfoList.getContentList().size()<= 0 && mNewsInfoList.getThemeList().size() <= 0) {
					ToastUtil.showToast(getActivity(), "没有更多数据了");
				} else {
					if (1 == curPage) {
						infoList.getContentList().clear();
					}
					infoList.setContentList(mNewsInfoList.getContentList());
					infoList.setThemeList(mNewsInfoList.getThemeList());
				}
			}
			mHandler.sendEmptyMessage(1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
}
