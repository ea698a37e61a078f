/*
 * Binds HotelInfo records to grid cells in the hotel item layout, showing the name, the phone
 * number or a placeholder, and a thumbnail. getView reuses recycled cells through a ViewHolder
 * kept in the view tag and fills them per position. Thumbnails load through a BitmapUtils created
 * with its default settings.
 */
package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.bean.HotelInfo;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class HotelGridViewAdapter extends BaseAdapter{

	private List<HotelInfo> mList;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	public HotelGridViewAdapter(Context context,List<HotelInfo> list) {
		super();
		this.mList = list;
		inflater = LayoutInflater.from(context);
		// 实例化BitmapUtils对象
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
		// The list position doubles as the id, so ids shift if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_layout_travel_hotel, null);
			holder.name = (TextView) convertView.findViewById(R.id.hotelTitle);
			holder.price = (TextView) convertView.findViewById(R.id.hotelPrice);
			holder.imageViewe = (ImageView) convertView.findViewById(R.id.hotel_image);
			// The holder is stored on the view so that later recycles of this cell skip the three
			// findViewById lookups.
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		HotelInfo info  = mList.get(position);
		holder.name.setText(info.getName());
		// TextUtils.isEmpty is true for both null and "", so a hotel with no phone shows the
		// placeholder text instead of a blank field.
		if(TextUtils.isEmpty(info.getPhone())){
			holder.price.setText("暂无");
		}else{
			holder.price.setText(info.getPhone());
		}
		
		// Uses the thumbnail address parsed from the hotel's main-image key.
		bitmapUtils.display(holder.imageViewe, info.getThumbnailImg());
		return convertView;
	}

	class ViewHolder{
		ImageView imageViewe;
		TextView name;
		TextView price;
	}
}
