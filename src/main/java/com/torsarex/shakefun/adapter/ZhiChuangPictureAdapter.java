package com.torsarex.shakefun.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * Picture pager of the detail screens: page i is the inflated item_zhichuang_detail_picture view
 * i, showing picture url i.
 */
public class ZhiChuangPictureAdapter extends PagerAdapter {

	private List<View> mViews;
	private List<String> mUrls;
	private BitmapUtils bitmapUtils;

	public ZhiChuangPictureAdapter(Context context, List<View> views, List<String> urls) {
		mViews = views;
		mUrls = urls;
		bitmapUtils = new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		bitmapUtils.display((ImageView) view, mUrls.get(position));
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
