/*
 * Keeps a row of tab titles in step with a ViewPager. setViewPager listens for page changes and
 * builds one title per adapter page. Tapping a title moves the pager, and each page change selects
 * the matching title and scrolls it into view. The pager must already have its adapter when
 * setViewPager is called, because notifyDataSetChanged reads it at once.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * Scrollable row of tab titles taken from a ViewPager's adapter. Tapping a title shows its page;
 * the title of the page shown is selected.
 */
public class CategoryTabStrip extends HorizontalScrollView {

    private final LinearLayout mTabsContainer;
    private ViewPager mViewPager;

    public CategoryTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        // A HorizontalScrollView takes only one child, so every tab goes into this row. Its
        // wrap_content width lets the row grow past the screen and scroll.
        addView(mTabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the titles from the pager's adapter.
     */
    public void notifyDataSetChanged() {
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mViewPager.getAdapter();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = (TextView) inflater.inflate(R.layout.category_tab_item, mTabsContainer, false);
            tab.setText(adapter.getPageTitle(i));
            // The final copy ties each listener to its own index, so tapping the third title calls
            // setCurrentItem(2).
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabsContainer.addView(tab);
        }
        // Marks the current page right after the titles are built, because the page listener fires
        // only on later changes.
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        View tab = mTabsContainer.getChildAt(position);
        if (tab != null) {
            // Scrolls so that the selected title's left edge meets the strip's left edge, as far
            // as the row's width allows.
            smoothScrollTo(tab.getLeft(), 0);
        }
    }
}
