/*
 * Shows the user's collected news read from the local CollectNewsInfoDao table, and lets the user
 * select rows and delete them. On creation it loads local rows and binds the adapter. When logged
 * in and online, it also asks the server for the user's collection and reloads from the local
 * table on the UI thread once that succeeds. Delete mode is switched from outside through
 * setDeleteState and shows a bottom popup with select-all and delete buttons. Selection lives in
 * each NewsInfo.isChecked, and its count in selectItemCount drives the delete label. An empty list
 * shows the no-content overlay and leaves delete mode.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.NewsDetailActivity;
import com.torsarex.ylyq.adapter.MyCollectNewsListAdapter;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.engine.requests.RequestCollectManager;
import com.torsarex.ylyq.imp.OnCancelCollectCallback;
import com.torsarex.ylyq.imp.OnSearchMyCollectCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.SelectAllPopupWindow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyCollectNewsFragment extends BaseFragment implements View.OnClickListener,XListView.IXListViewListener, AdapterView.OnItemClickListener,OnSearchMyCollectCallback,OnCancelCollectCallback{
	
	private XListView mListView;
	/**
	 * The same list instance is held by the adapter, so it is cleared and refilled in place rather
	 * than replaced.
	 */
	private List<NewsInfo> listInfos = new ArrayList<NewsInfo>();
	private MyCollectNewsListAdapter adapter;
	private SelectAllPopupWindow popupWindow;
	private boolean isdeleteState;
	private TextView deleteBtn;
	/**
	 * Number of checked rows, kept in step with the isChecked flags by selectAll, unSelectAll and
	 * onItemClick.
	 */
	private int selectItemCount = 0;
	private RequestCollectManager  mRequestCollectManager;
	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_my_collect_news);
		initViews();
	}
	/**
	 * 初始化视图
	 */
	private void initViews() {
	
		mListView = (XListView)findViewById(R.id.xListView);
		// Pull refresh and paging are both off, matching the empty onRefresh and onLoadMore.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(false);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));//设置pulltoRefreshListView滑动时调用
		// The popup is given this fragment, whose onClick handles btn_cancel and btn_delete.
		popupWindow = new SelectAllPopupWindow(getActivity(),this);
		popupWindow.setFocusable(false);
		deleteBtn = popupWindow.getBtnDelete();
		mRequestCollectManager=new RequestCollectManager();
		// Local rows are bound first, so the list appears without waiting for the server.
		getNewsInfos();
		setAdatper();
		if(UserUtils.isLogin()&&NetworkUtils.isNetworkAvaliable(getActivity())){
		mRequestCollectManager.searchMyCollect(getContext(), UserUtils.getUserInfo().getUser_id(), MyCollectNewsFragment.this);
		}
	}
	
	/**
	 * 设置是否处于删除状态
	 * @param isdeleteState
	 */
	public void setDeleteState(boolean isdeleteState) {
		this.isdeleteState = isdeleteState;
		deleteIcon();
	}
	/**
	 * 把收藏的信息从数据库中提取
	 */
	private void getNewsInfos(){
		// Cleared first so that repeated reloads do not duplicate rows. An empty table leaves the
		// list empty.
		listInfos.clear();
		List<CollectNewsInfoDao> daos = DataSupport.findAll(CollectNewsInfoDao.class);
		if(daos != null && daos.size() > 0){
			for(CollectNewsInfoDao dao : daos){
				NewsInfo info = dao.getNewsInfo();
				listInfos.add(info);
			}
		}
		
	}
	//设置数据适配器
	private void setAdatper(){
		// The empty branch shows the no-content overlay, hides the popup and calls
		// setDeleteState(false), which also clears the adapter's delete flag.
		if(listInfos !=null &&listInfos.size()>0){
			dismissNetErrorView();
		}else{
			//当没有收藏的数据的时候出现的界面
			showNetErrorView(R.drawable.icon_no_content,getString(R.string.content_has_a_travel),getString(R.string.goto_add));
			if(adapter != null){
				adapter.notifyDataSetChanged();
			}
			
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
			}
			setDeleteState(false);
		}
		
	// The adapter is created once. Later calls only notify it, since it holds listInfos itself.
	if(adapter == null){
		adapter = new MyCollectNewsListAdapter(getActivity(), listInfos);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
	}else{
		adapter.notifyDataSetChanged();
	}
	}
	
	@Override
	public void onNetErrorClick() {
		super.onNetErrorClick();
	}
	private void deleteIcon() {
		// Entering delete mode clears every check and resets the count to 0 before the popup
		// appears at bottom centre, 20 pixels up. The notify below redraws the rows.
		if(isdeleteState){
			unSelectAll(false);
			popupWindow.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
		}else{
			popupWindow.dismiss();
		}
		if(adapter!=null){
			adapter.setDeleteState(isdeleteState);			
			adapter.notifyDataSetChanged();
		}		
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			TextView textView = (TextView)v;
			// The button's own label records which mode is active. Matching the select_all text
			// means nothing is selected yet, so the tap selects all and flips the label.
			if(textView.getText().equals(getString(R.string.select_all))){
				textView.setText(R.string.cancel_select_all);
				selectAll(true);
			}else{
				textView.setText(R.string.select_all);
				unSelectAll(true);
			}			
			break;
		case R.id.btn_delete:
			deleteCollectNews();
			break;
		default:
			break;
		}		
	}
	
	/**
	 * 改变删除按钮的显示
	 */
	public void changeDeleteBtn(){
		// With no selection the label is the plain remove text; with 3 selected it becomes that
		// text followed by "(3)".
		if(selectItemCount == 0){
			deleteBtn.setText(getString(R.string.remove));
		}else{
			deleteBtn.setText(getString(R.string.remove) + "(" + selectItemCount + ")");
		}
	}
	
	/**
	 * 全选按钮被点击的时候实现的效果
	 * @param isUpdate
	 */
	public void selectAll(boolean isUpdate){
		for(int i =0;i<listInfos.size();i++){
			listInfos.get(i).isChecked =true;
		}
		// Every row is now checked, so the count equals the list size, for example 7 rows give 7.
		setSelectItemCount(listInfos.size());		
		if(isUpdate){
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 取消全选按钮被点击的响应事件
	 * @param isUpdate
	 */
	public void unSelectAll(boolean isUpdate){
		for(int i =0;i<listInfos.size();i++){
			listInfos.get(i).isChecked =false;
		}
		setSelectItemCount(0);		
		if(isUpdate){
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 监听被选中的个数
	 * @param count
	 */
	private void setSelectItemCount(int count){
		selectItemCount = count;
		changeDeleteBtn();
	}
	
	@Override
	public void onRefresh() {
		
		
	}
	
	@Override
	public void onLoadMore() {
		
		
	}
	
	//实现点击事件马上弹出详情
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions run one ahead of listInfos indexes: position 1 maps to index 0.
		NewsInfo info = listInfos.get(position-1);
		if(isdeleteState){
			// In delete mode a tap toggles the row and moves the count by one either way; for
			// example, 2 checked plus one newly checked gives 3. Outside delete mode the tap opens
			// the detail screen.
			info.isChecked = !info.isChecked;
			if(info.isChecked){
				selectItemCount++;
			}else{
				selectItemCount--;
			}
			setSelectItemCount(selectItemCount);
			adapter.notifyDataSetChanged();
		}else{
			
			Intent intent = new Intent(getContext(),NewsDetailActivity.class);
			intent.putExtra("key_news_info", info);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 删除收藏的新鲜事
	 */
	private void  deleteCollectNews(){
		// Each checked row is deleted locally by news_id and, when logged in, a server cancel is
		// sent for it. The list reloads from the local table without waiting for those responses.
		if(listInfos !=null&&listInfos.size()>0){
			for(NewsInfo info :listInfos){
				if(info.isChecked) {
				DataSupport.deleteAll(CollectNewsInfoDao.class, "news_id=?", info.news_id);
				//联网删除网络数据库中的数据
				if (UserUtils.isLogin())
				mRequestCollectManager.cancelCollect(getActivity(), UserUtils.getUserInfo().getUser_id(), "1", info.news_id,  MyCollectNewsFragment.this);
				}
			}
			// Reloading from the table shows only the rows that survived the local deletes,
			// whatever the server replies.
			getNewsInfos();
			setAdatper();
			// Resets the count and the delete label after the reload.
			setSelectItemCount(0);
		}
	}
	
	@Override
	public void onCancelCollectSuccess() {
	}
	
	@Override
	public void onCancelCollectFail(int errCode, String msg) {
		
	}
	
	@Override
	public void onSearchMyCollectSuccess() {
		// The list and adapter are touched only on the UI thread, and not once the fragment has left
		// its activity.
		if(getActivity() == null){
			return;
		}
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				getNewsInfos();
				setAdatper();
			}
		});
	}
	@Override
	public void onSearchMyCollectFail(int errCode, String errMsg) {
		
	}

}
