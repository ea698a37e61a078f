/*
 * Shows the user's collections in a ViewPager holding two fragments, news at page 0 and
 * originality at page 1. A RadioGroup whose left, center and right buttons map to pages 0, 1 and 2
 * is kept in step with the pager. The delete icon toggles a shared isDeleteState flag and passes
 * it to the fragment on the current page. Switching pages, by swipe or by button, first takes the
 * pages out of delete mode, so the flag and the fragments stay in agreement.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.fragment.MyCollectNewsFragment;
import com.torsarex.ylyq.activity.fragment.OriginalityCollectFragment;
import com.torsarex.ylyq.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener,ViewPager.OnPageChangeListener, RadioGroup.OnCheckedChangeListener {
    private RadioButton mLeftRadioBtn;
    private RadioButton mRightRadioBtn,mCenterRadioBtn;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private MyCollectNewsFragment mMyCollectNewsFragment;
    private OriginalityCollectFragment mOriginalityCollectFragment;
    /**
     * True while the fragment on the current page is in delete mode; one flag serves both pages.
     */
    private boolean isDeleteState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.my_collect);

        RadioGroup mRadioGroup = (RadioGroup) findViewById(R.id.select_group);
        mRadioGroup.setOnCheckedChangeListener(this);

        mLeftRadioBtn = (RadioButton) findViewById(R.id.left);
        mRightRadioBtn = (RadioButton) findViewById(R.id.right);
        mCenterRadioBtn = (RadioButton) findViewById(R.id.center);
        findViewById(R.id.delete_icon).setOnClickListener(this);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);

        mMyCollectNewsFragment = new MyCollectNewsFragment();
        mOriginalityCollectFragment = new OriginalityCollectFragment();
        fragments.add(mMyCollectNewsFragment);
        fragments.add(mOriginalityCollectFragment);
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete_icon:
                clickDeleteIcon();
                break;
            case R.id.left_icon:
                finish();
                break;

        }
    }

    /**
     * Toggles the flag and applies it only to the page shown; the other fragment keeps its
     * previous state.
     */
    private void clickDeleteIcon() {
        isDeleteState = !isDeleteState;
        int curIndex = viewPager.getCurrentItem();
        if (curIndex == 0) {
            mMyCollectNewsFragment.setDeleteState(isDeleteState);
        } else if (curIndex == 1) {
            mOriginalityCollectFragment.setDeleteState(isDeleteState);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Cleared here, so the next tap on the delete icon enters delete mode on the new page. A
        // swipe leaves the page still in delete mode, so both pages are told to leave it.
        if (isDeleteState) {
            isDeleteState = false;
            mMyCollectNewsFragment.setDeleteState(false);
            mOriginalityCollectFragment.setDeleteState(false);
        }
        // setChecked fires onCheckedChanged, whose own current-item check stops the pager from
        // moving again; e.g. a swipe to page 1 checks center, and onCheckedChanged sees item 1 and
        // does nothing more.
        switch (position) {
            case 0:
                if (!mLeftRadioBtn.isChecked()) {
                    mLeftRadioBtn.setChecked(true);
                }
                break;
            case 1:
                if (!mCenterRadioBtn.isChecked()) {
                    mCenterRadioBtn.setChecked(true);
                }
                break;
            case 2:
                if (!mRightRadioBtn.isChecked()) {
                    mRightRadioBtn.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Leaves delete mode while the old page is still current, because clickDeleteIcon applies
        // the toggle to viewPager.getCurrentItem(); after setCurrentItem below it would reach the
        // new page instead.
        if (isDeleteState) {
            //更改模式
            clickDeleteIcon();
        }
        switch (checkedId) {
            case R.id.center:
                if (viewPager.getCurrentItem() != 1) {
                    viewPager.setCurrentItem(1);
                }
                break;
            case R.id.left:
                if (viewPager.getCurrentItem() != 0) {
                    viewPager.setCurrentItem(0);
                }
                break;
            case R.id.right:
                if (viewPager.getCurrentItem() != 2) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }
}
