/*
 * Tests OriginalityViewPagerFragment's video grid for channel 201: paging by pulling up,
 * refreshing by pulling down, opening a video, asking again for a page that was missed or failed,
 * and ignoring replies once its host is destroyed. showChannel adds the fragment and waits for the
 * first 10 videos. pull fakes a drag with only a down and an up event. Before each pull the grid
 * is scrolled with setSelection and the test waits for the scroll, so the drag starts at the edge
 * it is meant for.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class OriginalityViewPagerFragmentTest extends AppTesting {

    /**
     * A negative dy drags up (load more at the bottom) and a positive dy drags down (refresh at
     * the top); both events start at y 300 with the same timestamp.
     */
    private static void pull(PullToRefreshGridView view, int dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 300 + dy, 0));
    }

    /** Shows channel 201's grid in the host and waits for its first page of 10 videos. */
    private static PullToRefreshGridView showChannel(FragmentActivity host) {
        OriginalityViewPagerFragment fragment = new OriginalityViewPagerFragment();
        fragment.setChannelId("201");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        PullToRefreshGridView pull = (PullToRefreshGridView) fragment.findViewById(R.id.pulltorefresh_gridview);
        waitFor(() -> pull.getRefreshableView().getCount() == 10);
        return pull;
    }

    @Test
    public void channelGridPagesRefreshesAndOpensAVideo() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshGridView pull = showChannel(host);
        GridView grid = pull.getRefreshableView();

        // Scrolls to the last of the 10 videos so that the upward drag counts as a pull-up.
        grid.setSelection(9);
        waitFor(() -> grid.getLastVisiblePosition() == 9);
        pull(pull, -200);
        // Page 2 adds two videos, taking the count from 10 to 12; the refresh below brings it back
        // to 10, so a refresh replaces the list rather than appending to it.
        waitFor(() -> grid.getCount() == 12);
        grid.setSelection(0);
        waitFor(() -> grid.getFirstVisiblePosition() == 0);
        pull(pull, 200);
        waitFor(() -> grid.getCount() == 10);

        // Position 1 is the second video, v202; the intent carries it under "VideoInfo" with flag
        // "2".
        grid.performItemClick(null, 1, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("v202", ((VideoInfo) intent.getExtras().getSerializable("VideoInfo")).id);
        assertEquals("2", intent.getExtras().getString("flag"));
    }

    @Test
    public void aPullUpThatIsNotSentOrFailsIsAskedForAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PullToRefreshGridView pull = showChannel(host);
        GridView grid = pull.getRefreshableView();
        grid.setSelection(9);
        waitFor(() -> grid.getLastVisiblePosition() == 9);

        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        pull(pull, -200);
        // Checked right after the pull, so the offline toast must come from the drag itself.
        assertEquals(host.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The server stand-in answers one request at a time: holding it makes Volley time out.
        synchronized (SERVER) {
            pull(pull, -200);
            // The load-fail toast is awaited while SERVER is still held, so the failure is seen
            // before any reply can be served.
            waitFor(() -> host.getString(R.string.data_load_fail).equals(ShadowToast.getTextOfLatestToast()));
        }
        // The third pull must still ask for page 2: 12 videos means neither the offline pull nor
        // the failed one moved the page on.
        pull(pull, -200);
        waitFor(() -> grid.getCount() == 12);
    }

    @Test
    public void aReplyAfterLeavingTheScreenChangesNothing() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        OriginalityViewPagerFragment fragment = new OriginalityViewPagerFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The host is destroyed before the callbacks are called directly, so neither an empty list
        // nor a failure may raise a toast afterwards.
        host.pause().stop().destroy();
        ShadowToast.reset();

        fragment.onVideoListSuccess(new ArrayList<>());
        fragment.onVideoListFail(500, "net_error");
        // Runs any work posted to the main thread, so a deferred toast would appear before the
        // null check.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
