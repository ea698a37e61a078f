/*
 * Main screen with a bottom bar of four tabs, each hosting its own activity: news, live, original
 * content and the user's page, each with one inflated indicator view. onTabChanged recolors the
 * labels and checks the icon of the selected tab, matched by the tab tag strings. Start-up also
 * registers the push alias, runs an update check, preloads country phone codes when too few are
 * stored, and requests the channel categories. When those arrive, onAllCategorySuccess tells the
 * news tab to redraw its channels.
 */
package com.torsarex.ylyq.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.PreLoadCountryPhoneInfoManager;
import com.torsarex.ylyq.engine.requests.RequestChannelManager;
import com.torsarex.ylyq.engine.requests.RequestOriginalChannelManager;
import com.torsarex.ylyq.imp.OnAllCategoryCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import org.litepal.crud.DataSupport;

public class MainActivity extends TabActivity implements TabHost.OnTabChangeListener,
		OnAllCategoryCallback {
	private TabHost mTabHost;
	private TabWidget mTabWidget;
	/**
	 * Tab tags; onTabChanged and getLocalActivityManager find tabs by these strings, so they must
	 * stay distinct.
	 */
	private String news = "news", weishi = "weishi", weipai = "weipai",
			mine = "mine";
	private View newsView, playViewe, firstView, mineView;
	private TextView newsViewText, playViewText, firstViewText, mineViewText;
	private CheckBox newsViewIocn, playViewIocn, firstViewIocn, mineViewIocn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		initViews();
		setJPushAlias();
		checkUpdate();
	}

	private void checkUpdate() {

		// Lets the update check run over mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.forceUpdate(ShakefunApp.getInst());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Session tracking is paired: onResume here, onPause below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}


	private void setJPushAlias() {
		ShakefunApp.getInst().setJpushAliasAndTags();
	}

	private void initViews() {
		LayoutInflater mLayoutInflater = LayoutInflater.from(this);
		// All four tabs use one bottom-item layout; only the icon selector, the starting check
		// state and the label differ.
		newsView = mLayoutInflater.inflate(R.layout.layout_bottom_item, null);
		newsViewText = (TextView) newsView.findViewById(R.id.bottom_text);
		newsViewIocn = (CheckBox) newsView.findViewById(R.id.bottom_icon);
		newsViewIocn.setBackgroundResource(R.drawable.news_icon_selector);
		// The news icon starts checked because news is the first tab added and so the one shown
		// first.
		newsViewIocn.setChecked(true);
		newsViewText.setText(R.string.news);

		playViewe = mLayoutInflater.inflate(R.layout.layout_bottom_item, null);
		playViewText = (TextView) playViewe.findViewById(R.id.bottom_text);
		playViewIocn = (CheckBox) playViewe.findViewById(R.id.bottom_icon);
		playViewIocn.setBackgroundResource(R.drawable.play_icon_selector);
		playViewIocn.setChecked(false);
		playViewText.setText(R.string.weishi);

		firstView = mLayoutInflater.inflate(R.layout.layout_bottom_item, null);
		firstViewText = (TextView) firstView.findViewById(R.id.bottom_text);
		firstViewIocn = (CheckBox) firstView.findViewById(R.id.bottom_icon);
		firstViewIocn.setBackgroundResource(R.drawable.ori_icon_selector);
		firstViewIocn.setChecked(false);
		firstViewText.setText(R.string.weipai);

		mineView = mLayoutInflater.inflate(R.layout.layout_bottom_item, null);
		mineViewText = (TextView) mineView.findViewById(R.id.bottom_text);
		mineViewIocn = (CheckBox) mineView.findViewById(R.id.bottom_icon);
		mineViewIocn.setBackgroundResource(R.drawable.mine_icon_selector);
		// The mine icon's check state is left as the layout sets it.
		mineViewText.setText(R.string.mine);

		mTabHost = this.getTabHost();
		// The listener is set before setupTabs, so adding the first tab, which makes it current,
		// already runs onTabChanged for news and colors its label.
		mTabHost.setOnTabChangedListener(this);
		mTabWidget = mTabHost.getTabWidget();
		// Hides the strip under the indicators; the selection shows through icon state and text
		// color instead.
		mTabWidget.setStripEnabled(false);
		setupTabs();

		preLoadInfo();
		// Both category requests report back to this activity through OnAllCategoryCallback.
		new RequestChannelManager().getRecommendCategoryInfos(this, this);
		new RequestOriginalChannelManager().getOriginalCategoryInfos(this, this);
	}

	private void setupTabs() {
		// Each tab's content is an activity started by intent and kept by the local activity
		// manager under that tab's tag.
		mTabHost.addTab(mTabHost.newTabSpec(news).setIndicator(newsView)
				.setContent(new Intent(this, NewsActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(weishi).setIndicator(playViewe)
				.setContent(new Intent(this, LiveActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(weipai).setIndicator(firstView)
				.setContent(new Intent(this, OriginalityActivity.class)));
		mTabHost.addTab(mTabHost.newTabSpec(mine).setIndicator(mineView)
				.setContent(new Intent(this, MineActivity.class)));
	}

	@Override
	public void onTabChanged(String tabId) {
		// Each branch turns exactly one label blue and checks its icon, clearing the other three.
		if (weipai.equals(tabId)) {
			firstViewText.setTextColor(getResources().getColor(R.color.blue));
			newsViewText.setTextColor(getResources().getColor(R.color.black));
			playViewText.setTextColor(getResources().getColor(R.color.black));
			mineViewText.setTextColor(getResources().getColor(R.color.black));

			firstViewIocn.setChecked(true);
			newsViewIocn.setChecked(false);
			playViewIocn.setChecked(false);
			mineViewIocn.setChecked(false);
		} else if (news.equals(tabId)) {
			firstViewText.setTextColor(getResources().getColor(R.color.black));
			newsViewText.setTextColor(getResources().getColor(R.color.blue));
			playViewText.setTextColor(getResources().getColor(R.color.black));
			mineViewText.setTextColor(getResources().getColor(R.color.black));

			firstViewIocn.setChecked(false);
			newsViewIocn.setChecked(true);
			playViewIocn.setChecked(false);
			mineViewIocn.setChecked(false);
		} else if (weishi.equals(tabId)) {
			firstViewText.setTextColor(getResources().getColor(R.color.black));
			newsViewText.setTextColor(getResources().getColor(R.color.black));
			playViewText.setTextColor(getResources().getColor(R.color.blue));
			mineViewText.setTextColor(getResources().getColor(R.color.black));

			firstViewIocn.setChecked(false);
			newsViewIocn.setChecked(false);
			playViewIocn.setChecked(true);
			mineViewIocn.setChecked(false);
		} else {
			firstViewText.setTextColor(getResources().getColor(R.color.black));
			newsViewText.setTextColor(getResources().getColor(R.color.black));
			playViewText.setTextColor(getResources().getColor(R.color.black));
			mineViewText.setTextColor(getResources().getColor(R.color.blue));

			firstViewIocn.setChecked(false);
			newsViewIocn.setChecked(false);
			playViewIocn.setChecked(false);
			mineViewIocn.setChecked(true);
		}
	}

	/**
	 * The news tab was created before the channel sync stored its channels: it now shows them.
	 */
	@Override
	public void onAllCategorySuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Finds the tab's activity by its tag; it is null while the news tab has not been
				// started.
				NewsActivity newsActivity = (NewsActivity) getLocalActivityManager().getActivity(news);
				if (newsActivity != null) {
					newsActivity.refreshChannels();
				}
			}
		});
	}

	/**
	 * 初始化国家码
	 */
	private void preLoadInfo() {
		// Fewer than 20 stored country codes counts as an incomplete table and starts a fresh
		// preload; no callback is passed, so the result is not watched here.
		if (DataSupport.count(CountryPhoneInfo.class) < 20) {
			PreLoadCountryPhoneInfoManager mPreLoadManager = new PreLoadCountryPhoneInfoManager();
			mPreLoadManager.preLoadCountryPhoneNum(this, null);
		}
	}
}
