/*
 * Shows every adapter item in one horizontal row and slides the row sideways with the finger.
 * fillViews rebuilds all children whenever the adapter or its data changes. onMeasure sizes each
 * child without limits, and onLayout places the children left to right, shifted by mOffsetX.
 * trackDrag turns horizontal moves past the touch slop into new offsets, and each new offset
 * requests a fresh layout. A touch that ends without a drag becomes an item click.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * AdapterView that lays its items out in one row and scrolls them sideways by dragging. Every
 * item view is made at once, so it suits short lists.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /**
     * Pixels the row is shifted left, kept between 0 and the content width minus the view width.
     */
    private int mOffsetX;
    /**
     * Total width of all children, recorded in onLayout and used to bound the drag.
     */
    private int mContentWidth;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private final int mTouchSlop;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // A new adapter starts at the first item, because the old offset may exceed the new
        // content's width.
        mOffsetX = 0;
        fillViews();
    }

    private void fillViews() {
        removeAllViewsInLayout();
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getCount(); i++) {
                // No convertView is passed, so each rebuild creates a fresh view for every item.
                View child = mAdapter.getView(i, null, this);
                LayoutParams params = child.getLayoutParams();
                // Adding views in layout avoids a layout request per child; the single
                // requestLayout below covers the whole batch.
                addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // UNSPECIFIED lets each child take the size it wants, so wide items keep their full width
        // and the row can be wider than this view.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = child.getLayoutParams();
            child.measure(getChildMeasureSpec(unspecified, 0, params.width),
                    getChildMeasureSpec(unspecified, 0, params.height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // Width follows the parent's spec, and height is the tallest child within the parent's
        // limit. For example, children 120 and 80 pixels tall under a wrap_content height give
        // 120.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Starting at -mOffsetX shifts the whole row. With offset 100 and two children 200 wide,
        // the first spans -100 to 100 and the second 100 to 300.
        int x = -mOffsetX;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Adding the offset back gives the row's width whatever the scroll. In the example above,
        // x ends at 300, so mContentWidth is 400.
        mContentWidth = x + mOffsetX;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts, the gesture is taken from the item views; until then, taps still
        // reach them.
        return trackDrag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackDrag(ev);
        // Only an up event that ended a gesture without a drag counts as an item click.
        if (ev.getAction() == MotionEvent.ACTION_UP && !mDragging) {
            // A tap that no item view took is an item click.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (ev.getX() >= child.getLeft() && ev.getX() < child.getRight()) {
                    performItemClick(child, i, mAdapter.getItemId(i));
                    break;
                }
            }
        }
        return true;
    }

    private boolean trackDrag(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mLastX = mDownX;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                    // Keeps a scrolling parent from taking over a gesture that has turned
                    // sideways.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (mDragging) {
                    int maxOffset = Math.max(0, mContentWidth - getWidth());
                    // Moving the finger left raises the offset, clamped so the row stops at its
                    // ends. With 900 pixels of content in a 600-pixel view, the offset stops at
                    // 300.
                    mOffsetX = Math.max(0, Math.min(maxOffset, mOffsetX + (int) (mLastX - ev.getX())));
                    requestLayout();
                }
                // Updated on every move, so each step scrolls only by the distance moved since the
                // last event.
                mLastX = ev.getX();
                break;
        }
        return mDragging;
    }
}
