package com.torsarex.ylyq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Endless banner: with more than one image, page n shows image n % size, so the pager can keep
 * turning the same way.
 */
public class BannerViewPagerAdapter extends PagerAdapter {

    private ArrayList<ImageView> mViews;

    public BannerViewPagerAdapter(ArrayList<ImageView> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size() > 1 ? Integer.MAX_VALUE : mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // One image serves many pages: it moves to the page being made.
        ImageView view = mViews.get(position % mViews.size());
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }
}
