/*
 * Tests the collections screen, news in a list on one page and videos in a grid on the other, for
 * a logged-in user and for a guest. The logged-in test adds collections on the server, opens each
 * item, deletes it in delete mode and waits for the server's search to lose it. The guest tests
 * save a collection in the local table instead. popupButton reaches the delete popup through the
 * application's latest PopupWindow, and get0 wraps the shared HTTP helper so lambdas can call it.
 */
package com.torsarex.ylyq.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.model.NewsInfo;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import static com.torsarex.ylyq.activity.HistoryActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectActivityTest extends AppTesting {

    @Test
    public void collectionsListOpenAndDelete() throws IOException {
        login("912345678", "abcdef");
        get("add_collect?userId=1002&type=1&cId=n101");
        get("add_collect?userId=1002&type=3&cId=v201");
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView news = (ListView) activity.findViewById(R.id.xListView);
        GridView videos = ((PullToRefreshGridView) activity.findViewById(R.id.pulltorefresh_gridview)).getRefreshableView();
        waitFor(() -> newsCount(news) == 1 && videos.getAdapter().getCount() == 1);

        // Position 1 skips the list's header row.
        news.performItemClick(null, 1, 1);
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.delete_icon).performClick();
        popupButton(R.id.btn_cancel).performClick();
        popupButton(R.id.btn_delete).performClick();
        // The on-screen list empties at once; the server delete is awaited below.
        assertEquals(0, newsCount(news));
        waitFor(() -> !get0("search_collect?userId=1002&type=1").contains("n101"));

        // center switches to the video page.
        activity.findViewById(R.id.center).performClick();
        videos.performItemClick(null, 0, 0);
        assertEquals(VideoDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.delete_icon).performClick();
        // In delete mode an item click marks the video instead of opening it.
        videos.performItemClick(null, 0, 0);
        popupButton(R.id.btn_delete).performClick();
        assertEquals(0, videos.getAdapter().getCount());
        waitFor(() -> !get0("search_collect?userId=1002&type=3").contains("v201"));
    }

    @Test
    public void guestDeletesStoredCollections() {
        NewsInfo info = new NewsInfo();
        info.news_id = "n103";
        info.news_title = "n103";
        // A guest's collection lives only in the local table, so the screen shows it with no
        // server request.
        new CollectNewsInfoDao(info).save();
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView news = (ListView) activity.findViewById(R.id.xListView);
        assertEquals(1, newsCount(news));

        activity.findViewById(R.id.delete_icon).performClick();
        popupButton(R.id.btn_cancel).performClick();
        popupButton(R.id.btn_delete).performClick();
        // The delete removes the row from the local table too.
        assertEquals(0, DataSupport.count(CollectNewsInfoDao.class));
    }

    @Test
    public void swipingToTheOtherPageLeavesDeleteMode() {
        NewsInfo info = new NewsInfo();
        info.news_id = "n103";
        info.news_title = "n103";
        new CollectNewsInfoDao(info).save();
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        activity.findViewById(R.id.delete_icon).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    private static int newsCount(ListView list) {
        // Returns -1 until the list has an adapter, so a wait condition can read it early.
        return list.getAdapter() == null ? -1 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    private static String get0(String path) {
        // IOException is checked, so lambdas given to waitFor call this instead of get.
        try {
            return get(path);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
