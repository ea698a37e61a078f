/*
 * Paged list of the user's messages, loaded one page at a time as the user reaches the bottom;
 * tapping a row opens its detail screen. curPage is advanced before each load-more and stepped
 * back when the page comes back empty or fails, so the same page is asked for next time.
 * Pull-to-refresh is turned off, and onRefresh does nothing.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.MessageListAdapter;
import com.torsarex.ylyq.engine.requests.RequestMessageListManager;
import com.torsarex.ylyq.imp.OnMsgListCallback;
import com.torsarex.ylyq.model.MessageInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener,
		OnMsgListCallback, XListView.IXListViewListener,AdapterView.OnItemClickListener {
	private XListView messageListView;
	private RequestMessageListManager mRequestMessageListManager;
	private int curPage=1;
	private MessageListAdapter adapter;
	private List<MessageInfo> msgList = new ArrayList<MessageInfo>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		initView();
	}

	private void initView() {
		findViewById(R.id.left_icon).setOnClickListener(this);
		((TextView)findViewById(R.id.center_text)).setText(R.string.message);
		messageListView = (XListView) findViewById(R.id.message_list);
		messageListView.setPullLoadEnable(true);
		messageListView.setPullRefreshEnable(false);
		messageListView.setXListViewListener(this);
		messageListView.setOnItemClickListener(this);
		// Created before getMsg, which uses it without a null check.
		mRequestMessageListManager=new RequestMessageListManager();
		// Only the first page shows the loading dialog; load-more pages load quietly.
		getMsg(true,curPage);
	}
	private void getMsg(boolean isShowDialog,int page) {
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			ToastUtil.showToast(this, R.string.net_error);
		} else {
			if (isShowDialog) {
				showProgressDialog(getString(R.string.loading));
			}
			mRequestMessageListManager.getMsg(this, page, this);
		}
	}
	private void updateAdapter() {
		if (adapter == null) {
			adapter = new MessageListAdapter(this, msgList);
			messageListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_icon:
			finish();
			break;
		}
	}

	@Override
	public void onGetMsgSucces(List<MessageInfo> infos) {
		cancelProgressDialog();
		messageListView.stopLoadMore();
		if (infos!=null&&infos.size()>0) {
			// Pages are appended in arrival order with no de-duplication.
			msgList.addAll(infos);
			updateAdapter();
		}else {
			ToastUtil.showToast(this, R.string.no_more_data);
			curPage--;
		}
	}
	@Override
	public void onGetMsgFail(int errCode, String msg) {
		messageListView.stopLoadMore();
		cancelProgressDialog();
		curPage--;
		// Code 300 carries a message meant for the user; other codes get a generic retry text.
		if (errCode==300) {
			ToastUtil.showToast(this, msg);
		}else {
			ToastUtil.showToast(this, R.string.get_fail_try_again);
		}
	}
	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		curPage++;
		getMsg(false, curPage);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position is offset by one to index msgList, so position 1 is its first entry.
		MessageInfo info = msgList.get(position - 1);
		Intent intent=new Intent(this, MessageDetailActivity.class);
		intent.putExtra("msg_key_info", info);
		startActivity(intent);
	}
}
