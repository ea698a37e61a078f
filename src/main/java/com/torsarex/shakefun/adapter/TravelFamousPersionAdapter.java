/*
 * Fills list rows from a caller-owned List of PersionInfo. A row is inflated from
 * item_travel_famous_persion only when no recycled view is offered. Each row then gets the entry's
 * celebrity name, and its portrait is loaded by BitmapUtils from getCelebrityImage().
 */
package com.torsarex.shakefun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.bean.PersionInfo;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Cells of the city's celebrities in a horizontal list: portrait and name.
 */
public class TravelFamousPersionAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so the caller's later edits show after the data-changed
	 * notice; positions index straight into it.
	 */
	private List<PersionInfo> mList;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;

	public TravelFamousPersionAdapter(Context context, List<PersionInfo> list) {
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
		// The position doubles as the id, so ids shift when entries are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both fields are rewritten below on every call, so a recycled row never keeps the
		// previous entry's name or picture.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_travel_famous_persion, parent, false);
		}
		PersionInfo info = mList.get(position);
		((TextView) convertView.findViewById(R.id.persion_name)).setText(info.getCelebrityName());
		bitmapUtils.display((ImageView) convertView.findViewById(R.id.persion_image), info.getCelebrityImage());
		return convertView;
	}
}
