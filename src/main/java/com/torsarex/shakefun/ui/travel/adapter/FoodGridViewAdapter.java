/*
 * Binds a list of FoodInfo records to grid cells, each cell showing the shop name, the phone
 * number and a thumbnail loaded from the record's image address. The grid calls getCount and
 * getView. getView inflates the hotel item layout once per recycled cell, caches its three child
 * views in a ViewHolder stored as the view's tag, and refills them for each position. Images go
 * through one BitmapUtils instance per adapter, set up in the constructor with disk and memory
 * caching.
 */
package com.torsarex.shakefun.ui.travel.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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

public class FoodGridViewAdapter extends BaseAdapter{

	private List<FoodInfo> mList;
	private LayoutInflater inflater;
	private BitmapUtils bitmapUtils;
	
	/**
	 * Sets up the image loader. RGB_565 stores two bytes per pixel instead of four and drops
	 * transparency, and up to ten downloads run at once.
	 */
	public FoodGridViewAdapter(Context context,List<FoodInfo> list) {
		super();
		// The caller's list is kept by reference, not copied, so later edits to it show once the
		// grid is told the data changed.
		this.mList = list;
		inflater = LayoutInflater.from(context);
		// 实例化BitmapUtils对象
		bitmapUtils = new BitmapUtils(context);
		// 设置图片默认的颜色
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
        // 开启本地磁盘缓存
		bitmapUtils.configDiskCacheEnabled(true); 
		// 开启内存缓存
		bitmapUtils.configMemoryCacheEnabled(true);
        // 设置线程池同时最大并发数为10
		bitmapUtils.configThreadPoolSize(10);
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
		// The list position serves as the id, so ids follow list order rather than record
		// identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout root's own layout parameters; the
			// grid supplies its own.
			convertView = inflater.inflate(R.layout.item_layout_travel_hotel, null);
			holder.name = (TextView) convertView.findViewById(R.id.hotelTitle);
			holder.price = (TextView) convertView.findViewById(R.id.hotelPrice);
			holder.imageViewe = (ImageView) convertView.findViewById(R.id.hotel_image);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		FoodInfo info  = mList.get(position);
		holder.name.setText(info.getShopName());
		// The shop's phone number goes into the view with id hotelPrice, trimmed of surrounding
		// spaces, so " 0851 " shows as "0851".
		holder.price.setText(info.getPhone().trim());
		// Starts loading the thumbnail address into the cell's image view through the caches
		// configured in the constructor.
		bitmapUtils.display(holder.imageViewe, info.getThumbnailImg());
		return convertView;
	}

	class ViewHolder{
		ImageView imageViewe;
		TextView name;
		TextView price;
	}
}
