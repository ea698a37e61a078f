/*
 * Binds a list of travel records to grid cells built from the hotel item layout, putting each
 * record's name and address into the cell's two text views and loading its thumbnail into the
 * image view. The list accepts any BaseTravelInfo subtype, so PurchaseGridViewAdapter reuses this
 * class unchanged. Cells are recycled through convertView, and every field is rebound on each
 * call.
 */
package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.bean.BaseTravelInfo;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Grid adapter for scenic spots, in the hotel item layout: name, address and thumbnail.
 */
public class ScenicGridViewAdapter extends BaseAdapter {

	/**
	 * Only the reference is stored, so the grid shows later changes to this list only after
	 * notifyDataSetChanged.
	 */
	private List<? extends BaseTravelInfo> mList;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public ScenicGridViewAdapter(Context context, List<? extends BaseTravelInfo> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the root layout params from the XML are dropped and the
			// GridView supplies its own.
			convertView = inflater.inflate(R.layout.item_layout_travel_hotel, null);
		}
		BaseTravelInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.hotelTitle)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.hotelPrice)).setText(info.getAddress());
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.hotel_image), info.getThumbnailImg());
		return convertView;
	}
}
