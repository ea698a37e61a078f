package com.torsarex.ylyq.activity.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsViewPagerFragmentTest extends AppTesting {

    private FragmentActivity host;

    /** The list of channel 101 once its first page and ads are shown: header, banner, 15 items, 2 ads, footer. */
    private ListView firstPage() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsViewPagerFragment fragment = new NewsViewPagerFragment();
        fragment.setChannelId("101");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ListView list = (ListView) fragment.findViewById(R.id.xListView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        return list;
    }

    @Test
    public void aLoadMoreWithoutNetworkAsksForThatPageOnceBackOnline() {
        ListView list = firstPage();
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        assertEquals(host.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        waitFor(() -> list.getAdapter().getCount() == 23);
    }

    @Test
    public void aFailedRefreshOfTheFirstPageKeepsTheNextLoadMoreOnPageTwo() {
        ListView list = firstPage();
        // The server stand-in answers one request at a time: holding it makes Volley time out.
        synchronized (SERVER) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 400, 0));
            waitFor(() -> host.getString(R.string.data_load_fail).equals(ShadowToast.getTextOfLatestToast()));
        }
        assertEquals(20, list.getAdapter().getCount());
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // page 2 (n116 to n118) follows page 1 rather than page 1 coming again
        waitFor(() -> "n118".equals(((NewsInfo) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).news_id));
    }
}
