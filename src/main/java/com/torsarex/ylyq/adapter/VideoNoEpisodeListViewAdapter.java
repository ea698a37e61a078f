/*
 * Feeds a two-row list for a video without episodes: row 0 shows the author, remarks, time and the
 * praise, collect and share buttons from a VideoDetailInfo, and row 1 holds a horizontal strip of
 * related videos driven by a nested HorizonListAdapter. getView inflates a row only when no view
 * is recycled, keeps its found views in a holder stored as the view's tag, then binds data and
 * click listeners on every call. All clicks go to one OnViewClickCallback set by the owner.
 * update() refreshes both this list and the nested strip.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.imp.OnNewsCommentEditIconClickListener;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.model.RelatedVideoInfo;
import com.torsarex.ylyq.model.VideoDetailInfo;
import com.torsarex.ylyq.view.CircleImageView;
import com.torsarex.ylyq.view.HorizontalListView;

import java.util.ArrayList;
import java.util.List;

/***
 * 视频类型的，无选集时fragment界面listview 的adapter
 */
public class VideoNoEpisodeListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Created only when the related-videos row is first inflated, so it stays null until then;
	 * update() checks for that.
	 */
	private HorizonListAdapter mHorizonListAdapter;
	private VideoDetailInfo mVideoDetailInfo;
	/**
	 * Related videos handed to the nested strip adapter when row 1 is inflated.
	 */
	private ArrayList<RelatedVideoInfo> mRelatedList;
	private List<NewsCommentInfo> infoList;

	public VideoNoEpisodeListViewAdapter(Context context, VideoDetailInfo info, ArrayList<RelatedVideoInfo> list, List<NewsCommentInfo> infoList) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		this.mVideoDetailInfo = info;
		this.mRelatedList = list;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		// The row count is fixed at two whatever the lists hold: row 0 is the detail block and row
		// 1 the related strip.
		return 2;
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds both rows, then the related strip; the nested adapter is notified only if row 1 has
	 * been inflated.
	 */
	public void update() {
		notifyDataSetChanged();
		if (null != mHorizonListAdapter) {
			mHorizonListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type picks both the layout to inflate and the holder class read back from a recycled
		// view; the list recycles a view only into a row of the same type, so the casts below
		// match.
		int type = getItemViewType(position);
		ViewHolderTypeOne holderTypeOne = null;
		ViewHolderTypeTwo holderTypetwo = null;
		// A new view is inflated against the parent without being attached, and its holder goes
		// into the tag so later binds skip the findViewById lookups.
		if (null == convertView) {
			switch (type) {
			case TYPE_ONE:
				holderTypeOne = new ViewHolderTypeOne();
				convertView = mInflater.inflate(R.layout.layout_video_adapter_share, parent, false);
				holderTypeOne.commentCountTextview = (TextView) convertView.findViewById(R.id.video_detail_comment_count);
				holderTypeOne.praiseImageView = (ImageView) convertView.findViewById(R.id.video_detail_praise);
				holderTypeOne.collectImageView = (ImageView) convertView.findViewById(R.id.video_detail_collect);
				holderTypeOne.shareImageView = (ImageView) convertView.findViewById(R.id.video_detail_share);

				holderTypeOne.videoDetailIcon = (CircleImageView) convertView.findViewById(R.id.video_adapter_icon);
				holderTypeOne.videoDetailName = (TextView) convertView.findViewById(R.id.video_adapter_name);
				holderTypeOne.videoDetailTime = (TextView) convertView.findViewById(R.id.video_adapter_time);
				holderTypeOne.fouseImageView = (ImageView) convertView.findViewById(R.id.video_adapter_fouse);
				holderTypeOne.videoDetailContent = (TextView) convertView.findViewById(R.id.video_adapter_content);
				convertView.setTag(holderTypeOne);
				break;
			case TYPE_TWO:  
				holderTypetwo = new ViewHolderTypeTwo();
				convertView = mInflater.inflate(R.layout.layout_video_adapter_related, parent, false);
				holderTypetwo.relateVideoListview = (HorizontalListView) convertView.findViewById(R.id.video_adapter_listview);
				
				// Each time row 1 is inflated, a new nested adapter replaces the earlier one, and
				// update() notifies only the latest.
				mHorizonListAdapter = new HorizonListAdapter(mContext, mRelatedList);
				holderTypetwo.relateVideoListview.setAdapter(mHorizonListAdapter);
				mHorizonListAdapter.setOnVideoItemListener(new HorizonListAdapter.OnVideoItemListener() {
					
					@Override
					public void onVideoItemClick(int position) {
						if (null != mOnViewClickCallback) {
							// The strip's own item listener reports only a position, so the view
							// argument is null and the callback must use the position to find the
							// related video.
							mOnViewClickCallback.onVideoItemClick(null, position);
						}
					}
				});
				convertView.setTag(holderTypetwo);
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				holderTypeOne = (ViewHolderTypeOne) convertView.getTag();
				break;
			case TYPE_TWO:
				holderTypetwo = (ViewHolderTypeTwo) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_ONE:
			// Without detail info, the texts and icons keep what the inflated or recycled view
			// shows, but the click listeners below are still set.
			if (null != mVideoDetailInfo) {
				holderTypeOne.videoDetailContent.setText(mVideoDetailInfo.remarks);
				holderTypeOne.videoDetailName.setText(mVideoDetailInfo.name);
				// Example: creatDate "10:30" and focus 15 give "10:30/關注15".
				holderTypeOne.videoDetailTime.setText(mVideoDetailInfo.creatDate + "/關注" + mVideoDetailInfo.focus);
				holderTypeOne.videoDetailIcon.setImgUrl(mVideoDetailInfo.userImg);
				// The praise and collect icons are set in both branches, so a recycled row never
				// keeps the previous state.
				if (mVideoDetailInfo.isLike) {
					holderTypeOne.praiseImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_prise_yes));
				} else {
					holderTypeOne.praiseImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_praise));
				}
				if (mVideoDetailInfo.isCollect) {
					holderTypeOne.collectImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_collect_yes));
				} else {
					holderTypeOne.collectImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_collect));
				}
			}
			// All three buttons pass position 0 and the tapped view itself, so the callback tells
			// praise, collect and share apart by the view.
			holderTypeOne.praiseImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mOnViewClickCallback) {
						mOnViewClickCallback.onViewClick(v, 0);
					}
				}
			});
			holderTypeOne.collectImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mOnViewClickCallback) {
						mOnViewClickCallback.onViewClick(v, 0);
					}
				}
			});
			
			holderTypeOne.shareImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (null != mOnViewClickCallback) {
						mOnViewClickCallback.onViewClick(v, 0);
					}
				}
			});
			break;
		case TYPE_TWO:
			// Taps on the strip's items reach onViewClick with the tapped item view and its index
			// in the strip. This path is separate from the nested adapter's onVideoItemClick path
			// above.
			holderTypetwo.relateVideoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (null != mOnViewClickCallback) {
						mOnViewClickCallback.onViewClick(view, position);
					}
				}
			});
			break;
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// With TYPE_ONE equal to 0 and TYPE_TWO equal to 1, each branch returns the position
		// unchanged; since getCount is 2, only these two positions occur.
		int itemType = position;
		if (position == 0) {
			itemType = TYPE_ONE;
		} else if (position == 1) {
			itemType = TYPE_TWO;
		}
		return itemType;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, which the list requires to lie from 0 up
		// to this count minus one.
		return TYPE_COUNT;
	}

	private final int TYPE_ONE = 0;
	private final int TYPE_TWO = 1;
	private int TYPE_COUNT = 2;

	/**
	 * 点击评论区的回调
	 */
	private OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener;

	public void setOnNewsCommentEditIconClickListener(OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener) {
		this.mOnNewsCommentEditIconClickListener = mOnNewsCommentEditIconClickListener;
	}

	class ViewHolderTypeOne {
		private CircleImageView videoDetailIcon;
		private TextView videoDetailName;
		private TextView videoDetailTime;
		private ImageView fouseImageView;
		private TextView videoDetailContent;
		private TextView commentCountTextview;
		private ImageView praiseImageView;
		private ImageView collectImageView;
		private ImageView shareImageView;
	}

	class ViewHolderTypeTwo {
		private HorizontalListView relateVideoListview;
	}

	/**
	 * Receives the clicks from the rows: onViewClick for the buttons of row 0 and for items tapped
	 * in the strip, and onVideoItemClick for the nested adapter's own item events.
	 */
	public interface OnViewClickCallback {
		public void onViewClick(View v, int position);
		public void onVideoItemClick(View v, int position);
	}

	private OnViewClickCallback mOnViewClickCallback;

	/**
	 * Listeners check for null at click time, so this may be set before or after the rows are
	 * shown, or left unset to ignore clicks.
	 */
	public void setOnViewClickCallback(OnViewClickCallback onViewClickCallback) {
		mOnViewClickCallback = onViewClickCallback;
	}
}
