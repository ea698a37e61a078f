package com.valratro.pulltorefresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * Wraps a list view: a pull down at its top asks for a refresh, a pull up at its end for more.
 * The caller ends either with onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends AbsListView> extends LinearLayout {

    private static final int PULL_DISTANCE_DP = 50;

    private T mRefreshableView;
    private FrameLayout mContent;
    private TextView mHeaderText;
    private TextView mFooterText;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View header = inflater.inflate(R.layout.xlistview_header, this, false);
        mHeaderText = (TextView) header.findViewById(R.id.xlistview_header_text);
        addView(header);

        mContent = new FrameLayout(context);
        mRefreshableView = createRefreshableView(context, attrs);
        mRefreshableView.setId(View.NO_ID);
        // The tag's attributes reach the wrapped view too; its visibility stays with this view.
        mRefreshableView.setVisibility(View.VISIBLE);
        mContent.addView(mRefreshableView, new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        View footer = inflater.inflate(R.layout.xlistview_footer, this, false);
        mFooterText = (TextView) footer.findViewById(R.id.xlistview_footer_text);
        mFooterText.setText(R.string.xlistview_footer_loading);
        mFooterText.setVisibility(GONE);
        addView(footer);
    }

    /**
     * Builds the wrapped view with the attributes of this view's layout tag (columns, spacing).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setEmptyView(View emptyView) {
        mContent.addView(emptyView);
        mRefreshableView.setEmptyView(emptyView);
    }

    /**
     * Shows or hides the refreshing header.
     */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mHeaderText.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mHeaderText.setVisibility(GONE);
        mFooterText.setVisibility(GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && mMode == Mode.BOTH
                && !mRefreshing && mOnRefreshListener != null) {
            float pulled = ev.getY() - mDownY;
            float distance = PULL_DISTANCE_DP * getResources().getDisplayMetrics().density;
            if (pulled > distance && isAtStart()) {
                mRefreshing = true;
                mHeaderText.setVisibility(VISIBLE);
                mOnRefreshListener.onPullDownToRefresh(this);
            } else if (pulled < -distance && isAtEnd()) {
                mRefreshing = true;
                mFooterText.setVisibility(VISIBLE);
                mOnRefreshListener.onPullUpToRefresh(this);
            }
        }
        // Taking the gesture also when the list is empty lets an empty view be pulled.
        return handled || mMode != Mode.DISABLED;
    }

    private boolean isAtStart() {
        View first = mRefreshableView.getChildAt(0);
        return mRefreshableView.getFirstVisiblePosition() == 0
                && (first == null || first.getTop() >= mRefreshableView.getPaddingTop());
    }

    private boolean isAtEnd() {
        return mRefreshableView.getLastVisiblePosition() == mRefreshableView.getCount() - 1;
    }

    /**
     * Which pulls are taken: both, or none.
     */
    public enum Mode {
        DISABLED, BOTH
    }

    /**
     * Told of a pull down (refresh) and of a pull up (more).
     */
    public interface OnRefreshListener2<V extends AbsListView> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }
}
