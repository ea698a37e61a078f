/*
 * Adds pull gestures to a ListView by reading each gesture after the list has handled it. A
 * downward pull of more than 50 dp that ends with position 0 visible calls onRefresh. An upward
 * pull of the same size that ends at the last position, or a tap on the footer, calls onLoadMore,
 * but only after setPullLoadEnable(true). Each request sets a busy flag that blocks repeats until
 * the caller answers with stopRefresh or stopLoadMore.
 */
package com.valratro.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * ListView with a refresh header (a pull down past the top) and a load-more footer (a tap on it,
 * or a pull up at the end). The header takes position 0, so item n is at position n + 1.
 */
public class XListView extends ListView {

    private static final int PULL_DISTANCE_DP = 50;

    private TextView mHeaderText;
    private TextView mFooterText;
    private IXListViewListener mListViewListener;
    /**
     * Refresh is allowed unless turned off, while load-more starts off.
     */
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable;
    private boolean mRefreshing;
    private boolean mLoading;
    private float mDownY;

    public XListView(Context context) {
        super(context);
        init(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
        // Added as not selectable, so taps on the header never become item clicks.
        addHeaderView(header, null, false);

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden until setPullLoadEnable(true) shows it.
        mFooterText.setVisibility(GONE);
        addFooterView(footer, null, false);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListViewListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        mFooterText.setVisibility(enable ? VISIBLE : GONE);
    }

    public void stopRefresh() {
        mRefreshing = false;
        mHeaderText.setVisibility(GONE);
    }

    public void stopLoadMore() {
        mLoading = false;
        // Restores the idle label; the footer stays visible as long as load-more is enabled.
        mFooterText.setText(R.string.xlistview_footer_more);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The list handles the gesture first, so normal scrolling is unaffected; this code only
        // compares where the gesture began and ended.
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float pulled = ev.getY() - mDownY;
            // Converts the threshold to pixels; at density 3, a pull must exceed 150 pixels.
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            // Position 0 is the header, so this checks that the header row is on screen.
            if (pulled > distance && getFirstVisiblePosition() == 0) {
                startRefresh();
            } else if (pulled < -distance && getLastVisiblePosition() == getCount() - 1) {
                startLoadMore();
            }
        }
        return handled;
    }

    private void startRefresh() {
        // The flag keeps a second pull from calling onRefresh again while a refresh is running.
        if (mPullRefreshEnable && !mRefreshing && mListViewListener != null) {
            mRefreshing = true;
            mHeaderText.setVisibility(VISIBLE);
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (mPullLoadEnable && !mLoading && mListViewListener != null) {
            mLoading = true;
            mFooterText.setText(R.string.xlistview_footer_loading);
            mListViewListener.onLoadMore();
        }
    }

    /**
     * Told when the user asks for the first page again or for the next page.
     */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
