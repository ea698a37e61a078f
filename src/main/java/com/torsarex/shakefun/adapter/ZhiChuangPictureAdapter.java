/*
 * Backs a pager with page views the caller builds: page i is views.get(i). Each time the pager
 * instantiates that page, BitmapUtils fills its detail_picture image from urls.get(i). A loading
 * picture shows meanwhile and a default picture shows if the load fails. The views list sets the
 * page count, so urls needs at least as many entries.
 */
package com.torsarex.shakefun.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.torsarex.ylyq.R;

import java.util.List;

/**
 * Picture pager of the detail screens: page i is the given item_zhichuang_detail_picture view
 * showing the picture at urls[i].
 */
public class ZhiChuangPictureAdapter extends PagerAdapter {

	private List<View> mViews;
	private List<String> mUrls;
	private BitmapUtils mBitmapUtils;

	public ZhiChuangPictureAdapter(Context context, List<View> views, List<String> urls) {
		mViews = views;
		mUrls = urls;
		mBitmapUtils = new BitmapUtils(context);
		mBitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default_big);
		mBitmapUtils.configDefaultLoadingImage(R.drawable.img_loading_big);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so an identity check is enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		mBitmapUtils.display((ImageView) view.findViewById(R.id.detail_picture), mUrls.get(position));
		// Added here and removed in destroyItem, so the same view object can be attached again
		// when the pager comes back to it.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
