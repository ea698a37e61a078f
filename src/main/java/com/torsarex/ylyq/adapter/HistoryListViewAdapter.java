/*
 * Lays out a flat list of VideoInfo as two-column rows, where row n shows items 2n and 2n+1. For
 * an odd-sized list, the right half of the last row is hidden. Each inflated row keeps a
 * ViewHolder in its tag. A thumbnail is reloaded through the shared ImageLoader only when its URL
 * differs from the URL stored on the ImageView. Clicking either half passes the VideoInfo stored
 * on that half to the listener set with setOnItemClickListener.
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
import com.torsarex.ylyq.tools.DateUtil;
import com.torsarex.ylyq.tools.DisplayUtils;
import com.torsarex.ylyq.tools.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HistoryListViewAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied, so later changes the caller makes to the list appear the next
	 * time getView runs.
	 */
	List<VideoInfo> infoList;
	
	private Context context;
	
	private final LayoutInflater inflater;
	
	private final int itemWidth;
	
	private final ImageLoader mImageLoader;
	
	private boolean isDeleteState;
	
	public HistoryListViewAdapter(Context context, List<VideoInfo> infoList){
		this.infoList = infoList;
		this.context = context;
		inflater = LayoutInflater.from(context);
		itemWidth = DisplayUtils.getScreenWidth(context) / 2;
		mImageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * Only read in getView, so the checkboxes change only when rows are bound again.
	 */
	public void setDeleteState(boolean isDeleteState){
		this.isDeleteState = isDeleteState;
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}
	// Each row shows two videos side by side
	@Override
	public int getCount() {
		// Rounds up to whole rows: 4 items give 2 rows, 5 items give (5+1)/2 = 3 rows, and an
		// empty list gives 0.
		return infoList.size()%2 == 0?infoList.size()/2:(infoList.size()+1)/2;
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups and image heights are done only when a row is first inflated; recycled rows get
		// them from the holder.
		if(null == convertView){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_my_history, null);
			holder.leftPart = (RelativeLayout)convertView.findViewById(R.id.left_part);
			holder.rightPart = (RelativeLayout)convertView.findViewById(R.id.right_part);
			holder.left_praise_num = (TextView)convertView.findViewById(R.id.left_praise_num);
			holder.left_time_text = (TextView)convertView.findViewById(R.id.left_time_text);
			holder.right_praise_num = (TextView)convertView.findViewById(R.id.right_praise_num);
			holder.right_time_text = (TextView)convertView.findViewById(R.id.right_time_text);
			holder.left_channel_pic = (ImageView)convertView.findViewById(R.id.left_channel_pic);
			holder.right_channel_pic = (ImageView)convertView.findViewById(R.id.right_channel_pic);
			holder.left_channel_title = (TextView)convertView.findViewById(R.id.left_channel_title);
			holder.right_channel_title = (TextView)convertView.findViewById(R.id.right_channel_title);
			holder.left_checkbox = (CheckBox)convertView.findViewById(R.id.left_checkbox);
			holder.right_checkbox = (CheckBox)convertView.findViewById(R.id.right_checkbox);
			
			holder.time_btn = (TextView)convertView.findViewById(R.id.time_btn);
			
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)holder.left_channel_pic.getLayoutParams();
			params.height = DisplayUtils.getImageHalfHeight(context);
			holder.left_channel_pic.setLayoutParams(params);
			
			params = (RelativeLayout.LayoutParams)holder.right_channel_pic.getLayoutParams();
			params.height = DisplayUtils.getImageHalfHeight(context);
			holder.right_channel_pic.setLayoutParams(params);
			
			holder.leftPart.setPadding(20, 20, 20, 20);
			holder.rightPart.setPadding(20, 20, 20, 20);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The left item is always present, because every row from 0 to getCount()-1 has 2*position
		// < size.
		VideoInfo leftNewsInfo = infoList.get(position*2);
		
		holder.leftPart.setTag(leftNewsInfo);
		
		holder.left_channel_title.setText(leftNewsInfo.name);
		holder.left_checkbox.setChecked(leftNewsInfo.isChecked);
		holder.left_praise_num.setText(leftNewsInfo.likes);
		
		holder.left_time_text.setText(DateUtil.getDateStr(leftNewsInfo.createDate));
		
		// Skips displayImage when a recycled view already shows this URL, so scrolling back to a
		// row does not reload its image.
		if(isNeedLoadImg(leftNewsInfo.video_img, (String)holder.left_channel_pic.getTag())){
			mImageLoader.displayImage(leftNewsInfo.video_img, holder.left_channel_pic,ImageLoaderOptions.getImageLoaderOptions());
			holder.left_channel_pic.setTag(leftNewsInfo.video_img);
		}
		
		
		// The last row of an odd-sized list has no right item
		if(position != getCount() - 1 || infoList.size()%2 == 0){
			// For example, position 1 in a 5-item list binds index 3. The last row of a 5-item
			// list skips this block, because index 5 would be out of range.
			final VideoInfo rightNewsInfo = infoList.get(position*2+1);
			
			holder.rightPart.setTag(rightNewsInfo);
			holder.right_checkbox.setTag(rightNewsInfo);
			
			holder.right_checkbox.setChecked(rightNewsInfo.isChecked);
			
			holder.right_channel_title.setText(rightNewsInfo.name);
			holder.right_praise_num.setText(rightNewsInfo.likes);
			holder.right_time_text.setText(DateUtil.getDateStr(rightNewsInfo.createDate));
			
			if(isNeedLoadImg(rightNewsInfo.video_img, (String)holder.right_channel_pic.getTag())){
				mImageLoader.displayImage(rightNewsInfo.video_img, holder.right_channel_pic,ImageLoaderOptions.getImageLoaderOptions());
				holder.right_channel_pic.setTag(rightNewsInfo.video_img);
			}
			
			holder.rightPart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null){
						Logger.i("rightPart = " + ((VideoInfo)v.getTag()).toString());
						mOnItemClickListener.itemClick((VideoInfo)v.getTag());
					}
				}
			});
		}
		
		// The listener reads the VideoInfo from the view's tag instead of capturing it, so it
		// reports the item bound most recently to this recycled view.
		holder.leftPart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnItemClickListener != null){
					Logger.i("leftPart = " + ((VideoInfo)v.getTag()).toString());
					mOnItemClickListener.itemClick((VideoInfo)v.getTag());
				}
			}
		});
		
		
		// For 5 items, 5/2 = 2, which is the position of the last row, so that row's right half
		// becomes INVISIBLE. INVISIBLE keeps the half's space, whereas GONE would remove it.
		if(infoList.size()%2 != 0){
			if(infoList.size()/2 == position){
				holder.rightPart.setVisibility(View.INVISIBLE);
			}else{
				holder.rightPart.setVisibility(View.VISIBLE);
			}
		} else {
			// Recycled rows that were hidden as a last row must be shown again when they are
			// reused for a full row.
			holder.rightPart.setVisibility(View.VISIBLE);
		}
		
		// Applied on every bind, because a recycled row keeps the checkbox visibility from its
		// previous use.
		if(isDeleteState){
			holder.left_checkbox.setVisibility(View.VISIBLE);
			holder.right_checkbox.setVisibility(View.VISIBLE);
		}else{
			holder.left_checkbox.setVisibility(View.GONE);
			holder.right_checkbox.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Returns false only when both URLs are non-empty and equal. An empty or missing image URL
	 * therefore always leads to a displayImage call.
	 */
	private boolean isNeedLoadImg(String infoImgUrl, String tagImgUrl){
		if(TextUtils.isEmpty(infoImgUrl)||TextUtils.isEmpty(tagImgUrl)||!infoImgUrl.equals(tagImgUrl))
			return true;
		
		return false;
	}
	
	/**
	 * Caches the views of one row so that findViewById runs once per inflated layout.
	 */
	class ViewHolder{
		
		RelativeLayout leftPart;
		RelativeLayout rightPart;
		/**点赞*/
		TextView left_praise_num;
		TextView left_time_text;
		/**点赞*/
		TextView right_praise_num;
		TextView right_time_text;
		/**图片部分*/
		ImageView left_channel_pic;
		ImageView right_channel_pic;
		
		TextView left_channel_title;
		TextView right_channel_title;
		
		CheckBox left_checkbox;
		CheckBox right_checkbox;
		
		TextView time_btn;
		
	}
	
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	public interface OnItemClickListener{
		void itemClick(VideoInfo video);
	}
}
