/*
 * Hosts three news tabs, read, views and listen, that swap fragments into the news_content
 * container when tapped. Each tab tap resets every icon and label to its unchecked look before
 * marking the chosen one. On the read tab only, a ball button switches the read list between two
 * layouts and a search button opens NewsSearchActivity. The read fragment is shown first, and each
 * of the three fragments is created once and reused on every switch.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.shakefun.ui.travel.BaseFragmentActivity;
import com.torsarex.ylyq.R;

public class FirstNewsActivity extends BaseFragmentActivity implements View.OnClickListener {
	/**
	 * Kept as a ReadFragment rather than a plain Fragment because the ball handler calls
	 * changeAdapterLayout on it directly.
	 */
	private ReadFragment mReadFragment;
	private Fragment mViewsFragment, mListenFragment;
	private RelativeLayout mLeftPart, mCenterPart, mRightPart;
	private ImageView imgListener, imgViews, imgRead, btnSearch;
	private TextView leftText, centerText, rightText;
	private ImageView ballImg;
	/**
	 * Layout flag sent to the read fragment; it starts false, so the first ball tap sends true and
	 * the next sends false again.
	 */
	private boolean isBigPic = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_first_news);
		initViews();
	}

	private void initViews() {
		mReadFragment = new ReadFragment();
		mViewsFragment = new ViewsFragment();
		mListenFragment = new ListenFragment();
		// The read fragment goes into the container before any tab is tapped, which matches the
		// ball and search buttons being usable from the start.
		replace(R.id.news_content, mReadFragment);

		mLeftPart = (RelativeLayout) findViewById(R.id.leftPart);
		mLeftPart.setOnClickListener(this);
		mCenterPart = (RelativeLayout) findViewById(R.id.centerPart);
		mCenterPart.setOnClickListener(this);
		mRightPart = (RelativeLayout) findViewById(R.id.rightPart);
		mRightPart.setOnClickListener(this);
		imgListener = (ImageView) findViewById(R.id.img_listen);
		imgViews = (ImageView) findViewById(R.id.img_views);
		imgRead = (ImageView) findViewById(R.id.img_read);
		leftText = (TextView) findViewById(R.id.left_text);
		centerText = (TextView) findViewById(R.id.center_text);
		rightText = (TextView) findViewById(R.id.right_text);
		findViewById(R.id.backIcon).setOnClickListener(this);
		ballImg = (ImageView) findViewById(R.id.ball);
		ballImg.setOnClickListener(this);
		btnSearch = (ImageView)findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View views) {
		switch (views.getId()) {
		case R.id.backIcon:
			finish();
			break;
		case R.id.ball:
			// The flag flips before the call, so the fragment always receives the new state.
			isBigPic = !isBigPic;
			mReadFragment.changeAdapterLayout(isBigPic);
			break;
		case R.id.btn_search:
			startActivity(new Intent(this, NewsSearchActivity.class));
			break;
		case R.id.leftPart:
			replace(R.id.news_content, mReadFragment);
			changeViewSrc(imgRead, R.drawable.icon_read_checked);
			changeTextColor(leftText);
			// Ball and search act only on the read content, so they are shown again here and
			// hidden on the other two tabs.
			ballImg.setVisibility(View.VISIBLE);
			btnSearch.setVisibility(View.VISIBLE);
			break;
		case R.id.centerPart:
			replace(R.id.news_content, mViewsFragment);
			changeViewSrc(imgViews, R.drawable.icon_view_checked);
			changeTextColor(centerText);
			ballImg.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			break;
		case R.id.rightPart:
			replace(R.id.news_content, mListenFragment);
			changeViewSrc(imgListener, R.drawable.icon_listen_checked);
			changeTextColor(rightText);
			ballImg.setVisibility(View.GONE);
			btnSearch.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * All three icons are reset first and the chosen one is set last; in the other order the reset
	 * would overwrite it. Tapping centerPart, for example, leaves imgViews showing
	 * icon_view_checked and the other two showing their plain icons.
	 */
	private void changeViewSrc(ImageView view, int srcId) {
		imgListener.setImageResource(R.drawable.icon_listen);
		imgViews.setImageResource(R.drawable.icon_view);
		imgRead.setImageResource(R.drawable.icon_read);
		view.setImageResource(srcId);
	}
	
	/**
	 * Same reset-then-mark order as changeViewSrc: every label turns black, then the chosen one
	 * turns littleblue.
	 */
	private void changeTextColor(TextView view) {
		leftText.setTextColor(getResources().getColor(R.color.black));
		rightText.setTextColor(getResources().getColor(R.color.black));
		centerText.setTextColor(getResources().getColor(R.color.black));
		view.setTextColor(getResources().getColor(R.color.littleblue));
	}
}
