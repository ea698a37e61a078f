/*
 * Each page is the caller's view at that list index. The view is added to the pager when its page
 * is made, removed when the page is dropped, and serves as its own page key.
 */
package com.torsarex.ylyq.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over ready-made views, one page each.
 */
public class ViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> mViews;

    public ViewPagerAdapter(ArrayList<View> views) {
        mViews = views;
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
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view must leave the container here because instantiateItem adds it again later, and
        // a view cannot have two parents.
        container.removeView((View) object);
    }
}
