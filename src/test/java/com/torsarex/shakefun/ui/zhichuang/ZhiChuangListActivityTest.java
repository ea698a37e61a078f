/*
 * Tests the idea list through four helpers. open() waits for the list adapter, rows() unwraps the
 * header adapter to reach the data rows, ids() joins their ids into one string, and support() taps
 * a row's support area and waits for a toast. The tests cover sorting by newest and by support, a
 * first and a repeated support, the count on the detail screen, and switching the type tab with
 * and without a network.
 */
package com.torsarex.shakefun.ui.zhichuang;

import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.torsarex.shakefun.bean.ZhiChuangInfo;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.valratro.pulltorefresh.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ZhiChuangListActivityTest extends AppTesting {

    private static ZhiChuangListActivity open() {
        ZhiChuangListActivity act = Robolectric.buildActivity(ZhiChuangListActivity.class).setup().get();
        // The test treats a non-null adapter as the first page having arrived.
        waitFor(() -> ((XListView) act.findViewById(R.id.listView)).getAdapter() != null);
        return act;
    }

    private static BaseAdapter rows(ZhiChuangListActivity act) {
        // XListView wraps the data adapter in a HeaderViewListAdapter, and getWrappedAdapter skips
        // the header and footer, so positions match the data rows.
        return (BaseAdapter) ((HeaderViewListAdapter) ((XListView) act.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    /**
     * For rows z1 to z4 this yields "z1 z2 z3 z4"; trim drops the trailing space, and an empty
     * list gives an empty string.
     */
    private static String ids(ZhiChuangListActivity act) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(act).getCount(); i++) {
            ids.append(((ZhiChuangInfo) rows(act).getItem(i)).getId()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Taps the support area of the row at the position. */
    private static void support(ZhiChuangListActivity act, int position) {
        // Resetting first means the wait below can only be ended by the toast from this tap, not
        // one left by an earlier support.
        ShadowToast.reset();
        // getView with no view to reuse builds a fresh row for the position, so the tap needs no
        // laid-out list.
        rows(act).getView(position, null, null).findViewById(R.id.support_layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void sortBothWaysAndSupportOne() {
        ZhiChuangListActivity act = open();
        // This is the order after loading; newText reorders by time with z3 first, and supportText
        // brings back the support order.
        assertEquals("z1 z2 z3 z4", ids(act));
        act.findViewById(R.id.newText).performClick();
        assertEquals("z3 z2 z1 z4", ids(act));
        act.findViewById(R.id.supportText).performClick();
        assertEquals("z1 z2 z3 z4", ids(act));

        // In the support order, row 2 is z3, and the detail opened from that same row is expected
        // to show 22 supports after this tap.
        support(act, 2);
        assertEquals("赞", ShadowToast.getTextOfLatestToast());
        rows(act).getView(2, null, null).findViewById(R.id.title).performClick();
        // The intent started by the title tap is used to build the detail activity, so the detail
        // gets that row's extras.
        ZhiChuangDetailActivity detail = Robolectric.buildActivity(ZhiChuangDetailActivity.class,
                shadowOf(act).getNextStartedActivity()).setup().get();
        TextView count = (TextView) detail.findViewById(R.id.project_support);
        waitFor(() -> count.length() > 0);
        assertEquals("22", count.getText().toString());
        assertEquals("老人出行助手", ((TextView) detail.findViewById(R.id.project_title)).getText().toString());
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.gallery)).getAdapter().getCount());

        act.findViewById(R.id.add_info).performClick();
        assertEquals(GoPcPage.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void supportingTheSameIdeaTwiceCountsOnce() {
        ZhiChuangListActivity act = open();
        support(act, 3);
        assertEquals("赞", ShadowToast.getTextOfLatestToast());
        support(act, 3);
        assertEquals("不能重复点赞", ShadowToast.getTextOfLatestToast());
        // open() builds a new activity and reloads the list, so this is the count the server kept
        // after both taps.
        assertEquals("10", ((ZhiChuangInfo) rows(open()).getItem(3)).getSupportCount());
    }

    @Test
    public void switchingTypeShowsOnlyThatTypesIdeas() throws InterruptedException {
        ActivityController<ZhiChuangListActivity> controller = Robolectric.buildActivity(ZhiChuangListActivity.class).create();
        ZhiChuangListActivity act = controller.get();
        // The 应用 page has come back and waits on the main looper when 发明 is tapped.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        // Records the queue size and polls until a message is added, meaning the reply for the
        // first type has been posted. The loop gives up after 15 seconds without failing and never
        // idles the looper.
        int waiting = queue.internalGetSize();
        for (long end = System.currentTimeMillis() + 15000; queue.internalGetSize() == waiting && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        // The tab is tapped while the earlier reply is still queued, and only once start and
        // resume run the looper are both handled; the list must then show only the later type's
        // ideas.
        act.findViewById(R.id.zhichuang_invent).performClick();
        controller.start().resume().visible();
        waitFor(() -> ids(act).contains("z5"));
        assertEquals("z5 z6", ids(act));

        // Without network the next type's ideas cannot come, and the list shown empties.
        XListView list = (XListView) act.findViewById(R.id.listView);
        assertEquals(4, list.getChildCount()); // header, z5, z6, footer
        // With a null active network the app sees no connection. After tapping wenchuang and
        // running 100 ms of main-looper time, no child may hold a support area, so no idea rows
        // remain.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        act.findViewById(R.id.zhichuang_wenchuang).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        for (int i = 0; i < list.getChildCount(); i++) {
            assertNull(list.getChildAt(i).findViewById(R.id.support_layout));
        }
    }
}
