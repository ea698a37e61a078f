package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.LiveInfo;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.DateUtil;
import com.torsarex.ylyq.tools.DisplayUtils;
import com.torsarex.ylyq.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds one row per LiveInfo: an avatar, name, time, title and a full-width 16:9 image. Live
 * entries take these values from the LiveInfo itself. Other entries take them from its nested
 * videoInfo. Both kinds share the same ImageView tag, which is used to skip reloading an image
 * that is already shown.
 */
public class LiveListAdapter extends BaseAdapter {

	private final LayoutInflater inflater;

	private List<LiveInfo> infoList;
	
	private final ImageLoader mImageLoader;
	
	private final int mItemWidth;
	private final int mItemHeight;
	
	public LiveListAdapter(Context context,List<LiveInfo> list){
		infoList = list;
		inflater = LayoutInflater.from(context);
		mImageLoader = ImageLoader.getInstance();
		
		// Integer division runs before the multiplication. A 1080 px screen gives 1040 wide and
		// 1040/16*9 = 585 high. A 1100 px screen gives 1060 wide, 1060/16 = 66 and 66*9 = 594.
		mItemWidth = DisplayUtils.getScreenWidth(context)-40;
		mItemHeight = mItemWidth / 16 * 9;
	}
	
	@Override
	public int getCount() {
		return infoList.size();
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
		if(convertView == null){
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_live_list, null);
			holder.user_icon = (CircleImageView)convertView.findViewById(R.id.user_icon);
			holder.user_name = (TextView)convertView.findViewById(R.id.user_name);
			holder.publish_time = (TextView)convertView.findViewById(R.id.publish_time);
			holder.item_title = (TextView)convertView.findViewById(R.id.item_title);
			holder.item_image = (ImageView)convertView.findViewById(R.id.item_image);
			// Set only at inflate time, because every row uses the same size.
			holder.item_image.setLayoutParams(new LinearLayout.LayoutParams(mItemWidth, mItemHeight));
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		LiveInfo info = infoList.get(position);
		
		if(info.is_live)
		{
			holder.user_icon.setImgUrl(info.headImg);
			holder.user_name.setText(info.name);
			holder.publish_time.setText(DateUtil.getDateStr(info.createDate));
			holder.item_title.setText(info.remarks);
			
			String tagUrl = (String)holder.item_image.getTag();
			// Reloads when the view has no tag yet or when it shows a different URL. imgUrl must
			// be non-null once a tag exists, because equals is called on it.
			if(TextUtils.isEmpty(tagUrl)||!info.imgUrl.equals(tagUrl)){
				mImageLoader.displayImage(info.imgUrl, holder.item_image, ImageLoaderOptions.getImageLoaderOptions());
				holder.item_image.setTag(info.imgUrl);
			}
		}else{
			// For entries that are not live, videoInfo must be set, and so must video_img once the
			// image view carries a tag.
			VideoInfo mVideoInfo = info.videoInfo;
			holder.user_icon.setImgUrl(mVideoInfo.user_img);
			holder.user_name.setText(mVideoInfo.name);
			holder.publish_time.setText(DateUtil.getDateStr(mVideoInfo.createDate));
			holder.item_title.setText(mVideoInfo.remarks);
			
			String tagUri = (String)holder.item_image.getTag();
			if(TextUtils.isEmpty(tagUri)||!mVideoInfo.video_img.equals(tagUri)){
				mImageLoader.displayImage(mVideoInfo.video_img, holder.item_image, ImageLoaderOptions.getImageLoaderOptions());
				holder.item_image.setTag(mVideoInfo.video_img);
			}
		}
		
		return convertView;
	}

	class ViewHolder{
		CircleImageView user_icon;
		TextView user_name;
		TextView publish_time;
		TextView item_title;
		ImageView item_image;
	}
}
