/*
 * Turns a list of RoomInfo rows into price-table rows, each with four text views filled from room
 * type, breakfast, network and price. Count and item come straight from the list, and the id is
 * the position. Recycled row views are reused with all four texts overwritten, so no text is left
 * over from an earlier row.
 */
package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.bean.RoomInfo;
import com.torsarex.ylyq.R;

import java.util.List;

/**
 * Rows of a hotel's price table: room type, breakfast, broadband, price. The caller puts the
 * title row first.
 */
public class TravelHotelPirceAdapter extends BaseAdapter {

	private List<RoomInfo> mList;
	private LayoutInflater inflater;

	public TravelHotelPirceAdapter(Context context, List<RoomInfo> list) {
		this.mList = list;
		inflater = LayoutInflater.from(context);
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
			// Passing the parent with attach set to false gives the row the parent's layout params
			// without adding it; the list adds the row itself.
			convertView = inflater.inflate(R.layout.item_travel_hotel_price, parent, false);
		}
		RoomInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.room_type)).setText(info.getRoomType());
		((TextView) convertView.findViewById(R.id.room_breakfast)).setText(info.getBreakfast());
		((TextView) convertView.findViewById(R.id.room_network)).setText(info.getNetWork());
		((TextView) convertView.findViewById(R.id.room_price)).setText(info.getPrice());
		return convertView;
	}
}
