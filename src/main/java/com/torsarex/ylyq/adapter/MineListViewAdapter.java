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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Lays out a flat list of VideoInfo in the same two-per-row grid as the history list. Row n shows
 * items 2n and 2n+1. The left and right flat indexes are captured in final locals, so clicks
 * report both the index and the VideoInfo. The right half is bound in one of two branches, one for
 * the last row and one for all other rows, and a final check hides it on the short last row of an
 * odd-sized list. setDeleteState controls checkbox visibility on the next bind.
 */
public class MineListViewAdapter extends BaseAdapter {

	/**
	 * Shared with the caller, not copied, so the caller's edits appear at the next getView.
	 */
	List<VideoInfo> infoList;
	
	private Context context;
	
	private final LayoutInflater inflater;
	
	private final int itemWidth;
	
	private final ImageLoader mImageLoader;
	
	private boolean isDeleteState;
	
	public MineListViewAdapter(Context context, List<VideoInfo> list){
		this.context = context;
		infoList = list;
		inflater = LayoutInflater.from(context);
		itemWidth = DisplayUtils.getScreenWidth(context) / 2;
		mImageLoader = ImageLoader.getInstance();
	}
	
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
		// 6 items give 3 rows, 7 items give (7+1)/2 = 4 rows, and an empty list gives 0.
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
		if(null == convertView){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_item_my_channel, null);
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
		
		// Final so the left click listener below can capture the flat index, which is 2*position.
		final int leftIndex = position*2;
		final VideoInfo leftNewsInfo = infoList.get(leftIndex);
		
		holder.leftPart.setTag(leftNewsInfo);
		holder.left_checkbox.setChecked(leftNewsInfo.isChecked);
		
		holder.left_praise_num.setText(TextUtils.isEmpty(leftNewsInfo.likes)?"0":leftNewsInfo.likes);
		holder.left_praise_num.setText(leftNewsInfo.likes+"");
		holder.left_channel_title.setText(leftNewsInfo.name);
		holder.left_time_text.setText(DateUtil.getDateStr(leftNewsInfo.createDate));
		String tagUrl = (String)holder.left_channel_pic.getTag();
		// equals is called on the stored tag, so a null video_img only causes a reload here and
		// never throws.
		if(TextUtils.isEmpty(tagUrl)||!tagUrl.equals(leftNewsInfo.video_img)){
			mImageLoader.displayImage(leftNewsInfo.video_img, holder.left_channel_pic,ImageLoaderOptions.getImageLoaderOptions());
			holder.left_channel_pic.setTag(leftNewsInfo.video_img);
		}
		
		// The last row has a right item only when the size is even. For 4 items, position 1 binds
		// index 3. For 5 items, position 2 binds nothing on the right, and the check further down
		// hides that half.
		if(position == getCount() - 1){
			// The last row of an odd-sized list has no right item
			if(infoList.size()%2 == 0){
				// Captured by the click listener, so the callback receives the flat list index
				// 2*position+1.
				final int index = position*2+1;
				
				final VideoInfo rightNewsInfo = infoList.get(index);
				
				holder.rightPart.setVisibility(View.VISIBLE);
				holder.rightPart.setTag(rightNewsInfo);
				holder.right_checkbox.setChecked(rightNewsInfo.isChecked);
				holder.right_praise_num.setText(TextUtils.isEmpty(rightNewsInfo.likes)?"0":rightNewsInfo.likes);
				// A new listener is created on each bind. The index comes from this bind, and the
				// VideoInfo comes from the tag set a few lines above, so the two match.
				holder.rightPart.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(mOnItemClickListener != null)
							mOnItemClickListener.itemClick(index, (VideoInfo)v.getTag());
					}
				});
				holder.right_praise_num.setText(rightNewsInfo.likes+"");
				holder.right_channel_title.setText(rightNewsInfo.name);
				holder.right_time_text.setText(DateUtil.getDateStr(rightNewsInfo.createDate));
				String rightTagUrl = (String)holder.right_channel_pic.getTag();
				if(TextUtils.isEmpty(rightTagUrl)||!rightTagUrl.equals(rightNewsInfo.video_img)){
					mImageLoader.displayImage(rightNewsInfo.video_img, holder.right_channel_pic,ImageLoaderOptions.getImageLoaderOptions());
					holder.right_channel_pic.setTag(rightNewsInfo.video_img);
				}				
			}
		}else{
			// A row that is not the last always has a full pair, so its right item always exists
			// and must be made visible again after recycling.
			holder.rightPart.setVisibility(View.VISIBLE);
			final int index = position*2+1;
			final VideoInfo rightNewsInfo = infoList.get(index);
			
			holder.rightPart.setTag(rightNewsInfo);
			holder.right_checkbox.setChecked(rightNewsInfo.isChecked);
			holder.right_praise_num.setText(TextUtils.isEmpty(rightNewsInfo.likes)?"0":rightNewsInfo.likes);
			holder.rightPart.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mOnItemClickListener != null)
						mOnItemClickListener.itemClick(index, (VideoInfo)v.getTag());
				}
			});
			
			holder.right_praise_num.setText(rightNewsInfo.likes+"");
			holder.right_channel_title.setText(rightNewsInfo.name);
			holder.right_time_text.setText(DateUtil.getDateStr(rightNewsInfo.createDate));
			String rightTagUrl = (String)holder.right_channel_pic.getTag();
			if(TextUtils.isEmpty(rightTagUrl)||!rightTagUrl.equals(rightNewsInfo.video_img)){
				mImageLoader.displayImage(rightNewsInfo.video_img, holder.right_channel_pic,ImageLoaderOptions.getImageLoaderOptions());
				holder.right_channel_pic.setTag(rightNewsInfo.video_img);
			}
		}
		
		holder.leftPart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mOnItemClickListener != null)
					mOnItemClickListener.itemClick(leftIndex, (VideoInfo)v.getTag());
			}
		});
		
		// There is no even-size branch here, because both binding branches above already set the
		// right half VISIBLE whenever a right item exists. Only the odd-sized last row (size/2 ==
		// position) is hidden.
		if(infoList.size()%2 != 0){
			if(infoList.size()/2 == position){
				holder.rightPart.setVisibility(View.INVISIBLE);
			}else{
				holder.rightPart.setVisibility(View.VISIBLE);
			}
		}
		// Applied on every bind, so a recycled row never keeps checkbox visibility from its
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
	 * Caches the views of one two-item row so that findViewById runs only once per inflated
	 * layout.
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
	}
	
	private OnItemClickListener mOnItemClickListener;
	
	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener){
		this.mOnItemClickListener = mOnItemClickListener;
	}
	
	/**
	 * index is the item's position in the flat list: 2*row for the left half and 2*row+1 for the
	 * right half.
	 */
	public interface OnItemClickListener{
		void itemClick(int index, VideoInfo video);
	}
}
