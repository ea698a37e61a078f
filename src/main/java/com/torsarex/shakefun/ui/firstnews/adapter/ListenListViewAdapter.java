/*
 * Binds a list of string-keyed maps to rows of item_listen_list, showing either a news item or a
 * theme item in the same row layout. getView inflates a row only when no recycled view is offered,
 * and keeps the row's child views in a ViewHolder stored as the view's tag. The list is held by
 * reference, so the caller's changes appear after notifyDataSetChanged.
 */
package com.torsarex.shakefun.ui.firstnews.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Map;

public class ListenListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<Map<String, Object>> mList;
	private BitmapUtils bitmapUtils;

	public ListenListViewAdapter(Context context,
			ArrayList<Map<String, Object>> list) {
		mList = list;
		mInflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default);
		bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_listen_list, null);
			holder.themeText = (TextView) convertView
					.findViewById(R.id.news_theme_mark);
			holder.newsContent = (TextView) convertView
					.findViewById(R.id.news_content);
			holder.time = (TextView) convertView.findViewById(R.id.news_time);
			holder.source = (TextView) convertView
					.findViewById(R.id.news_source);
			holder.icon = (ImageView) convertView.findViewById(R.id.news_icon);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Map<String, Object> info = mList.get(position);
		// A non-blank title marks a news item read from title and image_url; a map with no title
		// key, like the theme maps NewsInfoList builds, is shown from themeTitle and imageUrl
		// instead.
		if (info.get("title") != null
				&& info.get("title").toString().trim().length() > 0) {
			// INVISIBLE hides the theme mark but keeps its space, so both kinds of row lay out
			// alike.
			holder.themeText.setVisibility(View.INVISIBLE);
			holder.newsContent.setText(info.get("title").toString());
			// Every map must hold source and creatTime in both branches, since toString is called
			// on them directly.
			holder.source.setText(info.get("source").toString());
			holder.time.setText(info.get("creatTime").toString());
			if (info.get("image_url") != null) {
				bitmapUtils.display(holder.icon, info.get("image_url")
						.toString());
			}
		} else {
			holder.themeText.setVisibility(View.VISIBLE);
			holder.newsContent.setText(info.get("themeTitle").toString());
			holder.source.setText(info.get("source").toString());
			holder.time.setText(info.get("creatTime").toString());
			if (info.get("imageUrl") != null) {
				bitmapUtils.display(holder.icon, info.get("imageUrl")
						.toString());
			}

		}

		return convertView;
	}

	class ViewHolder {
		TextView themeText;
		TextView newsContent;
		TextView time;
		TextView source;
		ImageView icon;

	}

}
