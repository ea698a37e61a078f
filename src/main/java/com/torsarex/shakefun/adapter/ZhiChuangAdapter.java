/*
 * Shows ZhiChuangInfo items as numbered rows with two actions each: tapping the title or content
 * opens ZhiChuangDetailActivity with the item id, and tapping the support area sends a support
 * request. Supported ids are kept as a list in SharedPreferences under one key, checked before any
 * request, and extended only after the server answers with code 200. The constructor's context
 * serves inflating, toasts, preferences and starting the detail page.
 */
package com.torsarex.shakefun.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.ZhiChuangInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.zhichuang.ZhiChuangDetailActivity;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

public class ZhiChuangAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ZhiChuangInfo> mList;
	/**
	 * Kept after construction because the click handlers need it for activities, toasts and
	 * preferences.
	 */
	private Context context;

	public ZhiChuangAdapter(Context context,List<ZhiChuangInfo> list) {
		mList = list;
		this.context = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.item_zhichuang, null);
			viewHolder = new ViewHolder();
			
			viewHolder.serialNum = (TextView) convertView.findViewById(R.id.serial_number);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.content = (TextView) convertView.findViewById(R.id.content);
			viewHolder.supportCount = (TextView) convertView.findViewById(R.id.support_count);
			viewHolder.supportLayout = (LinearLayout) convertView.findViewById(R.id.support_layout);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final ZhiChuangInfo info = mList.get(position);
		// Numbering starts at one, so position 0 shows 1 and position 4 shows 5.
		viewHolder.serialNum.setText(String.valueOf(position+1));
		viewHolder.title.setText(info.getUserName());
		viewHolder.content.setText(info.getTitle());
		viewHolder.supportCount.setText(info.getSupportCount());
		//支持项目
		viewHolder.supportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				supportProject(info);
			}
		});
		//进入详情页 标题
		viewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetailPage(info);
			}
		});
		//进入详情页 描述
		viewHolder.content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoDetailPage(info);
			}
		}); 
		return convertView;
	}
	
	/**
	 * 点击跳转到详情页
	 * @param info
	 */
	private void gotoDetailPage(ZhiChuangInfo info) {
		Intent intent = new Intent(context, ZhiChuangDetailActivity.class);
		// Only the id is passed to the detail screen, under the "id" extra.
		intent.putExtra("id", info.getId());
		context.startActivity(intent);
	}
	
	/**
	 * 支持 项目
	 * @param info
	 */
	private void supportProject(final ZhiChuangInfo info) {
		// Defaults to an empty list when nothing is saved; this same instance is appended to and
		// written back on success.
		final ArrayList<String> supportList = (ArrayList<String>) SharedPreferencesUtils.getObject(context, "zhichuang_support_key", new ArrayList<String>());
		// A repeat support is refused locally with a toast, before the network check or any
		// request.
		if(supportList.contains(info.getId())){
			ToastUtil.showToast(context, "不能重复点赞");
			return;
		}
		
		if (!NetworkUtils.isNetworkAvaliable(context)) {
			Toast.makeText(context, R.string.has_no_network, Toast.LENGTH_LONG).show();
			return;
		}
		
		GetMsg engine = new  GetMsg(context);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showToast(context, R.string.loading_data_error);
			}

			@Override
			public void getResult(Status status, List<String> datas) {
				// Any other code ends silently, leaving the id unrecorded so the user can try
				// again.
				if (status.getCode() != 200) {
					return;
				}else{
					ToastUtil.showToast(context, "赞");
					// Recording happens only here, so a failed or errored request never blocks a
					// retry.
					supportList.add(info.getId());
					SharedPreferencesUtils.putObject(context, "zhichuang_support_key", supportList);
				}
			}
		});
		// Sent as a POST with the item id and "0"; the answer arrives through the callbacks above.
		engine.getData("http://api.example/ideaInfo!request.action", 
				ParamsUtils.getSupportZhiChuangParam(info.getId(),"0"), Request.Method.POST);
	}
	

	class ViewHolder {
		TextView serialNum;
		TextView title;
		TextView content;
		
		LinearLayout supportLayout;
		TextView supportCount ;
	}
}
