package com.torsarex.ylyq.activity.fragment;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.GridView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.VideoDetailActivity;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OriginalityViewPagerFragmentTest extends AppTesting {

    private static void pull(PullToRefreshGridView view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    @Test
    public void channelGridPagesRefreshesAndOpensAVideo() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OriginalityViewPagerFragment fragment = new OriginalityViewPagerFragment();
        fragment.setChannelId("201");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PullToRefreshGridView pull = (PullToRefreshGridView) fragment.findViewById(R.id.pulltorefresh_gridview);
        GridView grid = pull.getRefreshableView();
        waitFor(() -> grid.getCount() == 10);

        grid.setSelection(9);
        waitFor(() -> grid.getLastVisiblePosition() == 9);
        pull(pull, -200);
        waitFor(() -> grid.getCount() == 12);
        grid.setSelection(0);
        waitFor(() -> grid.getFirstVisiblePosition() == 0);
        pull(pull, 200);
        waitFor(() -> grid.getCount() == 10);

        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v202", ((VideoInfo) intent.getExtras().getSerializable("VideoInfo")).id);
        assertEquals("2", intent.getExtras().getString("flag"));
    }
}
