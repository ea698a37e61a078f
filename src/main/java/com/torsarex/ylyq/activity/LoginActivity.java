/*
 * Login screen that holds two login forms, account and phone verification code, in a swipeable
 * pager, and marks the active one with an underline under its heading. Tapping a heading moves the
 * pager, and a swipe reports back through onPageSelected, so both paths leave the same underline
 * visible. The back icon closes the screen.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.fragment.AccountLoginFragment;
import com.torsarex.ylyq.activity.fragment.VerifyCodeLoginFragment;
import com.torsarex.ylyq.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private ViewPager mViewPager;
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private View account_login_bottom_line;
	private View verify_code_login_bottom_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		initViews();
	}

	private void initViews() {
		findViewById(R.id.left_icon).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// Page order is fixed here: index 0 is the account form and index 1 the verification-code
		// form, and onClick and onPageSelected rely on it.
		fragmentList.add(new AccountLoginFragment());
		fragmentList.add(new VerifyCodeLoginFragment());
		FragmentAdapter mAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragmentList);
		mViewPager.setAdapter(mAdapter);
		mViewPager.addOnPageChangeListener(this);

		findViewById(R.id.left_part).setOnClickListener(this);
		findViewById(R.id.right_part).setOnClickListener(this);
		account_login_bottom_line = findViewById(R.id.account_login_bottom_line);
		verify_code_login_bottom_line = findViewById(R.id.verify_code_login_bottom_line);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_part:// 帐号登陆
			// setCurrentItem also fires onPageSelected when the page changes, which sets the same
			// underlines; setting them here as well covers a tap on the page already shown.
			mViewPager.setCurrentItem(0);

			account_login_bottom_line.setVisibility(View.VISIBLE);
			verify_code_login_bottom_line.setVisibility(View.INVISIBLE);
			break;
		case R.id.right_part:// 手机验证码登陆
			mViewPager.setCurrentItem(1);

			account_login_bottom_line.setVisibility(View.INVISIBLE);
			verify_code_login_bottom_line.setVisibility(View.VISIBLE);
			break;
		case R.id.left_icon:
			finish();
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Any position other than 0 counts as the verification-code page, which holds while the
		// pager has exactly two pages.
		if (position == 0) {
			account_login_bottom_line.setVisibility(View.VISIBLE);
			verify_code_login_bottom_line.setVisibility(View.INVISIBLE);
		} else {
			account_login_bottom_line.setVisibility(View.INVISIBLE);
			verify_code_login_bottom_line.setVisibility(View.VISIBLE);
		}
	}
}
