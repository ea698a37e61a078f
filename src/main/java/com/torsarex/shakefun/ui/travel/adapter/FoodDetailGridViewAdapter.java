/*
 * Fills a grid from a caller-owned list of FoodInfo, reusing the hotel item layout. Each cell
 * shows the dish name and its price after a yuan sign. BitmapUtils loads the cell's picture from
 * getFoodImage(). A cell is inflated only when no recycled view is offered, and all three fields
 * are rewritten on every call.
 */
package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.bean.FoodInfo;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Grid adapter for a shop's dishes, in the hotel item layout: dish name, price and picture.
 */
public class FoodDetailGridViewAdapter extends BaseAdapter {

	private List<FoodInfo> mList;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public FoodDetailGridViewAdapter(Context context, List<FoodInfo> list) {
		this.mList = list;
		inflater = LayoutInflater.from(context);
		bitmapUtils = new BitmapUtils(context);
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
		// The position stands in as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_layout_travel_hotel, null);
		}
		FoodInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.hotelTitle)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.hotelPrice)).setText("￥" + info.getMoney());
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.hotel_image), info.getFoodImage());
		return convertView;
	}
}
