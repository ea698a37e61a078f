/*
 * Tests the live list. loadList() opens LiveActivity and waits for nine rows, and open() taps an
 * item and returns the intent it started. The tests cover load-more and pull-to-refresh without
 * repeats, and a newly uploaded video appearing right below the live entries. They also check
 * where each kind of item leads: rtmp live to ChartRoomActivity's player, http live to
 * LiveH5Activity's web view, and an on-demand video to VideoDetailActivity.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.LiveInfo;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LiveActivityTest extends AppTesting {

    private LiveActivity mActivity;
    private XListView mList;

    /** Taps the row of the item at this index (the header is row 0) and returns what it started. */
    private Intent open(int index) {
        // Adds one to skip the header row; for example, open(3) clicks list position 4, the first
        // on-demand video.
        mList.performItemClick(null, index + 1, mList.getItemIdAtPosition(index + 1));
        return shadowOf(mActivity).getNextStartedActivity();
    }

    private void loadList() {
        mActivity = Robolectric.buildActivity(LiveActivity.class).setup().get();
        mList = (XListView) mActivity.findViewById(R.id.xListView);
        // 3 live entries and 4 on-demand videos, between the header and the footer.
        waitFor(() -> mList.getCount() == 9);
    }

    @Test
    public void listRefreshesAndLoadsMoreWithoutRepeats() {
        loadList();
        // Tapping the footer asks for more, and with nothing left the no_more_data toast is
        // expected.
        mActivity.findViewById(R.id.xlistview_footer_text).performClick();
        waitFor(() -> mActivity.getString(R.string.no_more_data).equals(ShadowToast.getTextOfLatestToast()));
        long t = SystemClock.uptimeMillis();
        // A down at y 10 and an up at y 400 with the same event time, which the test relies on as
        // a pull to refresh.
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        // Here waitFor only runs the main looper for a full second, so any refresh reply lands
        // before the count is read.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
        // Still nine rows after load-more and refresh, so neither added repeats, and position 4
        // still holds v601.
        assertEquals(9, mList.getCount());
        assertEquals("v601", ((LiveInfo) mList.getItemAtPosition(4)).videoInfo.id);
    }

    @Test
    public void aRefreshPutsANewVideoAboveTheOlderOnes() throws IOException {
        loadList();
        // Uploads a video named newest straight to the server, using the server's own file URLs
        // for its thumbnail and video.
        HistoryActivityTest.get("video_upload?createBy.id=1002&category.id=1131732943&name=newest&thumbnail="
                + SERVER.baseUrl() + "files/x.png&video_url=" + SERVER.baseUrl() + "files/x.mp4");
        long t = SystemClock.uptimeMillis();
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        mList.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400, 0));
        // Ten rows means the refresh brought in exactly the one new video.
        waitFor(() -> mList.getCount() == 10);
        String[] names = new String[5];
        for (int i = 0; i < 5; i++) {
            VideoInfo video = ((LiveInfo) mList.getItemAtPosition(i + 4)).videoInfo;
            names[i] = video.name;
            if ("newest".equals(video.name)) {
                // Deletes the uploaded video on the server inside the loop, before the assertion,
                // so that later tests see the original list even when the order check fails.
                HistoryActivityTest.get("delete_has_select_item?arrId=" + video.id);
            }
        }
        // Below the 3 live entries, above the older videos.
        assertEquals("newest", names[0]);
    }

    @Test
    public void liveItemReachesThePlayerWithItsUrl() {
        loadList();
        // Position 1 is the first live entry, which open(0) taps.
        LiveInfo live = (LiveInfo) mList.getItemAtPosition(1);
        Intent intent = open(0);
        assertEquals(ChartRoomActivity.class.getName(), intent.getComponent().getClassName());
        ChartRoomActivity room = Robolectric.buildActivity(ChartRoomActivity.class, intent).setup().get();
        // The entry must be an rtmp stream, and the player must have that URL and be playing.
        assertTrue(live.rtmpPullUrl.startsWith("rtmp://"));
        assertEquals(live.rtmpPullUrl, room.mVideoView.getVideoPath());
        assertTrue(room.mVideoView.isPlaying());
    }

    @Test
    public void httpLiveItemOpensTheWebPageAndVodItemTheVideo() {
        loadList();
        LiveInfo h5 = (LiveInfo) mList.getItemAtPosition(2);
        Intent intent = open(1);
        assertEquals(LiveH5Activity.class.getName(), intent.getComponent().getClassName());
        LiveH5Activity page = Robolectric.buildActivity(LiveH5Activity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.live_webview);
        assertEquals(h5.rtmpPullUrl, shadowOf(web).getLastLoadedUrl());
        assertTrue(h5.rtmpPullUrl.startsWith("http"));

        intent = open(3);
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The video arrives as a Serializable extra under VideoInfo, along with flag "2" as a
        // string extra.
        assertEquals("v601", ((VideoInfo) intent.getExtras().getSerializable("VideoInfo")).id);
        assertEquals("2", intent.getExtras().getString("flag"));
    }
}
