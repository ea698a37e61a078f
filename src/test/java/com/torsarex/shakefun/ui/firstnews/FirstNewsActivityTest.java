/*
 * Robolectric tests of the news section: its read, views and listen tabs, each leading to a detail
 * screen, and the video detail's playback across a lifecycle round trip. grid, rows and open are
 * shared with NewsSearchActivityTest. open takes the next started activity, checks its class and
 * builds that screen from the intent.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.VideoView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.valratro.pulltorefresh.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstNewsActivityTest extends AppTesting {

    static GridView grid(Activity act, int id) {
        return ((PullToRefreshGridView) act.findViewById(id)).getRefreshableView();
    }

    static int rows(Activity act, int id) {
        XListView list = (XListView) act.findViewById(id);
        // Returns -1 while the list has no adapter, so a wait can tell "not loaded" from "empty".
        // Otherwise it counts the data rows of the wrapped adapter, leaving out the XListView's
        // header and footer views.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void theVideoPlaysOnWhenItsScreenComesBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class)
                .putExtra("video_url", SERVER.baseUrl() + "files/video/shi1.mp4");
        ActivityController<VideoDetailActivity> video = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        VideoView view = (VideoView) video.get().findViewById(R.id.vv_video_detail);
        assertTrue(view.isPlaying());
        // The controller pauses, stops and then brings the screen back; the video must be playing
        // again after resume.
        video.pause().stop().restart().start().resume();
        assertTrue(view.isPlaying());
    }

    @Test
    public void eachTabOpensAnItem() {
        FirstNewsActivity act = Robolectric.buildActivity(FirstNewsActivity.class).setup().get();
        // read: theme banner and picture grid; the picture detail reports a view
        waitFor(() -> grid(act, R.id.mainGrid).getCount() == 4);
        assertEquals(2, ((ViewPager) act.findViewById(R.id.banner)).getAdapter().getCount());
        act.findViewById(R.id.ball).performClick();
        // The ball tab reloads the grid as a single column, so the wait for one column marks the
        // new list being shown.
        waitFor(() -> grid(act, R.id.mainGrid).getNumColumns() == 1);
        grid(act, R.id.mainGrid).performItemClick(null, 0, 0);
        PictureDetailActivity picture = open(PictureDetailActivity.class, act);
        assertEquals("樱花盛开 游人如织", ((TextView) picture.findViewById(R.id.news_pic_title)).getText().toString());
        assertEquals(3, ((ViewPager) picture.findViewById(R.id.pic_viewpager)).getAdapter().getCount());
        // The view count is the number after the first colon of the label. The server must log it
        // for item tu1 raised by one, so a count of 12 expects "news views tu1 -> 13".
        int views = Integer.parseInt(((TextView) picture.findViewById(R.id.liulanliang)).getText().toString().split(":")[1]);
        waitFor(() -> SERVER.log().contains("news views tu1 -> " + (views + 1)));

        // views: video grid
        act.findViewById(R.id.centerPart).performClick();
        // The views and listen tabs build their lists on tapping, so the wait checks that the view
        // exists before reading its count.
        waitFor(() -> act.findViewById(R.id.gridView) != null && grid(act, R.id.gridView).getCount() == 3);
        grid(act, R.id.gridView).performItemClick(null, 0, 0);
        VideoDetailActivity video = open(VideoDetailActivity.class, act);
        assertTrue(video.getIntent().getStringExtra("video_url").endsWith("/files/video/shi1.mp4"));

        // listen: the theme row first, then its news list and one news body
        act.findViewById(R.id.rightPart).performClick();
        waitFor(() -> act.findViewById(R.id.listenList) != null && rows(act, R.id.listenList) == 5);
        XListView listen = (XListView) act.findViewById(R.id.listenList);
        // a pull-up that brings nothing leaves the list as it was
        listen.findViewById(R.id.xlistview_footer_text).performClick();
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, rows(act, R.id.listenList));
        // Positions include the list's header view, so position 1 is the first data row.
        listen.performItemClick(null, 1, 1);
        NewsThemeListActivity theme = open(NewsThemeListActivity.class, act);
        waitFor(() -> rows(theme, R.id.listenList) == 2);
        ((XListView) theme.findViewById(R.id.listenList)).performItemClick(null, 1, 1);
        NewsDetailActivity detail = open(NewsDetailActivity.class, theme);
        waitFor(() -> ((TextView) detail.findViewById(R.id.news_detail_body)).length() > 0);
        assertEquals("两会代表热议创新创业", ((TextView) detail.findViewById(R.id.news_detail_title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.news_detail_body)).getText().toString().startsWith("多位代表"));
    }
}
