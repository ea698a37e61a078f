/*
 * Binds a list of VideoInfo items to grid cells showing a picture, a round user image, user name,
 * title, like and hit counts, and a checkbox. getView inflates each cell once, caches its child
 * views in a ViewHolder tag, and loads each image only when the URL stored in that image view's
 * tag differs from the item's. setDeleteState switches the checkboxes on or off, but it takes
 * effect only at the next bind, so callers must refresh the grid after calling it.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.DisplayUtils;
import com.torsarex.ylyq.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * @ClassName: OriginalityGridViewAdapter.java
 * @Description: 「原图类adapter
 * 
 */
public class OriginalityGridViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Held by reference: getCount and getView read it directly, so the caller's changes appear
	 * after a refresh.
	 */
	private List<VideoInfo> mInfoList;
	private Context mContext;
	private boolean isDeleteState;
	private ImageLoader mImageLoader;

	public OriginalityGridViewAdapter(Context mContext,
			List<VideoInfo> mInfoList) {
		this.mContext = mContext;
		this.mInflater = LayoutInflater.from(mContext);
		this.mInfoList = mInfoList;
		mImageLoader = ImageLoader.getInstance();
	}

	/**
	 * Does not call notifyDataSetChanged, so cells already on screen change only when they are
	 * rebound.
	 */
	public void setDeleteState(boolean isDelete) {
		this.isDeleteState = isDelete;
	}

	@Override
	public int getCount() {
		return mInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mInfoList.get(position);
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
			convertView = mInflater.inflate(R.layout.item_originality_gridview,
					parent, false);
			holder.picture = (ImageView) convertView
					.findViewById(R.id.originality_item_pic);
			holder.headpic = (CircleImageView) convertView
					.findViewById(R.id.originality_item_head);
			holder.name = (TextView) convertView
					.findViewById(R.id.originality_item_name);
			holder.content = (TextView) convertView
					.findViewById(R.id.originality_item_content);
			holder.likeNum = (TextView) convertView
					.findViewById(R.id.originality_item_like);
			holder.viewNum = (TextView) convertView
					.findViewById(R.id.originality_item_views);
			holder.checkbox = (CheckBox) convertView
					.findViewById(R.id.checkbox);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.picture
					.getLayoutParams();
			// Only the height is set, from DisplayUtils' half image height; the width stays as the
			// layout defines it.
			params.height = DisplayUtils.getImageHalfHeight(mContext);
			holder.picture.setLayoutParams(params);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		VideoInfo videoInfo = mInfoList.get(position);
		// The image views' tags record the last URL requested for them, so a recycled cell reloads
		// only when its item has changed.
		String userImgStr = (String) holder.headpic.getTag();
		String videoImgStr = (String) holder.picture.getTag();
		// The tag is set before the load starts. An empty tag or a different URL triggers a load;
		// for example, tag "x" with video_img "x" skips the reload.
		if (TextUtils.isEmpty(videoImgStr)
				|| !videoImgStr.equals(videoInfo.video_img)) {
			holder.picture.setTag(videoInfo.video_img);
			mImageLoader.displayImage(videoInfo.video_img, holder.picture,
					ImageLoaderOptions.getImageLoaderOptions());

		}
		if (TextUtils.isEmpty(userImgStr)
				|| !userImgStr.equals(videoInfo.user_img)) {
			holder.headpic.setTag(videoInfo.user_img);
			mImageLoader.displayImage(videoInfo.user_img, holder.headpic,
					ImageLoaderOptions.getImageLoaderOptions());
		}
		holder.name.setText(videoInfo.user_name);
		holder.content.setText(videoInfo.name);
		holder.likeNum.setText(videoInfo.likes);
		holder.viewNum.setText(videoInfo.hits);
		if (isDeleteState) {
			holder.checkbox.setVisibility(View.VISIBLE);
		} else {
			holder.checkbox.setVisibility(View.GONE);
		}
		// The checked state is copied from the item on every bind, so a recycled cell does not
		// keep another item's tick; this adapter only reads isChecked and never writes it.
		holder.checkbox.setChecked(videoInfo.isChecked);
		return convertView;
	}

	class ViewHolder {
		ImageView picture;
		CircleImageView headpic;
		CheckBox checkbox;
		TextView name;
		TextView content;
		TextView likeNum;
		TextView viewNum;
	}

}
