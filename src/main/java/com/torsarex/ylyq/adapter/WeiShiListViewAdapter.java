/*
 * Lays out a news-style list from one NewsInfoList. Row 0 is a swipeable banner of NewsInfo
 * pictures, and every later row shows two items from lastInfos side by side. getView inflates by
 * row type, keeps found views in a holder stored as the view's tag, and binds text, pictures
 * through the shared ImageLoader, and click listeners. Tapping a banner page or either half of a
 * row opens the detail screen through gotoDetailActivity. The banner holder is also kept in a
 * field so that update() can rebuild the banner pages later.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.VideoDetailActivity;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class WeiShiListViewAdapter extends BaseAdapter {
	private Context context;
	private NewsInfoList listInfo;
	private final LayoutInflater mInflater;
	/**
	 * The process-wide ImageLoader instance, used for both banner pages and row pictures.
	 */
	private final ImageLoader mImageLoader;
	final int TYPE_BANNER = 0;
	final int TYPE_RECOMMEND = 1;
	final int COUNT_TYPE = 2;
	/**
	 * Shared page list that setViewPagerImage refills; it is cleared first so pages from an
	 * earlier build are not kept.
	 */
	private ArrayList<View> views = new ArrayList<View>();
	/**
	 * Set when the banner row is inflated or rebound; update() reads it, so update() works only
	 * after row 0 has been shown.
	 */
	ViewHolderTypeOne holderTypeOne = null;
	public WeiShiListViewAdapter(Context context, NewsInfoList infos) {
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.listInfo = infos;
		mImageLoader = ImageLoader.getInstance();
	}
	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the banner; every other position is a paired row.
		return position ==0 ? TYPE_BANNER:TYPE_RECOMMEND;
	}
	@Override
	public int getViewTypeCount() {
		return COUNT_TYPE;
	}
	@Override
	public int getCount() {
		// One banner row plus one row per complete pair. Example: 7 items give 7/2+1 = 4 rows,
		// rows 1 to 3 use items 0 to 5, and item 6 is not shown; an empty list leaves just the
		// banner.
		return listInfo.lastInfos.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? listInfo.bannerInfos : listInfo.bannerInfos.get(position) ;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type picks the layout to inflate and the holder class read back from a recycled
		// view; the list recycles a view only into a row of the same type, so the casts match.
		int type = getItemViewType(position);
		ViewHolderTypeTwo holderTypeTwo = null;
		// A fresh view has its children looked up once and stored in a holder tag, so later binds
		// only read the tag.
		if (null == convertView) {
			switch (type) {
			case TYPE_RECOMMEND:
				holderTypeTwo = new ViewHolderTypeTwo();
				convertView = mInflater.inflate(R.layout.item_news, parent, false);
				holderTypeTwo.item_title_layout = (RelativeLayout) convertView.findViewById(R.id.item_title_layout);
				holderTypeTwo.right_part = (RelativeLayout) convertView.findViewById(R.id.right_part);
				holderTypeTwo.left_part = (RelativeLayout) convertView.findViewById(R.id.left_part);
				holderTypeTwo.title_text = (TextView) convertView.findViewById(R.id.title_text);
				holderTypeTwo.more_title_text = (TextView) convertView.findViewById(R.id.more_title_text);
				holderTypeTwo.left_img = (ImageView) convertView.findViewById(R.id.left_img);
				holderTypeTwo.left_news_source = (TextView) convertView.findViewById(R.id.left_news_source);
				holderTypeTwo.left_date = (TextView) convertView.findViewById(R.id.left_date);
				holderTypeTwo.left_title_text = (TextView) convertView.findViewById(R.id.left_title_text);
				holderTypeTwo.right_img = (ImageView) convertView.findViewById(R.id.right_img);
				holderTypeTwo.right_news_source = (TextView) convertView.findViewById(R.id.right_news_source);
				holderTypeTwo.right_date = (TextView) convertView.findViewById(R.id.right_date);
				holderTypeTwo.right_title_text = (TextView) convertView.findViewById(R.id.right_title_text);
				convertView.setTag(holderTypeTwo);
				break;
			// The banner pages are built only here, when the row is inflated; a recycled banner
			// view keeps its pages until update() rebuilds them.
			case TYPE_BANNER:
				holderTypeOne = new ViewHolderTypeOne();
				convertView = mInflater.inflate(R.layout.layout_news_banner_adapter, parent, false);
				holderTypeOne.banner = (ViewPager) convertView.findViewById(R.id.banner);
				List<NewsInfo> bannerInfos = listInfo.bannerInfos;
				setViewPagerImage(bannerInfos, holderTypeOne);
				holderTypeOne.banner.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageSelected(int position) {
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
				convertView.setTag(holderTypeOne);
			}
		} else {
			switch (type) {
			case TYPE_RECOMMEND:
				holderTypeTwo = (ViewHolderTypeTwo) convertView.getTag();
				break;
			case TYPE_BANNER:
				holderTypeOne = (ViewHolderTypeOne) convertView.getTag();
				break;
			}
		}
		switch (type) {
		case TYPE_RECOMMEND:
			// Row p uses items 2(p-1) and 2(p-1)+1, so row 1 shows items 0 and 1 and row 2 shows
			// items 2 and 3; getCount keeps these indices inside the list.
			final NewsInfo leftNews = listInfo.lastInfos.get((position-1)*2);
			final NewsInfo rightNews = listInfo.lastInfos.get((position-1)*2+1);
			// The header is set on every bind because recycled rows carry the previous state. Row
			// 1 shows the header titled 推薦 without "more", row 3 shows it titled 视频分类 with
			// "more", and all other rows hide it.
			if (position == 1) {
				holderTypeTwo.item_title_layout.setVisibility(View.VISIBLE);
				holderTypeTwo.title_text.setText(R.string.recommend);
				holderTypeTwo.more_title_text.setVisibility(View.GONE);
			} else if (position == 3) {
				holderTypeTwo.item_title_layout.setVisibility(View.VISIBLE);
				holderTypeTwo.title_text.setText("视频分类");
				holderTypeTwo.more_title_text.setVisibility(View.VISIBLE);
			} else {
				holderTypeTwo.item_title_layout.setVisibility(View.GONE);
			}
			// NewsInfo carries its source but no date, so the date fields stay empty.
			holderTypeTwo.left_date.setText("");
			holderTypeTwo.left_news_source.setText(leftNews.tokenSource);
			holderTypeTwo.left_title_text.setText(leftNews.news_title);
			// A null URL shows the loader's placeholder, so a recycled row drops its old picture.
			mImageLoader.displayImage(leftNews.news_img_url, holderTypeTwo.left_img, ImageLoaderOptions.getImageLoaderOptions());
			holderTypeTwo.right_date.setText("");
			holderTypeTwo.right_news_source.setText(rightNews.tokenSource);
			holderTypeTwo.right_title_text.setText(rightNews.news_title);
			mImageLoader.displayImage(rightNews.news_img_url, holderTypeTwo.right_img, ImageLoaderOptions.getImageLoaderOptions());
			// Listeners are replaced on each bind and capture this row's items, so a recycled row
			// opens the news it now shows.
			holderTypeTwo.left_part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetailActivity(leftNews);
				}
			});
			holderTypeTwo.right_part.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoDetailActivity(rightNews);
				}
			});
			break;
		}
		return convertView;
	}

	/**
	 * 跳转到详情页面
	 */
	private void gotoDetailActivity(final NewsInfo info) {
		// The title is shown as a toast first. The intent carries the item as the VideoInfo the
		// detail screen loads, opened from a list (flag "2"). The context must be an Activity,
		// since starting an activity from another context without FLAG_ACTIVITY_NEW_TASK throws.
		ToastUtil.showToast(context, info.news_title);
		// Only the id, title and image are copied into the VideoInfo; its other fields are not set
		// here.
		VideoInfo videoInfo = new VideoInfo();
		videoInfo.id = info.news_id;
		videoInfo.name = info.news_title;
		videoInfo.video_img = info.news_img_url;
		Intent intent = new Intent(context, VideoDetailActivity.class);
		intent.putExtra("VideoInfo", videoInfo);
		intent.putExtra("flag", "2");
		context.startActivity(intent);
	}

	/**
	 * 填充banner的方法
	 */
	private void setViewPagerImage(List<NewsInfo> bannerInfos, ViewHolderTypeOne holderTypeOne) {
		views.clear();
		for (int i = 0; i < bannerInfos.size(); i++) {
			// Inflated without a parent, so the layout's root comes back as the page view itself;
			// the cast needs that root to be an ImageView.
			ImageView iv = (ImageView) mInflater.inflate(R.layout.first_welcom_pager_item, null);
			// The item rides on the view's tag, and the click handler reads it back from the
			// tapped view instead of capturing the loop index.
			iv.setTag(bannerInfos.get(i));
			mImageLoader.displayImage(bannerInfos.get(i).news_img_url, iv, ImageLoaderOptions.getImageLoaderOptions());
			views.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NewsInfo bannerInfo = (NewsInfo) v.getTag();
					gotoDetailActivity(bannerInfo);
				}
			});
		}
		// A new pager adapter is set on each call so the pager picks up the rebuilt page list.
		holderTypeOne.banner.setAdapter(new ViewPagerAdapter(views));
	}

	/**
	 * Rebuilds only the banner pages from the current bannerInfos; the paired rows change only
	 * through notifyDataSetChanged.
	 */
	public void update () {
		List<NewsInfo> bannerInfos = listInfo.bannerInfos;
		setViewPagerImage(bannerInfos, holderTypeOne);
	}

	@Override
	public void notifyDataSetChanged() {
		// Only asks the list to rebind rows; a recycled banner view is not rebuilt here, which is
		// update()'s job.
		super.notifyDataSetChanged();
	}

	class ViewHolderTypeOne {
		private ViewPager banner;
	}

	class ViewHolderTypeTwo {
		private RelativeLayout item_title_layout;
		private RelativeLayout left_part;
		private RelativeLayout right_part;
		private TextView title_text;
		private TextView more_title_text;
		private ImageView left_img;
		private TextView left_news_source;
		private TextView left_date;
		private TextView left_title_text;
		private ImageView right_img;
		private TextView right_news_source;
		private TextView right_date;
		private TextView right_title_text;
	}
}
