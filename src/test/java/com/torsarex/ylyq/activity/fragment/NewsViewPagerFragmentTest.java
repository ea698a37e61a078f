/*
 * Shows NewsViewPagerFragment for channel 101 in a plain FragmentActivity and checks that
 * load-more paging resumes correctly after a missed request and after a failed first load. show
 * stores the host in a field, and the no-network test later reads the connectivity service and
 * strings from it, so show must run first. firstPage waits for the full first page, ads included,
 * before any load-more click.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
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

    /** Shows channel 101's feed; its requests go out at once. */
    private NewsViewPagerFragment show() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NewsViewPagerFragment fragment = new NewsViewPagerFragment();
        fragment.setChannelId("101");
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** The list once its first page and ads are shown: header, banner, 15 items, 2 ads, footer. */
    private static ListView firstPage(NewsViewPagerFragment fragment) {
        ListView list = (ListView) fragment.findViewById(R.id.xListView);
        // Waits on the exact count of 20, so a page shown without its ads does not pass.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 20);
        return list;
    }

    @Test
    public void aLoadMoreWithoutNetworkAsksForThatPageOnceBackOnline() {
        ListView list = firstPage(show());
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // Checked at once: the no-network branch must raise its toast on the click itself.
        assertEquals(host.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // 23 is the 20 from before plus three page-2 items (n116 to n118), so the offline click
        // must not have advanced the page.
        waitFor(() -> list.getAdapter().getCount() == 23);
    }

    @Test
    public void aRetryAfterAFailedFirstLoadGoesOnWithPageTwo() {
        NewsViewPagerFragment fragment;
        // The server stand-in answers one request at a time: holding it makes Volley time out.
        synchronized (SERVER) {
            fragment = show();
            // The error layout becoming visible marks the failed first load; SERVER is released
            // only after that.
            waitFor(() -> fragment.findViewById(R.id.net_error_layout).getVisibility() == View.VISIBLE);
        }
        // Tapping the error layout retries, and firstPage then waits for the complete first page
        // with ads.
        fragment.findViewById(R.id.net_error_layout).performClick();
        ListView list = firstPage(fragment);
        list.findViewById(R.id.xlistview_footer_text).performClick();
        // page 2 (n116 to n118) follows page 1 rather than page 1 coming again
        waitFor(() -> "n118".equals(((NewsInfo) list.getAdapter().getItem(list.getAdapter().getCount() - 2)).news_id));
    }
}
