/*
 * Shows news as tabs, one NewsViewPagerFragment per channel the user has chosen. initData reads
 * the channels from NewsChannelManage and must run before initViews builds the pages from
 * titleArr. The add button opens NewsChannelManagerActivity; a returned ChannelItem, or a call to
 * refreshChannels, passes a new channel list to checkChannelPage. When the names differ, the pager
 * gets a new adapter built from fragments looked up in allMap, so a channel keeps the same
 * fragment instance across rebuilds.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.fragment.NewsViewPagerFragment;
import com.torsarex.ylyq.adapter.TableLayoutViewPagerAdapter;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.model.manager.NewsChannelManage;
import com.torsarex.ylyq.view.CategoryTabStrip;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 新闻界面
 */
public class NewsActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mViewPager;
    private CategoryTabStrip mTabLayout;

    private TableLayoutViewPagerAdapter pagerAdapter;
    /**
     * Shared with the adapter as its title source; changeChannelPage refills it in place.
     */
    private List<ChannelItem> titleArr = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private NewsChannelManage mNewsChannelManage;

    /**
     * Cache of every fragment created, keyed by categoryId and only ever added to, so a channel
     * removed and added again gets its earlier fragment back.
     */
    private LinkedHashMap<String,Fragment> allMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        initData();
        initViews();
    }

    private void initViews() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTabLayout = (CategoryTabStrip) findViewById(R.id.tabs);
        for (int i = 0; i < titleArr.size(); i++) {
            NewsViewPagerFragment fragment = new NewsViewPagerFragment();
            fragment.setChannelId(titleArr.get(i).categoryId);
            fragmentList.add(fragment);
            allMap.put(titleArr.get(i).categoryId,fragment);
        }

        pagerAdapter = new TableLayoutViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleArr);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout.setViewPager(mViewPager);
        findViewById(R.id.img_add).setOnClickListener(this);
        findViewById(R.id.img_search).setOnClickListener(this);
    }

    private void initData() {
        mNewsChannelManage = new NewsChannelManage();
        List<ChannelItem> channelItemsList = mNewsChannelManage.getUserChannel();
        for (int i = 0; i < channelItemsList.size(); i++) {
            ChannelItem item = channelItemsList.get(i);
            titleArr.add(item);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                Intent searchIntent = new Intent(this, SearchActivity.class);
                searchIntent.putExtra("type", 1);
                startActivity(searchIntent);
                break;
            case R.id.img_add:
                Intent intent = new Intent(NewsActivity.this, NewsChannelManagerActivity.class);
                // The reply is matched in onActivityResult on its result code, also 2001, not on
                // this request code.
                startActivityForResult(intent, 2001);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is tested, so the channel manager must finish with result code 2001
        // and put a ChannelItem under userList whose myChannel holds the new list.
        if (resultCode == 2001) {
            ChannelItem channelItem = (ChannelItem) data.getSerializableExtra("userList");
            checkChannelPage(channelItem);
        }
    }

    /**
     * Shows the stored user channels if they differ from the pages shown (after the channel sync).
     */
    public void refreshChannels() {
        ChannelItem item = new ChannelItem();
        item.myChannel = mNewsChannelManage.getUserChannel();
        checkChannelPage(item);
    }

    /**
     * Compares only categoryName, position by position: [A,B] against [B,A] differs at index 0 and
     * triggers a rebuild, while a changed categoryId under the same names does not. A size
     * difference alone is enough to rebuild.
     */
    private void checkChannelPage(ChannelItem channelItem) {
        //检查数据是否变化
        boolean isSame = true;
        if (titleArr.size() == channelItem.myChannel.size()) {
            for (int i = 0;i<titleArr.size();i++) {
                String name1 = titleArr.get(i).categoryName;
                String name2 = channelItem.myChannel.get(i).categoryName;
                if (!name1.equals(name2)) {
                    isSame = false;
                    break;
                }
            }
        }else {
            isSame = false;
        }
        if (!isSame) {
            changeChannelPage(channelItem);
        }
    }

    private void changeChannelPage(ChannelItem items) {
        titleArr.clear();
        titleArr.addAll(items.myChannel);
        // Fragments come from the allMap cache, so channels that stay keep their instance and only
        // new channels get a new fragment.
        List<Fragment> tempList = new ArrayList<>();
        for (int i = 0;i<titleArr.size();i++) {
            ChannelItem item = titleArr.get(i);
            tempList.add(getFragment(item.categoryId));
        }
        fragmentList.clear();
        fragmentList.addAll(tempList);
        tempList.clear();
        // A new adapter is set rather than only notifying the old one, so the pager re-reads the
        // page count and pages from the refilled lists.
        pagerAdapter = new TableLayoutViewPagerAdapter(getSupportFragmentManager(), fragmentList, titleArr);
        mViewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        mTabLayout.notifyDataSetChanged();
    }

    /**
     * Returns the cached fragment for channelId, or creates one, gives it the id and caches it.
     */
    private Fragment getFragment(String channelId) {
        Fragment fragment;
        if (allMap.containsKey(channelId)) {
            fragment = allMap.get(channelId);
        }else {
            NewsViewPagerFragment mFragment = new NewsViewPagerFragment();
            mFragment.setChannelId(channelId);
            allMap.put(channelId,mFragment);
            fragment = mFragment;
        }
        return fragment;
    }
}
