/*
 * Binds a list of ShootInfo items to grid cells, each showing a recommend badge, user name,
 * support count, video name, a cover image loaded through BitmapUtils and an optional check box.
 * Toggling a box updates that item's checked flag and a list of checked ids kept by the adapter,
 * then hands that list to the registered OnListCheckedChangeListener, if any. Cell views are
 * reused through a ViewHolder stored in each view's tag.
 */
package com.torsarex.shakefun.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class IShootGridViewAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;
	private List<ShootInfo> mList;
	private BitmapUtils bitmapUtils;
	/**
	 * Ids of checked items, each held at most once: added on check, removed on uncheck. Only box
	 * toggles change it, so an item whose flag starts true is absent until its box is toggled.
	 */
	private List<String> mChechedIds=new ArrayList<String>();
	private OnListCheckedChangeListener mOnListCheckedChangeListener;

	public IShootGridViewAdapter(Context context, List<ShootInfo> list) {
		mList = list;
		bitmapUtils = new BitmapUtils(context);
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
		// The row position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new view is inflated and its children looked up once; a recycled view brings its
		// ViewHolder back through its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_ishoot_layout,null);

			viewHolder.iconRecomment = (ImageView) convertView.findViewById(R.id.recomment_icon);
			viewHolder.userName = (TextView) convertView.findViewById(R.id.user_name);
			viewHolder.supportCount = (TextView) convertView.findViewById(R.id.support_count);
			viewHolder.videoName = (TextView) convertView.findViewById(R.id.video_name);
			viewHolder.image_bg = (ImageView)convertView.findViewById(R.id.image_bg);
			viewHolder.checked_box = (CheckBox)convertView.findViewById(R.id.checked_box);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ShootInfo shootInfo = mList.get(position);
		final String shootId=shootInfo.getId();

		if (shootInfo.isRecomment()) {
			viewHolder.iconRecomment.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the badge's space, so cells line up with or without
			// it.
			viewHolder.iconRecomment.setVisibility(View.INVISIBLE);
		}
		viewHolder.userName.setText(shootInfo.getUserName());
		viewHolder.supportCount.setText(shootInfo.getGoodNum());
		viewHolder.videoName.setText(shootInfo.getVideoName());
		bitmapUtils.display(viewHolder.image_bg, shootInfo.getVideoImage());

		if (shootInfo.isVisibleCheckBox()) {
			viewHolder.checked_box.setVisibility(View.VISIBLE);

			// The recycled row's listener belongs to the item it showed before, so it is dropped
			// before the box takes this item's state.
			viewHolder.checked_box.setOnCheckedChangeListener(null);
			viewHolder.checked_box.setChecked(shootInfo.isChecked());

		} else {
			viewHolder.checked_box.setVisibility(View.GONE);
		}

		// Set on every bind and capturing this row's item and id, so a toggle updates whatever
		// item the cell now shows.
		viewHolder.checked_box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				shootInfo.setChecked(isChecked);
				if(isChecked){
					if(!mChechedIds.contains(shootId)){
						mChechedIds.add(shootId);
					}
				}else{
					if(mChechedIds.contains(shootId)){
						mChechedIds.remove(shootId);
					}
				}
				if(mOnListCheckedChangeListener!=null){
					// The adapter's own list is passed, not a copy, so the receiver sees later
					// changes to it.
					mOnListCheckedChangeListener.chanage(mChechedIds);
				}
			}
		});

		return convertView;
	}

	class ViewHolder {
		ImageView iconRecomment ;
		TextView userName ;
		TextView supportCount ;
		TextView videoName ;
		ImageView image_bg;
		CheckBox checked_box;
	}


	/**
	 * Passing null stops callbacks, since the handler checks for null first.
	 */
	public void setOnListCheckedChangeListener(OnListCheckedChangeListener mOnListCheckedChangeListener) {
		this.mOnListCheckedChangeListener = mOnListCheckedChangeListener;
	}

	/**
	 * Called after each check-box change with the full list of checked ids.
	 */
	public interface OnListCheckedChangeListener{
		/**
		 *
		 * @param chechedIds 被选中的视频的id列表
		 */
		public void chanage(List<String> chechedIds);
	}
}
