/*
 * Tests the news screen: its channel strip, each channel's list with ads and a banner, paging,
 * pull-to-refresh, the network error view and channel management. open syncs channels before
 * building the screen so the pager has them. page moves the pager to a channel and waits until its
 * fragment has a list with an adapter; list returns null until then. tabs joins the strip's labels
 * with spaces for single-string asserts.
 */
package com.torsarex.ylyq.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsActivityTest extends AppTesting {

    private static NewsActivity open() {
        NewsChannelManagerActivityTest.syncChannels();
        return Robolectric.buildActivity(NewsActivity.class).setup().get();
    }

    /** The list of the channel page, once its first page has arrived. */
    private static ListView page(NewsActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // Selecting the page makes the pager create that channel's fragment.
        pager.setCurrentItem(position);
        waitFor(() -> list(pager, position) != null && list(pager, position).getAdapter() != null);
        return list(pager, position);
    }

    private static ListView list(ViewPager pager, int position) {
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(position).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.xListView);
    }

    private static NewsInfo item(ListView list, int position) {
        return (NewsInfo) list.getAdapter().getItem(position);
    }

    private static String tabs(NewsActivity activity) {
        // The strip's first child holds one TextView per channel.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            titles.append(((TextView) tabs.getChildAt(i)).getText()).append(' ');
        }
        return titles.toString().trim();
    }

    @Test
    public void showsTheFirstChannelWithAdsEveryFifthRowAndOpensItems() {
        NewsActivity activity = open();
        assertEquals("要聞 兩岸 國際 財經", tabs(activity));
        ListView list = page(activity, 0);
        // Row 7 turning into an ad shows the first page has arrived with ads mixed in.
        waitFor(() -> "ad".equals(item(list, 7).news_type));
        // refresh header, banner, then a101 n101 n102 n103 n104 a102 n105 ...
        assertEquals("a101", item(list, 2).news_id);
        assertEquals("n101", item(list, 3).news_id);
        assertEquals("a102", item(list, 7).news_id);

        // getView with a null convertView builds the row; clicking its picture starts
        // NewsDetailActivity with the item under key_news_info.
        list.getAdapter().getView(3, null, list).findViewById(R.id.layout_left_pic).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n101", ((NewsInfo) detail.getSerializableExtra("key_news_info")).news_id);

        // Row 6 holds n104, which opens ZhuantiActivity instead, carried under key_zhuanti_id.
        list.getAdapter().getView(6, null, list).findViewById(R.id.layout_left_pic).performClick();
        Intent topic = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZhuantiActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("n104", ((NewsInfo) topic.getSerializableExtra("key_zhuanti_id")).news_id);
    }

    @Test
    public void pullsUpForTheNextPageUntilAnEmptyOneAndPullsDownToRefresh() {
        // Touch mode is set for the drag below.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListView list = page(open(), 0);
        waitFor(() -> list.getAdapter().getCount() == 20);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // The second page adds 3 rows, from 20 to 23.
        waitFor(() -> list.getAdapter().getCount() == 23);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // The third page is empty: the footer returns to its idle text and the count stays 23.
        waitFor(() -> ((TextView) list.findViewById(R.id.xlistview_footer_text)).getText().toString().equals("查看更多"));
        assertEquals(23, list.getAdapter().getCount());

        login("13800000001", "123456");
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A drag from y 10 to y 400 pulls down by 390 pixels, which refreshes back to the 20-row
        // first page.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
        waitFor(() -> list.getAdapter().getCount() == 20);
        // the banner pages carry the refreshed items too: the user's n102 is collected
        ViewGroup banner = list.findViewById(R.id.banner);
        // The refresh after login marks the user's collected n102 in the banner too.
        waitFor(() -> bannerItem(banner, "n102").collect);
    }

    private static NewsInfo bannerItem(ViewGroup banner, String id) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Banner pages keep their NewsInfo as the view tag; the method returns null when no
            // page has the id.
            NewsInfo info = (NewsInfo) banner.getChildAt(i).getTag();
            if (id.equals(info.news_id)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void aChannelWithoutBannerHidesTheBannerRow() {
        ListView list = page(open(), 3);
        // Channel 3 has 7 rows and no banner, so row 1 is GONE and the first ad is still at row 2.
        waitFor(() -> list.getAdapter().getCount() == 7);
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).getVisibility());
        assertEquals("a401", item(list, 2).news_id);
        assertEquals("n401", item(list, 3).news_id);
    }

    private static View netError(NewsActivity activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.net_error_layout);
    }

    @Test
    public void withoutNetworkShowsTheNetErrorViewWhichRetries() {
        NewsChannelManagerActivityTest.syncChannels();
        // The controller is only created, so the network can be removed before start and resume
        // run the first load.
        ActivityController<NewsActivity> controller = Robolectric.buildActivity(NewsActivity.class).create();
        ConnectivityManager connectivity = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The original NetworkInfo is kept to be put back before the retry.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NewsActivity activity = controller.start().resume().visible().get();
        assertEquals(View.VISIBLE, netError(activity).getVisibility());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Clicking the error view retries the load.
        netError(activity).performClick();
        ListView list = page(activity, 0);
        waitFor(() -> "n101".equals(item(list, 3).news_id));
        assertEquals(View.GONE, netError(activity).getVisibility());
    }

    @Test
    public void aServerThatDoesNotAnswerShowsTheNetErrorViewWhichRetries() {
        NewsChannelManagerActivityTest.syncChannels();
        NewsActivity activity;
        // The server stand-in answers one request at a time: holding it makes Volley time out.
        synchronized (SERVER) {
            // The screen is built and the error view awaited while SERVER is held; the retry runs
            // after it is released.
            activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
            waitFor(() -> netError(activity).getVisibility() == View.VISIBLE);
        }
        netError(activity).performClick();
        ListView list = page(activity, 0);
        waitFor(() -> "n101".equals(item(list, 3).news_id));
        assertEquals(View.GONE, netError(activity).getVisibility());
    }

    @Test
    public void changedChannelsChangeTheStrip() {
        NewsActivity activity = open();
        activity.findViewById(R.id.img_add).performClick();
        // img_add opens the manager for a result; the same intent builds the manager and later
        // carries its result back.
        Intent manage = shadowOf(activity).getNextStartedActivityForResult().intent;
        NewsChannelManagerActivity manager = Robolectric.buildActivity(NewsChannelManagerActivity.class, manage).setup().get();
        ((GridView) manager.findViewById(R.id.user_channel_grid)).performItemClick(null, 0, 0);
        ((GridView) manager.findViewById(R.id.recommend_channel_grid)).performItemClick(null, 0, 0);
        // Back sets the result the news screen receives next.
        manager.onBackPressed();

        shadowOf(activity).receiveResult(manage, shadowOf(manager).getResultCode(), shadowOf(manager).getResultIntent());
        assertEquals("兩岸 國際 財經 科技", tabs(activity));
        // Channel 3 is now the added one, whose first item n501 sits at row 2.
        assertEquals("n501", item(page(activity, 3), 2).news_id);
    }
}
