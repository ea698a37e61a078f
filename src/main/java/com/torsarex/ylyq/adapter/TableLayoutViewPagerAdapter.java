package com.torsarex.ylyq.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.torsarex.ylyq.model.ChannelItem;

import java.util.List;

/**
 * One fragment page per channel, titled with the channel name. Pages leave the fragment manager
 * when the adapter is replaced, so a new adapter can take the same fragments in a new order.
 */
public class TableLayoutViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> mFragments;
    private List<ChannelItem> mChannels;

    public TableLayoutViewPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<ChannelItem> channels) {
        super(fm);
        mFragments = fragments;
        mChannels = channels;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mChannels.get(position).categoryName;
    }
}
