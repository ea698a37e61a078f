/*
 * Shows the news list for one channel by combining three requests: a banner list, a content list
 * paged 15 items at a time, and an ad list whose entries are spliced into the content. Banner and
 * list replies each set a completion flag, and refreshAdatper waits until both are set. It then
 * binds or refreshes one NewsListViewAdapter built over mNewsInfoList, whose lists are the same
 * instances this fragment fills. Pull refresh restarts at page 1, and load-more requests the next
 * page. curPage steps back when a page cannot be sent, fails or comes back empty. With no network,
 * or when banner and content are both empty, the net error overlay shows, and tapping it refetches
 * everything.
 */
package com.torsarex.ylyq.activity.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.AbsListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.NewsDetailActivity;
import com.torsarex.ylyq.activity.ZhuantiActivity;
import com.torsarex.ylyq.adapter.NewsListViewAdapter;
import com.torsarex.ylyq.engine.requests.RequestAdManager;
import com.torsarex.ylyq.engine.requests.RequestNewsBannerManager;
import com.torsarex.ylyq.engine.requests.RequestNewsListManager;
import com.torsarex.ylyq.imp.OnAdReqeustCallback;
import com.torsarex.ylyq.imp.OnNewsBannerRequestCallback;
import com.torsarex.ylyq.imp.OnNewsListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

public class NewsViewPagerFragment extends BaseFragment implements XListView.IXListViewListener, NewsListViewAdapter.OnItemClickCallback,OnAdReqeustCallback,OnNewsBannerRequestCallback,OnNewsListRequestCallback{
	
	/**
	 * Static, so one value is shared by every instance. It is written by mPauseOnScrollListener on
	 * each scroll-state change.
	 */
	public static int curScrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
	private XListView mListView;
	private NewsListViewAdapter adapter;

	private Gson gson;
	private RequestNewsListManager mRequestNewsListManager;
	private RequestNewsBannerManager mRequestNewsBannerManager;
	/**
	 * initViews points its banner and content lists at mBannerList and mContentList, so filling
	 * those lists updates the adapter's data without rebuilding it.
	 */
	private NewsInfoList mNewsInfoList = new NewsInfoList();
	private List<NewsInfo> mBannerList = new ArrayList<NewsInfo>();
	private List<NewsInfo> mContentList = new ArrayList<NewsInfo>();
	private List<NewsInfo> mAdList = new ArrayList<NewsInfo>();
	private RequestAdManager mRequestAdManager;
	/**
	 * 1-based page number sent with each list request.
	 */
	private int curPage = 1;
	private boolean isLoad = false;
	private ProgressDialog mProgressDialog;
	/** 频道Id */
	private String channelId = "-1";

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelId() {
		return channelId;
	}
	/**
	 * 记数标志
	 */
	private boolean isBannerCompelete;
	private boolean isListCompelete;
	/**
	 * True when the latest banner reply was empty or failed; refreshAdatper then tells the adapter
	 * through setBannerInfoIsNull.
	 */
	private boolean isBannerNull = false;

	/**
	 * Keeps the image loader's pause-on-scroll and pause-on-fling behaviour and also records the
	 * state.
	 */
	private PauseOnScrollListener mPauseOnScrollListener = new PauseOnScrollListener(ImageLoader.getInstance(), true,
			true) {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			super.onScrollStateChanged(view, scrollState);
			curScrollState = scrollState;
		}

	};

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_news_viewpager_fragment);
		initViews();
	}
	
	private void initViews() {
		//给mNewsInfoList赋值
		mNewsInfoList.bannerInfos = mBannerList;
		mNewsInfoList.lastInfos = mContentList;
		
		mListView = (XListView) findViewById(R.id.xListView);
		// 设置是否需要上拉加载功能
		mListView.setPullLoadEnable(true);
		// 设置监听
		mListView.setXListViewListener(this);
		// 设置是否需要下拉刷新功能
		mListView.setPullRefreshEnable(true);
		//设置ListView的滚动监听
		mListView.setOnScrollListener(mPauseOnScrollListener);//设置pulltoRefreshListView滑动时调用
		// 初始化json解析库Gson
		gson = new Gson();
		// 获取数据
		if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
			// No requests are sent offline; only the overlay shows.
			showNetErrorView();
		} else {
			//获取广告列表数据
			getAdListInfo();
			// 设置banner view
			getBannerInfos();
			// 设置listview的adapter,内容数据
			getNewsListInfos(true, 1);
		}
		
	}
//广告的数据
	private void getAdListInfo() {
		mRequestAdManager = new RequestAdManager();
		mRequestAdManager.getAdList(getContext(), channelId, this);
	}
	
	/**
	 * Index of the next unused ad in mAdList. Pull refresh resets it to 0 so page 1 gets ads from
	 * the start again, while load-more keeps it so later pages take the following ads.
	 */
	private int adListPosition = 0 ;

	@Override
	public void onNetErrorClick() {
		super.onNetErrorClick();
		// 获取数据
		if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
			showNetErrorView();
		} else {
			// 设置banner view
			getBannerInfos();
			// 设置listview的adapter
			curPage = 1;
			// A retry restarts paging at page 1 and requests banner, list and ads again.
			getNewsListInfos(true, 1);
			getAdListInfo();
		}
	}

	@Override
	public void onRefresh() {
		curPage = 1;
		adListPosition = 0;
		getBannerInfos();
		getNewsListInfos(false, curPage);
		isLoad = true;
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request; the failure and empty-reply paths step it back.
		curPage++;
		getNewsListInfos(false, curPage);
		isLoad = true;
	}

	/**
	 * 结束上拉下啦功能和view
	 */
	private void stopLoad() {
		// Ends both pull indicators whichever one started the load.
		mListView.stopRefresh();
		mListView.stopLoadMore();
		isLoad = false;
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.cancel();
		}
	}

	/**
	 * 获取Banner数据
	 */
	private void getBannerInfos() {
		if (mRequestNewsBannerManager == null) {
			mRequestNewsBannerManager = new RequestNewsBannerManager();
		}
		mRequestNewsBannerManager.getBannerInfo(getContext(), channelId, this);
	}

	/**
	 * 获取新闻列表的数据:正文内容
	 */
	private void getNewsListInfos(boolean isShowDialog, int page) {
		if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
			Toast.makeText(getActivity(), R.string.net_error, Toast.LENGTH_SHORT).show();
			stopLoad();
			// A load-more that cannot be sent gives its page step back.
			if (page > 1) {
				curPage--;
			}
		} else {
			if (mRequestNewsListManager == null) {
				mRequestNewsListManager = new RequestNewsListManager();
			}
			// Page size is fixed at 15.
			mRequestNewsListManager.getNewsList(getActivity(), channelId, String.valueOf(page), String.valueOf(15), this);
		}
	}

	/**
	 * 设置banner和listview的适配器
	 */
	private void refreshAdatper() {
		if (getActivity() != null) {
			if (!isBannerCompelete || !isListCompelete) {// 只有banner和listview接口都访问结束才继续进行下面的操作
				return;
			}
			//新闻内容和banner都未空,则提示网络错误
			if ((mContentList != null && mContentList.size() > 0) ||
					(mBannerList != null && mBannerList.size() > 0) ) {
				dismissNetErrorView();
				if (adapter == null) {
					adapter = new NewsListViewAdapter(getActivity(), mNewsInfoList);
					mListView.setAdapter(adapter);
					adapter.setOnItemClickCallback(this);
					if (isBannerNull) {// banner数据为null,设置adapter的bannerInfo
						adapter.setBannerInfoIsNull();
					}

				} else {
					if (isBannerNull) {// banner数据为null,设置adapter的bannerInfo
						adapter.setBannerInfoIsNull();
					} else {
						adapter.notifyDataSetChanged();
					}

				}
			} else {
				showNetErrorView();
			}
		}

	}

	/**
	 * 设置新闻的头部信息:广告图片数据
	 * 
	 * @param infos
	 */
	private void setNewsBannerInfo(List<NewsInfo> infos) {
		// An empty or null reply keeps the previous banners instead of clearing them; isBannerNull
		// carries the empty state to the adapter.
		if (infos != null && infos.size() > 0) {
			mBannerList.clear();
			mBannerList.addAll(infos);
		}
	}

	/**
	 * 设置新闻的内容信息
	 * @param infos
	 */
	private void setNewsListInfo(List<NewsInfo> infos) {
		// Page 1 replaces the content, while later pages append. Ads are spliced into the reply
		// before it is appended. An empty reply rolls the page back: if load-more at page 3
		// returns nothing, curPage returns to 2 and the next pull asks for 3 again.
		if(curPage ==1){
			//第一页时清空已有数据
			mContentList.clear();
		}
		//添加广告内容
		insertAdInfos(infos);
		
		if(curPage ==1){
			
			mContentList.addAll(infos);
		}else{
			mContentList.addAll(mContentList.size(), infos);
		}
		if(infos==null||infos.size()<=0){
			curPage--;
		}
	}
	/**
	 *跳转新闻详情或者专题页 
	 */
	@Override
	public void onItemClick(NewsInfo info) {
		// Items of type "spc" open the topic screen with extra key_zhuanti_id; all others open the
		// news detail with key_news_info.
		if("spc".equals(info.news_type)){//专题页
			Intent intent = new Intent(getContext(),ZhuantiActivity.class);
			intent.putExtra("key_zhuanti_id", info);
			startActivity(intent);
		}else{//新闻详情页
			Intent intent = new Intent(getContext(),NewsDetailActivity.class);
			intent.putExtra("key_news_info", info);
			startActivity(intent);
		}
	}

	@Override
	public void onBannerSuccess(List<NewsInfo> listInso) {
		// Captured before refreshAdatper, which may create the adapter. Only an adapter that
		// already existed gets updateBannerInfo, so the first load does not rebuild the banner a
		// second time.
		boolean isRefresh = adapter != null;
		isBannerCompelete = true;
		if (listInso != null && listInso.size() > 0) {
			isBannerNull = false;
		} else {
			isBannerNull = true;
		}
		setNewsBannerInfo(listInso);
		refreshAdatper();
		if (isRefresh && !isBannerNull) {// 刷新时重建banner页
			adapter.updateBannerInfo();
		}
	}

	@Override
	public void onBannerFail(int errCode, String msg) {
		isBannerNull = true;
		isBannerCompelete = true;
		refreshAdatper();
	}

	@Override
	public void onNewsListSuccess(final List<NewsInfo> infoList) {
		// The flag is set on the callback thread, but the list is changed only inside the
		// UI-thread runnable. If the fragment has no activity, nothing else happens.
		isListCompelete = true;
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					stopLoad();
					setNewsListInfo(infoList);
					refreshAdatper();
				}
			});
		}
	}

	@Override
	public void onNewsListFail(final int errCode,final String msg) {
		isListCompelete = true;
		if(getActivity() != null){
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					refreshAdatper();
					if(errCode == 300){
						ToastUtil.showToast(getContext(), msg);
					}else{
						ToastUtil.showToast(getContext(), getString(R.string.data_load_fail));	
					}

					stopLoad();
					// This also runs after a failed page 1. A failed pull refresh leaves curPage
					// at 0, so the next load-more asks for page 1 and setNewsListInfo replaces the
					// list.
					curPage--;
				}
			});
		}
	}

	@Override
	public void onAdSuccess(List<NewsInfo> adList) {
		// 获取广告列表成功之后,将广告数据插入内容数据
		if (getActivity() != null) {
			// The reply becomes the source for every later splice, including pages loaded
			// afterwards.
			mAdList = adList;
			getActivity().runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					
					// 加载完内容数据之后,在插入广告数据
					// 设置newslist,将广告数据添加到内容中去
					if (mContentList.size() > 0 ) {
						insertAdInfos(mContentList);
						refreshAdatper();
					}
				}
			});
		}
	}

	private void insertAdInfos(List<NewsInfo> infos) {
		// Proceeds only when ads exist, some remain unused and the target list is non-empty.
		if (mAdList.size() > 0 && adListPosition <= (mAdList.size()-1) && infos.size()>0) {
			// 插入内容数据
			for (int i = 0; i < infos.size(); i++) {
				// The loop bound grows as ads are inserted, so indexes count the ads already
				// added. With 10 items and 3 ads, the ads land at indexes 0, 5 and 10, giving 13
				// entries with four items between ads.
				if (i % 5 == 0 && adListPosition < mAdList.size()) {
					infos.add(i, mAdList.get(adListPosition));
					adListPosition++;
				}
			}
		}
	}

	@Override
	public void onAdFail(int errCode, String msg) {
		
	}

}
