/*
 * Shows a list of text news search results and can fetch further pages from the server. The host
 * passes results in through setSearchContent, and initListView builds an adapter from the held
 * NewsInfoList once onCreate has made the list view. The refresh and load-more callbacks set
 * curPage and call getListenInfos. Its network callback hands the response body to parseJsonInfo,
 * which merges it into infoList and posts message 1 so that mHandler reruns initListView. curPage
 * is shared by these steps and is stepped back when a request can't be sent or fails.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valratro.pulltorefresh.view.XListView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.adapter.ListenListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.travel.BaseFragment;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果：文字新闻列表页
 */
public class SearchListenFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,XListView.IXListViewListener {

	private XListView listView;
	private ListenListViewAdapter adapter;
	private NewsInfoList infoList;
	/**
	 * Starts at 0 and becomes 1 in onCreate, so page 1 counts as already shown; parseJsonInfo
	 * clears old content only when this is 1.
	 */
	private int curPage = 0;		// 当前页
	/**
	 * Set at the end of onCreate; until then setSearchContent only stores the list, because the
	 * list view doesn't exist yet.
	 */
	private boolean isCreated=false;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_listen);
		listView = (XListView) findViewById(R.id.listenList);
		listView.setOnItemClickListener(this);
		//禁用上拉加载更多
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		listView.setPullRefreshEnable(false);
		curPage++;
		isCreated=true;
		// Shows any results that were passed in before the view was created.
		initListView();
	}

	/**
	 * May be called before or after onCreate. Either way, a new adapter is built from this list once
	 * the view exists.
	 */
	public void setSearchContent(NewsInfoList searchList){
		this.infoList=searchList;
		adapter=null;
		if(isCreated){
			initListView();
		}
	}
	
	/**
	 * The adapter keeps the content list it was created with; later pages only notify it of
	 * changes.
	 */
	private void initListView() {
		if(infoList!=null){
			if (adapter == null) {
				adapter = new ListenListViewAdapter(getActivity(),infoList.getContentList());
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}
		
	}




	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
		// 列表带有头部视图，位置需减一
		intent.putExtra("newsMark", infoList.getContentList().get(position-1).get("newsMark").toString());
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Going back to page 1 makes parseJsonInfo clear the shown content before it takes the new
		// page.
		curPage=1;
		getListenInfos(curPage, false);
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getListenInfos(curPage, false);
	}
	
	private void stopLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initListView();
				break;
			case 1002:
				stopLoad();
				break;
			default:
				break;
			}
		}
	};
	
	/** 获取新闻列表 **/
	private void getListenInfos(final int page, boolean isShowDialog) {
		if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
			Toast.makeText(getActivity(), R.string.has_no_network,
					Toast.LENGTH_LONG).show();
			stopLoad();
			// Rolls the page back so the next load-more asks for the same page again: a failed
			// load of page 3 leaves curPage at 2, and the next pull makes it 3 again.
			curPage = page - 1;
		} else {
			if (isShowDialog) {
				DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
			}
			GetMsg engine = new GetMsg(getActivity());
			engine.setPostResult(new PostResult<String>() {

				@Override
				public void getResult(Status status, List<String> datas) {
					stopLoad();
					mHandler.sendEmptyMessage(1002);
					DialogUtils.closeProgressDialog();
					// The first entry of datas is taken as the response body; a non-200 status is
					// only logged and, unlike onError, leaves curPage as it is.
					String infos = datas.get(0);
					Log.i("Shakefun", "reuslt = " + infos);
					if (status.getCode() == 200) {
						parseJsonInfo(infos);
					} else {
						Log.i("ListenFragment", status.getCode() + "  "
								+ status.getMsg());
					}
				}

				@Override
				public void onError(VolleyError error) {
					stopLoad();
					curPage = page - 1;
					DialogUtils.closeProgressDialog();
					ToastUtil.showToast(getActivity(), R.string.loading_data_error);
				}
			});
			engine.getData("http://api.newsapp.example/newsAction!request.action",
					ParamsUtils.getNewsListParam("wen", page, 10, "good"), Request.Method.POST);
		}
	}
	
	/**
	 * When no list is held yet, the whole response becomes infoList. Otherwise a response with
	 * empty content and theme lists only shows a no-more-data toast and keeps the list. Any other
	 * response replaces the content and theme lists, and on page 1 the old content is cleared
	 * first. A JSONException skips the redraw message.
	 */
	public void parseJsonInfo(String result) {
		try {
			if(infoList==null){
				infoList=new NewsInfoList(new JSONObject(result));
			}else{
				NewsInfoList mNewsInfoList=new NewsInfoList(new JSONObject(result));
				if(mNewsInfoList.getContentList().size()<=0&&mNewsInfoList.getThemeList().size()<=0){
					ToastUtil.showToast(getActivity(), "没有更多数据了");
				}else{
					if(1==curPage){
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
