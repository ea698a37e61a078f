/*
 * Shows picture news search results in a pull-to-refresh grid and opens a picture detail screen
 * for a tapped item. setSearchContent hands in a NewsInfoList, and initGridView builds the grid
 * adapter from it once onCreate has made the views. Pulling down or up sets curPage and calls
 * getListenInfos. Its network callback passes the response body to parseJsonInfo, which merges it
 * into infoList and posts message 1 so that mHandler reruns initGridView. curPage is shared by
 * these steps and is stepped back when a request can't be sent or fails.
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
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.firstnews.bean.PictureNewsInfo;
import com.torsarex.shakefun.ui.travel.BaseFragment;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片列表页
 * 
 */
public class SearchReadFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<GridView> {

	/**
	 * Set up in onCreate with one image for loading and another for failed loads.
	 */
	private BitmapUtils bitmapUtils;
	private GridView mGridView;
	private PullToRefreshGridView mPullGridView;
	private SearchViewsListViewAdapter mGridAdapter;
	private NewsInfoList infoList;

	private int curPage = 0; // 当前页
	/**
	 * Becomes true at the end of onCreate; until then setSearchContent only stores the list,
	 * because the grid doesn't exist yet.
	 */
	boolean isCreated=false;
	
	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_search_read);
		initViews();
		bitmapUtils = new BitmapUtils(getActivity());
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default_big);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading_big);
		// curPage goes from 0 to 1 here, so page 1 counts as already shown and the first pull-up
		// asks for page 2.
		curPage++;
		isCreated=true;
		initGridView();
	}

	
	/**
	 * May be called before or after onCreate. Either way, a new adapter is built from this list once
	 * the grid exists.
	 */
	public void setSearchContent(NewsInfoList searchList){
		this.infoList=searchList;
		mGridAdapter=null;
		if(isCreated){
			initGridView();
		}
	}
	
	private void initViews(){
		mPullGridView=(PullToRefreshGridView)findViewById(R.id.mainGrid);
		mGridView = mPullGridView.getRefreshableView();
		mPullGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);
	}
	
	/**
	 * 修改图片列表布局
	 * @param isBigPic true排列一列大图； false 排列一行多列小图
	 */
	public void changeAdapterLayout(boolean isBigPic){
		// One column gives a single column of large pictures, and two columns put smaller ones
		// side by side; the adapter is kept as it is.
		if(isBigPic){
			mGridView.setNumColumns(1);
		}else{
			mGridView.setNumColumns(2);
		}
	}
	
	/**
	 * The adapter keeps the content list it was created with; later pages only notify it of
	 * changes.
	 */
	private void initGridView() {
		if(infoList!=null){
			if (mGridAdapter == null) {
				mGridAdapter = new SearchViewsListViewAdapter(getActivity(),infoList.getContentList());
				mGridView.setAdapter(mGridAdapter);
				mGridView.setOnItemClickListener(this);
			} else {
				mGridAdapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The tapped position is used as the content index with no offset.
		Map<String, Object> infoObj = infoList
				.getContentList().get(position);
		gotoDetailPage(false,infoObj);
	}

	/**
	 * Copies the item's fields into a PictureNewsInfo that is passed as the picInfos extra.
	 * isTheme only picks the key for the image URLs: imageUrl for theme items and image_url
	 * otherwise. Every key read must be present, because a missing key makes get return null and
	 * toString then throws.
	 */
	private void gotoDetailPage(boolean isTheme,
			Map<String, Object> infoObj) {
		PictureNewsInfo mInfo = new PictureNewsInfo();
		if (isTheme) {
			mInfo.content = infoObj.get("content").toString();
			mInfo.autor = infoObj.get("author").toString();
			mInfo.time = infoObj.get("creatTime").toString();
			mInfo.lookTimes = infoObj.get("views").toString();
			mInfo.img_urls = infoObj.get("imageUrl").toString();
		} else {
			mInfo.content = infoObj.get("content").toString();
			mInfo.autor = infoObj.get("author").toString();
			mInfo.time = infoObj.get("creatTime").toString();
			mInfo.lookTimes = infoObj.get("views").toString();
			mInfo.img_urls = infoObj.get("image_url").toString();
		}
		Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
		intent.putExtra("picInfos", mInfo);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		Log.i("android", "onRefresh");
		// Page 1 makes parseJsonInfo clear the old content before it takes the new page.
		curPage = 1;
		getListenInfos(curPage, false);	
	}


	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		Log.i("android", "onLoadMore");
		curPage++;
		getListenInfos(curPage, false);
	}
	
	private void stopRefresh(){
		mPullGridView.onRefreshComplete();
	}
	
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				initGridView();
				break;
			case 1002:
				stopRefresh();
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
			stopRefresh();
			// Rolls curPage back so the next pull-up asks for the same page: a failed load of page
			// 4 leaves it at 3, and the next pull makes it 4 again.
			curPage = page - 1;
		} else {
			if (isShowDialog) {
				DialogUtils.showProgressDialog(getActivity(),"正在加载中...");
			}
			GetMsg engine = new GetMsg(getActivity());
			engine.setPostResult(new PostResult<String>() {

				@Override
				public void getResult(Status status, List<String> datas) {
					stopRefresh();
					mHandler.sendEmptyMessage(1002);
					DialogUtils.closeProgressDialog();
					// The first entry of datas is the response body; a non-200 status is only
					// logged and keeps curPage.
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
					stopRefresh();
					curPage = page - 1;
					DialogUtils.closeProgressDialog();
					ToastUtil.showToast(getActivity(), R.string.loading_data_error);
				}
			});
			engine.getData("http://api.newsapp.example/newsAction!request.action",
					ParamsUtils.getNewsListParam("tu", page, 10, "good"), Request.Method.POST);
		}
	}
	
	
	/**
	 * With no list held yet, the response becomes infoList. Otherwise empty content and theme
	 * lists mean the end: a no-more-data toast shows and the list stays. Any other response
	 * replaces the content and theme lists, and on page 1 the old content is cleared first. The
	 * redraw message is sent in every case except after a JSONException.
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
