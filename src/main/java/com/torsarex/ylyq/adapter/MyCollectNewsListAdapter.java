/*
 * Binds a list of NewsInfo items to list rows in one of two layouts, chosen per item by
 * getItemViewType. Items whose news_type is "pic" get the three-image layout, and all others get
 * the left-image layout. getView inflates a layout only when no recycled view is passed in, keeps
 * its child views in a holder stored as the view's tag, and then fills text, images and the
 * checkbox from the item. The isDeleteState flag, set through setDeleteState, decides whether rows
 * show their checkbox, while the checked state comes from each NewsInfo. Images load through the
 * shared ImageLoader singleton, and each ImageView's tag remembers the last URL requested for it.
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
import com.torsarex.ylyq.model.ImageInfo;
import com.torsarex.ylyq.model.NewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MyCollectNewsListAdapter extends BaseAdapter {
	final int TYPE_TWO = 1;// 左图布局
	final int TYPE_THREE = 2;// 多图布局
	/**
	 * getViewTypeCount returns this value, so every id given out by getItemViewType (1 and 2 here)
	 * must stay below it for the list's view recycling.
	 */
	final int COUNT_TYPE = 4;
	private final LayoutInflater mInflater;
	private final ImageLoader mImageLoader;
	private Context context;
	/**
	 * Read only inside getView, so a change through setDeleteState reaches a row only when that
	 * row is bound again.
	 */
	private boolean isDeleteState = false;

	/**
	 * Held by reference as passed to the constructor, so changes made to that list by the caller
	 * show up here.
	 */
	private List<NewsInfo> listInfo;

	public MyCollectNewsListAdapter(Context context, List<NewsInfo> mListInfo) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		this.listInfo = mListInfo;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getItemViewType(int position) {
		// For example, news_type "pic" gives 2 (TYPE_THREE), and "spc", any other string or null
		// gives 1 (TYPE_TWO). Calling equals on the literal keeps a null type from throwing.
		String type = listInfo.get(position).news_type;
		if ("pic".equals(type)) {
			return TYPE_THREE;
		}
		return TYPE_TWO;
	}

	@Override
	public int getViewTypeCount() {
		return COUNT_TYPE;
	}

	@Override
	public int getCount() {
		return listInfo.size();
	}

	@Override
	public Object getItem(int position) {
		return listInfo.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTypeTwo holdTwo = null;
		ViewHolderTypeThree holdThree = null;
		int type = getItemViewType(position);
		// A fresh row is inflated with attachToRoot false, so the parent's layout params apply but
		// the list itself adds the view.
		if (convertView == null) {
			switch (type) {
			case TYPE_TWO:
				holdTwo = new ViewHolderTypeTwo();
				convertView = mInflater.inflate(R.layout.layout_news_adapter_left_pic,
						parent, false);
				holdTwo.layout_left_pic = (RelativeLayout) convertView
						.findViewById(R.id.layout_left_pic);
				holdTwo.leftPic = (ImageView) convertView
						.findViewById(R.id.left_pic);
				holdTwo.textTitle = (TextView) convertView
						.findViewById(R.id.text_title);
				holdTwo.text_zhuanti = (TextView) convertView
						.findViewById(R.id.text_zhuanti);
				holdTwo.lookNum = (TextView) convertView
						.findViewById(R.id.text_author);
				holdTwo.checkbox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				convertView.setTag(holdTwo);
				break;
			case TYPE_THREE:
				holdThree = new ViewHolderTypeThree();
				convertView = mInflater.inflate(R.layout.layout_news_adapter_center_pic,
						parent, false);
				holdThree.layout_center_layout = (RelativeLayout) convertView
						.findViewById(R.id.layout_center_layout);
				holdThree.textTitle = (TextView) convertView
						.findViewById(R.id.text_title);
				holdThree.lookNum = (TextView) convertView
						.findViewById(R.id.text_time);
				holdThree.textSource = (TextView) convertView
						.findViewById(R.id.text_author);
				holdThree.picOne = (ImageView) convertView
						.findViewById(R.id.left_pic);
				holdThree.picTwo = (ImageView) convertView
						.findViewById(R.id.center_pic);
				holdThree.picThree = (ImageView) convertView
						.findViewById(R.id.right_pic);
				holdThree.checkbox = (CheckBox) convertView
						.findViewById(R.id.checkbox);
				convertView.setTag(holdThree);
				break;
			}
		} else {
			// The list hands back only a recycled view of the same view type, so the tag cast
			// matches the holder class made for that type.
			switch (type) {
			case TYPE_TWO:
				holdTwo = (ViewHolderTypeTwo) convertView.getTag();
				break;
			case TYPE_THREE:
				holdThree = (ViewHolderTypeThree) convertView.getTag();
				break;
			}
		}

		NewsInfo info = listInfo.get(position);
		switch (type) {
		case TYPE_TWO:
			holdTwo.lookNum.setText(context.getString(R.string.look_num, info.look_num));
			holdTwo.textTitle.setText(info.news_title);
			// "spc" items still use the left-image layout but show the text_zhuanti label. Other
			// items hide it with INVISIBLE, which keeps its space, and clear its text so a
			// recycled row does not keep an old label.
			if ("spc".equals(info.news_type)) {
				holdTwo.text_zhuanti.setVisibility(View.VISIBLE);
				holdTwo.text_zhuanti.setText(R.string.zhuanti);
			} else {
				holdTwo.text_zhuanti.setVisibility(View.INVISIBLE);
				holdTwo.text_zhuanti.setText("");
			}
			if (info.news_img_url != null) {
				// The tag holds the URL last requested for this ImageView. When a recycled view
				// already shows the same URL, displayImage is skipped, which avoids a reload. When
				// news_img_url is null, neither the image nor the tag changes.
				String imgUrl = (String) holdTwo.leftPic.getTag();
				if (TextUtils.isEmpty(imgUrl) || !imgUrl.equals(info.news_img_url)) {
					mImageLoader.displayImage(info.news_img_url,
							holdTwo.leftPic,ImageLoaderOptions.getImageLoaderOptions());
				}
				holdTwo.leftPic.setTag(info.news_img_url);
			}
			// Visibility and checked state are both set on every bind, so a recycled row never
			// keeps the tick or visibility of the item it showed before.
			if (isDeleteState) {
				holdTwo.checkbox.setVisibility(View.VISIBLE);
			} else {
				holdTwo.checkbox.setVisibility(View.GONE);
			}
			holdTwo.checkbox.setChecked(info.isChecked);
			break;
		case TYPE_THREE:
			holdThree.textTitle.setText(info.news_title);
			holdThree.lookNum.setText(context.getString(R.string.look_num, info.look_num));
			holdThree.checkbox.setChecked(info.isChecked);
			if (isDeleteState) {
				holdThree.checkbox.setVisibility(View.VISIBLE);
			} else {
				holdThree.checkbox.setVisibility(View.GONE);
			}
			List<ImageInfo> imgList = info.news_imgs;
			// Images fill picOne, picTwo and picThree in list order. For example, a list of five
			// fills all three slots from entries 0 to 2, while a list of one fills only picOne.
			if (imgList != null && imgList.size() > 0) {
				// Any exception while binding images is caught and printed, so the row is still
				// returned with its text already set.
				try {
					if (imgList.size() >= 3) {
						String imgUrl = (String) holdThree.picOne.getTag();
						if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(0).url)) {
							mImageLoader.displayImage(imgList.get(0).url,
									holdThree.picOne,ImageLoaderOptions.getImageLoaderOptions());
						}
						imgUrl = (String) holdThree.picTwo.getTag();
						if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(1).url)) {
							mImageLoader.displayImage(imgList.get(1).url,
									holdThree.picTwo,ImageLoaderOptions.getImageLoaderOptions());
						}
						imgUrl = (String) holdThree.picThree.getTag();
						if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(2).url)) {
							mImageLoader.displayImage(imgList.get(2).url,
									holdThree.picThree,ImageLoaderOptions.getImageLoaderOptions());
						}
						// Tags are updated after the requests, so the next bind of this view
						// compares against these URLs.
						holdThree.picOne.setTag(imgList.get(0).url);
						holdThree.picTwo.setTag(imgList.get(1).url);
						holdThree.picThree.setTag(imgList.get(2).url);
					} else {
						if (imgList.size() >= 2) {
							String imgUrl = (String) holdThree.picOne.getTag();
							if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(0).url)) {
								mImageLoader.displayImage(imgList.get(0).url,
										holdThree.picOne,ImageLoaderOptions.getImageLoaderOptions());
							}
							imgUrl = (String) holdThree.picTwo.getTag();
							if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(1).url)) {
								mImageLoader.displayImage(imgList.get(1).url,
										holdThree.picTwo,ImageLoaderOptions.getImageLoaderOptions());
							}
							holdThree.picOne.setTag(imgList.get(0).url);
							holdThree.picTwo.setTag(imgList.get(1).url);
						} else {
							if (imgList.size() >= 1) {
								String imgUrl = (String) holdThree.picOne.getTag();
								if(TextUtils.isEmpty(imgUrl) || !imgUrl.equals(imgList.get(0).url)) { 
									mImageLoader.displayImage(imgList.get(0).url,
											holdThree.picOne,ImageLoaderOptions.getImageLoaderOptions());
								}
								holdThree.picOne.setTag(imgList.get(0).url);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}

		return convertView;
	}

	
	class ViewHolderTypeTwo {
		private RelativeLayout layout_left_pic;
		private ImageView leftPic;
		private TextView textTitle;
		private TextView lookNum;
		private TextView text_zhuanti;
		private CheckBox checkbox;
	}

	class ViewHolderTypeThree {
		private RelativeLayout layout_center_layout;
		private ImageView picOne;
		private ImageView picTwo;
		private ImageView picThree;
		private TextView textTitle;
		private TextView lookNum;
		private TextView textSource;
		private CheckBox checkbox;
	}

	public void setDeleteState(boolean isDeleteState) {
		this.isDeleteState = isDeleteState;
	}
}
