/*
 * A ViewPager that, once init is called with auto-scroll on, advances one page every five seconds
 * and wraps after the last page. ViewPagerTask picks the next index and messages the handler,
 * which moves the pager and reschedules the task; while a drag is under way, both wait another
 * interval. The page listener records the selected position and time, so a page picked moments
 * before is not skipped. Detaching removes every pending callback and message.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.torsarex.ylyq.activity.fragment.NewsViewPagerFragment;

import java.util.ArrayList;

public class CycleRollViewPager extends ViewPager {

	private final int ROLL_DURATION = 5000;
	private ArrayList<ImageView> dots;
	private int currentItem;
	private PagerAdapter adapter;
	private boolean isDraging = false;
	/**
	 * When the fragment's shared scroll state is idle or no drag is under way, it shows
	 * currentItem and schedules the next task run; otherwise it checks again after another
	 * interval.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			if (NewsViewPagerFragment.curScrollState == ViewPager.SCROLL_STATE_IDLE
					|| !isDraging) {
				CycleRollViewPager.this.setCurrentItem(currentItem);
				handler.postDelayed(viewPagerTask, ROLL_DURATION);
			} else {
				handler.sendMessageDelayed(handler.obtainMessage(),
						ROLL_DURATION);
			}
		}
	};
	private ViewPagerTask viewPagerTask;
	private OnViewPagerChangeListener onViewPagerChangeListener;
	/**
	 * Time of the last page selection, compared against 2200 ms in ViewPagerTask.
	 */
	private long currentTimeMillis = 0;

	public CycleRollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (viewPagerTask == null) {
			viewPagerTask = new ViewPagerTask();
		}
	}

	public CycleRollViewPager(Context context) {
		super(context);
		if (viewPagerTask == null) {
			viewPagerTask = new ViewPagerTask();
		}
	}

	public void init(boolean AutoScroll, ArrayList<ImageView> dots,
			PagerAdapter adapter) {
		this.dots = dots;
		this.adapter = adapter;
		this.setOnPageChangeListener(new SimpleOnPageChangeListener());
		this.setAdapter(adapter);
		if (AutoScroll) {
			handler.postDelayed(viewPagerTask, ROLL_DURATION);
		}
	}

	public void setOnViewPagerChangeListener(
			OnViewPagerChangeListener onViewPagerChangeListener) {
		this.onViewPagerChangeListener = onViewPagerChangeListener;
	}

	class SimpleOnPageChangeListener implements OnPageChangeListener {

		int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
			// The settling and idle states both clear the flag.
			if (SCROLL_STATE_DRAGGING == state) {
				isDraging = true;
			} else {
				isDraging = false;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			currentTimeMillis = System.currentTimeMillis();
			currentItem = position;
			oldPosition = position;

			if (onViewPagerChangeListener != null) {
				onViewPagerChangeListener.onPageSelected(position);
			}
		}

	}

	public interface OnViewPagerChangeListener {
		public void onPageSelected(int position);
	}

	public class ViewPagerTask implements Runnable {

		@Override
		public void run() {
			if (adapter.getCount() > 0 && !isDraging) {
				// Example: with 4 pages, if the user swiped to page 3 one second ago, the index
				// stays 3 and the handler only re-shows it; after 2.2 s it becomes (3+1)%4 = 0.
				if ((System.currentTimeMillis() - currentTimeMillis) > 2200) {
					currentItem = (currentItem + 1) % adapter.getCount();
				}
				handler.obtainMessage().sendToTarget();
			} else {
				handler.sendMessageDelayed(handler.obtainMessage(),
						ROLL_DURATION);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		handler.removeCallbacksAndMessages(null);
	}
}
