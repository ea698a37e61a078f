/*
 * Builds a tabbed pager of originality channels. initTabs copies the channel list from
 * NewsChannelManage, then initViews creates one fragment per channel, hands both lists to the
 * pager adapter and links the tab bar to the pager. The search icon opens SearchActivity with type
 * 2.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.fragment.OriginalityViewPagerFragment;
import com.torsarex.ylyq.adapter.TableLayoutViewPagerAdapter;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.model.manager.NewsChannelManage;

import java.util.ArrayList;
import java.util.List;

public class OriginalityActivity extends BaseActivity implements
		View.OnClickListener {
	private TabLayout mTableLayout;
	private ViewPager mViewPager;
	private TableLayoutViewPagerAdapter pagerAdapter;
	private List<ChannelItem> titleArr = new ArrayList<ChannelItem>();
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_originality);
		// initTabs must run first, since initViews creates one fragment per entry in titleArr.
		initTabs();
		initViews();
	}

	private void initTabs() {
		List<ChannelItem> channelItemsList = new NewsChannelManage().getOriginalityChannel();
		for (int i = 0; i < channelItemsList.size(); i++) {
			ChannelItem item = channelItemsList.get(i);
			titleArr.add(item);
		}

	}

	private void initViews() {
		findViewById(R.id.originality_search_imageview).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.originality_viewpager);
		//传ID标识我是那个栏目下的Fragment
		for (int i = 0; i < titleArr.size(); i++) {
			OriginalityViewPagerFragment fragment = new OriginalityViewPagerFragment();
			// Fragments and titles are added at the same index, so tab i shows the fragment for
			// channel i.
			fragment.setChannelId(titleArr.get(i).categoryId);
			fragmentList.add(fragment);
		}

		pagerAdapter = new TableLayoutViewPagerAdapter(
				getSupportFragmentManager(), fragmentList, titleArr);
		mViewPager.setAdapter(pagerAdapter);
		mTableLayout = (TabLayout) findViewById(R.id.originality_tabs);
		mTableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		// Scrollable mode lets many channels share one row; setupWithViewPager builds the tabs
		// from the adapter.
		mTableLayout.setupWithViewPager(mViewPager);

		// Draws the tab bar above any sibling views that overlap it.
		mTableLayout.bringToFront();
		Log.i("layout", "====" + mTableLayout.getTabCount());
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.originality_search_imageview:
			Intent intent = new Intent(OriginalityActivity.this, SearchActivity.class);
			intent.putExtra("type",2);
			startActivity(intent);
			break;
		}
	}
}
