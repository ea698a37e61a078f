/*
 * Feeds a news list in which row 0 is always a banner carousel built from listInfo.bannerInfos,
 * and each later row shows lastInfos at position - 1 in one of three layouts chosen by its
 * news_type. getItemViewType picks the layout. getView inflates a layout only when no recycled
 * view is given, caches the child views in a holder stored as the view's tag, then fills text and
 * starts image loads through the shared ImageLoader. setViewPagerImage builds the carousel pages,
 * and updateBannerInfo reruns it on the banner holder saved in a field. Clicks on rows and banner
 * pages all go to one optional OnItemClickCallback.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.ImageInfo;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;
import com.torsarex.ylyq.tools.DisplayUtils;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.view.CycleRollViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *         新闻列表适配器
 */
public class NewsListViewAdapter extends BaseAdapter {
	/**
	 * View-type codes returned by getItemViewType; they run from 0 to COUNT_TYPE - 1, the range
	 * that getViewTypeCount declares.
	 */
	final int TYPE_ONE = 0;
	final int TYPE_TWO = 1;
	final int TYPE_THREE = 2;
	final int TYPE_FOUR = 3;
	final int COUNT_TYPE = 4;

	private final LayoutInflater mInflater;
	private final ImageLoader mImageLoader;
	/**
	 * Shared with the caller: getCount, getItem and getView read its lists on every call, so
	 * changes to it show after notifyDataSetChanged.
	 */
	private NewsInfoList listInfo;
	private Context context;

	/**
	 * Banner page images, emptied and refilled by each setViewPagerImage call and handed to the
	 * pager adapter.
	 */
	private ArrayList<ImageView> views = new ArrayList<ImageView>();

	/**
	 * Kept as a field rather than a local like the other holders, so updateBannerInfo can rebuild
	 * the carousel outside getView; it holds whichever banner row getView last inflated or
	 * rebound.
	 */
	ViewHolderTypeOne holderTypeOne = null;
	/**
	 * Set by setBannerInfoIsNull, and nothing in this class sets it back to false; while true,
	 * getView hides the banner row.
	 */
	private boolean bannerIsNull = false;

	// 0 = 轮播图 1 = 一张左图(默认) 2 = 多张中图 3 = 广告条
	@Override
	public int getItemViewType(int position) {
		// Position 0 is always the banner. Other positions read lastInfos at position - 1, and
		// unknown types fall back to the one-left-picture layout; for example, position 3 whose
		// item has news_type "pic" gives TYPE_THREE.
		int type = TYPE_ONE;
		if (position != 0) {
			type = TYPE_TWO;
			NewsInfo info = listInfo.lastInfos.get(position - 1);

			if ("arc".equals(info.news_type) || "spc".equals(info.news_type)) {
				type = TYPE_TWO;
			} else if ("pic".equals(info.news_type)) {
				type = TYPE_THREE;
			} else if ("ad".equals(info.news_type)) {
				Logger.i("info title = " + info.news_title + ", type = "
						+ info.news_type);
				type = TYPE_FOUR;
			}
		}
		return type;
	}

	/**
	 * 四种类型
	 */
	@Override
	public int getViewTypeCount() {
		return COUNT_TYPE;
	}

	/**
	 * item数
	 */
	@Override
	public int getCount() {
		// The extra 1 is the banner row, so an empty lastInfos still yields that single row.
		return listInfo.lastInfos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 returns the whole banner list rather than one NewsInfo, so callers must check
		// what they get.
		return position == 0 ? listInfo.bannerInfos
				: listInfo.lastInfos.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public NewsListViewAdapter(Context context, NewsInfoList mListInfo) {
		mInflater = LayoutInflater.from(context);
		this.context = context;
		listInfo = mListInfo;
		mImageLoader = ImageLoader.getInstance();
	}

	class ViewHolderTypeOne {
		private CycleRollViewPager banner;
		private TextView title_text;
	}

	/**
	 * 一张左图
	 */
	class ViewHolderTypeTwo {
		private RelativeLayout layout_left_pic;
		private TextView textTitle;
		private TextView lookNum;
		private TextView text_zhuanti;
		private ImageView leftPic;
	}

	/**
	 * 3张图
	 */
	class ViewHolderTypeThree {
		private RelativeLayout layout_center_layout;
		private TextView textTitle;
		private TextView lookNum;
		private TextView textSource;
		private ImageView picOne;
		private ImageView picTwo;
		private ImageView picThree;
	}

	/**
	 * 广告条
	 */
	class ViewHolderTypeFour {
		private ImageView pic;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolderTypeTwo holderTypeTwo = null;
		ViewHolderTypeThree holderTypeThree = null;
		ViewHolderTypeFour holderTypeFour = null;

		// Recycling relies on this type: ListView passes only a convertView inflated for the same
		// view type, so the tag casts below match their holders.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE_ONE:
				holderTypeOne = new ViewHolderTypeOne();
				convertView = mInflater.inflate(
						R.layout.layout_news_banner_adapter, parent, false);
				holderTypeOne.banner = (CycleRollViewPager) convertView
						.findViewById(R.id.banner);
				holderTypeOne.title_text = (TextView) convertView
						.findViewById(R.id.title_text);

				// The banner is sized to the full screen width and to DisplayUtils' image height.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holderTypeOne.banner
						.getLayoutParams();
				params.height = DisplayUtils.getImageHeight(context);
				params.width = DisplayUtils.getScreenWidth(context);

				holderTypeOne.banner.setLayoutParams(params);

				// The carousel and its title are filled only when banner items exist; otherwise
				// the row keeps its empty inflated layout.
				if (listInfo.bannerInfos != null
						&& listInfo.bannerInfos.size() > 0) {
					holderTypeOne.title_text
							.setText(listInfo.bannerInfos.get(0).news_title);

					final List<NewsInfo> bannerInfos = listInfo.bannerInfos;

					setViewPagerImage(bannerInfos, holderTypeOne);

					final ViewHolderTypeOne finalHolderTypeOne = holderTypeOne;
					holderTypeOne.banner
							.setOnViewPagerChangeListener(new CycleRollViewPager.OnViewPagerChangeListener() {

								@Override
								public void onPageSelected(int position) {
									// Pager positions run far past the list size; the modulo maps
									// them back by the list's present size, which a refresh may
									// change. With 3 banners, position 3001 shows banner 1's title.
									finalHolderTypeOne.title_text
											.setText(listInfo.bannerInfos
													.get(position % listInfo.bannerInfos.size()).news_title);
								}
							});
				}

				convertView.setTag(holderTypeOne);
				break;
			case TYPE_TWO:
				holderTypeTwo = new ViewHolderTypeTwo();
				convertView = mInflater.inflate(
						R.layout.layout_news_adapter_left_pic, parent, false);
				holderTypeTwo.layout_left_pic = (RelativeLayout) convertView
						.findViewById(R.id.layout_left_pic);
				holderTypeTwo.leftPic = (ImageView) convertView
						.findViewById(R.id.left_pic);
				holderTypeTwo.textTitle = (TextView) convertView
						.findViewById(R.id.text_title);
				holderTypeTwo.text_zhuanti = (TextView) convertView
						.findViewById(R.id.text_zhuanti);
				holderTypeTwo.lookNum = (TextView) convertView
						.findViewById(R.id.text_author);

				RelativeLayout.LayoutParams leftParam = (RelativeLayout.LayoutParams) holderTypeTwo.leftPic
						.getLayoutParams();
				// The picture is 85dp converted to pixels, and its width is 4/3 of that with
				// integer division; a 170 px height gives 680 / 3 = 226 px of width.
				int picHeight = DisplayUtils.dip2px(context, 85);
				int picWidth = picHeight * 4 / 3;
				leftParam.height = picHeight;
				leftParam.width = picWidth;
				holderTypeTwo.leftPic.setLayoutParams(leftParam);

				convertView.setTag(holderTypeTwo);
				break;
			case TYPE_THREE:
				holderTypeThree = new ViewHolderTypeThree();
				convertView = mInflater.inflate(
						R.layout.layout_news_adapter_center_pic, parent, false);

				holderTypeThree.layout_center_layout = (RelativeLayout) convertView
						.findViewById(R.id.layout_center_layout);
				holderTypeThree.textTitle = (TextView) convertView
						.findViewById(R.id.text_title);

				holderTypeThree.lookNum = (TextView) convertView
						.findViewById(R.id.text_time);
				holderTypeThree.textSource = (TextView) convertView
						.findViewById(R.id.text_author);
				holderTypeThree.picOne = (ImageView) convertView
						.findViewById(R.id.left_pic);
				holderTypeThree.picTwo = (ImageView) convertView
						.findViewById(R.id.center_pic);
				holderTypeThree.picThree = (ImageView) convertView
						.findViewById(R.id.right_pic);

				// Three pictures share the screen width minus 46dp of spacing, and each is 3/4 as
				// tall as its share; for a 1080 px screen with 138 px of spacing, (1080 - 138) / 3
				// = 314, then 314 * 3 / 4 = 235.
				int spaceWidth = DisplayUtils.dip2px(context, 46);
				int imgHeight = (DisplayUtils.getScreenWidth(context) - spaceWidth)
						/ 3 * 3 / 4;

				LinearLayout.LayoutParams oneParam = (LinearLayout.LayoutParams) holderTypeThree.picOne
						.getLayoutParams();
				oneParam.height = imgHeight;
				holderTypeThree.picOne.setLayoutParams(oneParam);

				LinearLayout.LayoutParams twoParam = (LinearLayout.LayoutParams) holderTypeThree.picTwo
						.getLayoutParams();
				twoParam.height = imgHeight;
				holderTypeThree.picTwo.setLayoutParams(twoParam);

				LinearLayout.LayoutParams threeParam = (LinearLayout.LayoutParams) holderTypeThree.picThree
						.getLayoutParams();
				threeParam.height = imgHeight;
				holderTypeThree.picThree.setLayoutParams(threeParam);

				convertView.setTag(holderTypeThree);
				break;
			case TYPE_FOUR:
				holderTypeFour = new ViewHolderTypeFour();
				convertView = mInflater.inflate(
						R.layout.layout_news_adapter_item_ad, parent, false);
				holderTypeFour.pic = (ImageView) convertView
						.findViewById(R.id.id_img);

				convertView.setTag(holderTypeFour);
				break;
			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_ONE:
				holderTypeOne = (ViewHolderTypeOne) convertView.getTag();
				break;

			case TYPE_TWO:
				holderTypeTwo = (ViewHolderTypeTwo) convertView.getTag();
				break;

			case TYPE_THREE:
				holderTypeThree = (ViewHolderTypeThree) convertView.getTag();
				break;

			case TYPE_FOUR:
				// If the recycled tag is not an ad holder, the cast throws and a new ad row is
				// inflated and returned in place of convertView; that new row is not given a tag.
				try {
					holderTypeFour = (ViewHolderTypeFour) convertView.getTag();
				} catch (Exception e) {
					holderTypeFour = new ViewHolderTypeFour();
					convertView = mInflater.inflate(
							R.layout.layout_news_adapter_item_ad, parent,
							false);
					holderTypeFour.pic = (ImageView) convertView
							.findViewById(R.id.id_img);
				}

				break;

			default:
				break;
			}
		}

		switch (type) {
		case TYPE_ONE:
			// The banner row's view may be reused, so visibility is set on every bind, both when
			// hiding and when showing.
			if (bannerIsNull) {
				convertView.setVisibility(View.GONE);
				holderTypeOne.banner.setVisibility(View.GONE);
				holderTypeOne.title_text.setVisibility(View.GONE);
			} else {
				convertView.setVisibility(View.VISIBLE);
				holderTypeOne.banner.setVisibility(View.VISIBLE);
				holderTypeOne.title_text.setVisibility(View.VISIBLE);
			}
			break;
		case TYPE_TWO:
			// position - 1 skips the banner row when indexing lastInfos.
			final NewsInfo info1 = listInfo.lastInfos.get(position - 1);
			holderTypeTwo.lookNum.setText(context.getString(R.string.look_num,
					info1.look_num));
			holderTypeTwo.textTitle.setText(info1.news_title);
			// Only "spc" items show the zhuanti label; other items keep its space with INVISIBLE
			// and clear its text, because the row may be reused.
			if ("spc".equals(info1.news_type)) {
				holderTypeTwo.text_zhuanti.setVisibility(View.VISIBLE);
				holderTypeTwo.text_zhuanti.setText(R.string.zhuanti);
			} else {
				holderTypeTwo.text_zhuanti.setVisibility(View.INVISIBLE);
				holderTypeTwo.text_zhuanti.setText("");
			}

			// The image tag records the URL already requested for this view; a load starts only
			// when it differs, so scrolling does not restart identical loads. A null URL shows the
			// placeholder instead of the previous picture.
			if (isNeedLoadImg(info1.news_img_url,
					(String) holderTypeTwo.leftPic.getTag())) {
				mImageLoader.displayImage(info1.news_img_url,
						holderTypeTwo.leftPic,
						ImageLoaderOptions.getImageLoaderOptions());
				holderTypeTwo.leftPic.setTag(info1.news_img_url);
			}

			// The listener is replaced on each bind so that a click reports the NewsInfo shown
			// now, not the one the row was first built for.
			holderTypeTwo.layout_left_pic
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickCallback != null) {
								mOnItemClickCallback.onItemClick(info1);
							}
						}
					});
			break;
		case TYPE_THREE:
			final NewsInfo info2 = listInfo.lastInfos.get(position - 1);
			holderTypeThree.textTitle.setText(info2.news_title);
			holderTypeThree.lookNum.setText(context.getString(R.string.look_num,
					info2.look_num));

			// Picture slots are filled in order, for up to three images. With fewer images, the
			// remaining slots are left as they were, and any exception during the loads is only
			// printed.
			List<ImageInfo> imgList = info2.news_imgs;
			if (imgList != null && imgList.size() > 0) {
				try {
					if (imgList.size() >= 3) {
						if (isNeedLoadImg(imgList.get(0).url,
								(String) holderTypeThree.picOne.getTag())) {
							mImageLoader.displayImage(imgList.get(0).url,
									holderTypeThree.picOne,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picOne.setTag(imgList.get(0).url);
						}
						if (isNeedLoadImg(imgList.get(1).url,
								(String) holderTypeThree.picTwo.getTag())) {
							mImageLoader.displayImage(imgList.get(1).url,
									holderTypeThree.picTwo,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picTwo.setTag(imgList.get(1).url);
						}
						if (isNeedLoadImg(imgList.get(2).url,
								(String) holderTypeThree.picThree.getTag())) {
							mImageLoader.displayImage(imgList.get(2).url,
									holderTypeThree.picThree,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picThree
									.setTag(imgList.get(2).url);
						}
					} else if (imgList.size() >= 2) {
						if (isNeedLoadImg(imgList.get(0).url,
								(String) holderTypeThree.picOne.getTag())) {
							mImageLoader.displayImage(imgList.get(0).url,
									holderTypeThree.picOne,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picOne.setTag(imgList.get(0).url);
						}
						if (isNeedLoadImg(imgList.get(1).url,
								(String) holderTypeThree.picTwo.getTag())) {
							mImageLoader.displayImage(imgList.get(1).url,
									holderTypeThree.picTwo,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picTwo.setTag(imgList.get(1).url);
						}
					} else if (imgList.size() >= 1) {
						if (isNeedLoadImg(imgList.get(0).url,
								(String) holderTypeThree.picOne.getTag())) {
							mImageLoader.displayImage(imgList.get(0).url,
									holderTypeThree.picOne,
									ImageLoaderOptions.getImageLoaderOptions());
							holderTypeThree.picOne.setTag(imgList.get(0).url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			holderTypeThree.layout_center_layout
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							if (mOnItemClickCallback != null) {
								mOnItemClickCallback.onItemClick(info2);
							}
						}
					});

			break;
		case TYPE_FOUR:
			// The ad image itself takes the click, since this layout has no wrapping container in
			// its holder.
			final NewsInfo info3 = listInfo.lastInfos.get(position - 1);

			if (isNeedLoadImg(info3.news_img_url,
					(String) holderTypeFour.pic.getTag())) {
				mImageLoader.displayImage(info3.news_img_url,
						holderTypeFour.pic,
						ImageLoaderOptions.getImageLoaderOptions());

				holderTypeFour.pic.setTag(info3.news_img_url);
			}

			holderTypeFour.pic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mOnItemClickCallback != null) {
						mOnItemClickCallback.onItemClick(info3);
					}
				}
			});

			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Asks for a load when either URL is empty or when the two differ; only a non-empty URL equal
	 * to the tag skips it. For example, "a" with tag "a" gives false, and null with tag "a" gives
	 * true.
	 */
	private boolean isNeedLoadImg(String infoImgUrl, String tagImgUrl) {
		return (TextUtils.isEmpty(infoImgUrl) || TextUtils.isEmpty(tagImgUrl) || !infoImgUrl
				.equals(tagImgUrl));
	}

	private void setViewPagerImage(final List<NewsInfo> bannerInfos,
			ViewHolderTypeOne holderTypeOne) {
		// Clearing first means only the current banner items become pages, and pages from an
		// earlier call are dropped.
		views.clear();
		for (int i = 0; i < bannerInfos.size(); i++) {
			ImageView iv = (ImageView) mInflater.inflate(
					R.layout.first_welcom_pager_item, null);
			// Each page's tag holds its NewsInfo, so the click listener can report the page that
			// was clicked.
			iv.setTag(bannerInfos.get(i));
			mImageLoader.displayImage(bannerInfos.get(i).news_img_url, iv,
					ImageLoaderOptions.getImageLoaderOptions());
			views.add(iv);
			iv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NewsInfo bannerInfo = (NewsInfo) v.getTag();

					if (mOnItemClickCallback != null) {
						mOnItemClickCallback.onItemClick(bannerInfo);
					}
				}
			});
		}

		// The first init argument is true only when there is more than one page; a single banner
		// is initialised with false.
		if (views.size() > 1) {
			holderTypeOne.banner.init(true, null, new BannerViewPagerAdapter(
					views));
		} else {
			holderTypeOne.banner.init(false, null, new BannerViewPagerAdapter(
					views));
		}

		holderTypeOne.title_text.setText(bannerInfos.get(0).news_title);
		// Starts at views.size() * 1000, a multiple of the page count, so the position maps to
		// page 0 and matches the title set above; with 3 banners the pager starts at 3000.
		holderTypeOne.banner.setCurrentItem(views.size() * 1000);
	}

	/**
	 * 更新bannerInfo
	 */
	public void updateBannerInfo() {
		// Uses the holder from the last time position 0 was inflated; it does nothing when there
		// are no banner items, or before position 0 is built (getView builds it from them then).
		final List<NewsInfo> bannerInfos = listInfo.bannerInfos;
		if (holderTypeOne != null && bannerInfos != null && bannerInfos.size() > 0) {
			setViewPagerImage(bannerInfos, holderTypeOne);
		}
	}

	/**
	 * 不显示bannerInfo
	 */
	public void setBannerInfoIsNull() {
		// Triggers a rebind so that getView hides the banner row right away.
		bannerIsNull = true;
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public interface OnItemClickCallback {
		public void onItemClick(NewsInfo info);
	}

	/**
	 * Optional; while it is null, clicks on rows and banner pages do nothing.
	 */
	private OnItemClickCallback mOnItemClickCallback;

	public void setOnItemClickCallback(OnItemClickCallback mOnItemClickCallback) {
		this.mOnItemClickCallback = mOnItemClickCallback;
	}
}
