/*
 * Binds a list of string-keyed maps to grid cells of item_search_views_gridview, showing title,
 * source, time, a good count and one image. The image is loaded through BitmapUtils, with a
 * loading image and a failure image. getView inflates a cell only when no recycled view is offered
 * and keeps its child views in a ViewHolder stored as the tag. The list is held by reference, so
 * the owner's appends show after notifyDataSetChanged.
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

public class SearchViewsListViewAdapter extends BaseAdapter{

	private LayoutInflater mInflater;
	private ArrayList<Map<String, Object>> mList;
	private BitmapUtils bitmapUtils;
	
	public SearchViewsListViewAdapter(Context context,ArrayList<Map<String, Object>> list){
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
		if(convertView==null){
			holder= new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_search_views_gridview, null);
			holder.newsContent = (TextView)convertView.findViewById(R.id.news_content);
			holder.time = (TextView)convertView.findViewById(R.id.news_time);
			holder.source = (TextView)convertView.findViewById(R.id.news_source);
			holder.icon = (ImageView)convertView.findViewById(R.id.news_icon);
			holder.goodNum = (TextView)convertView.findViewById(R.id.news_guanzhu);
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Each map must contain title, source, creatTime, goodNum and image_url; the values are
		// shown with toString, so a numeric goodNum of 12 displays as "12".
		Map<String, Object> info = mList.get(position);
	
		holder.newsContent.setText(info.get("title").toString());
		holder.source.setText(info.get("source").toString());
		holder.time.setText(info.get("creatTime").toString());
		holder.goodNum.setText(info.get("goodNum").toString());
		
		if(info.get("image_url").toString() != null){
			// image_url may hold several comma-separated addresses; show the first
			String[] imgs = info.get("image_url").toString().split(",");
			// For "a.jpg,b.jpg" the split gives two entries and only "a.jpg" is loaded; a value
			// without commas is used whole.
			if(imgs != null && imgs.length>0){
				bitmapUtils.display(holder.icon, imgs[0]);
			}
		}
		
		
		return convertView;
	}
	
	
	class ViewHolder{
		TextView newsContent;
		TextView time;
		TextView source;
		ImageView icon;
		TextView goodNum;
	}

}
