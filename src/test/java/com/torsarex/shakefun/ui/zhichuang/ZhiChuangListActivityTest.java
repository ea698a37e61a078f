package com.torsarex.shakefun.ui.zhichuang;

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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ZhiChuangListActivityTest extends AppTesting {

    private static ZhiChuangListActivity open() {
        ZhiChuangListActivity act = Robolectric.buildActivity(ZhiChuangListActivity.class).setup().get();
        waitFor(() -> ((XListView) act.findViewById(R.id.listView)).getAdapter() != null);
        return act;
    }

    private static BaseAdapter rows(ZhiChuangListActivity act) {
        return (BaseAdapter) ((HeaderViewListAdapter) ((XListView) act.findViewById(R.id.listView)).getAdapter()).getWrappedAdapter();
    }

    private static String ids(ZhiChuangListActivity act) {
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < rows(act).getCount(); i++) {
            ids.append(((ZhiChuangInfo) rows(act).getItem(i)).getId()).append(' ');
        }
        return ids.toString().trim();
    }

    /** Taps the support area of the row at the position. */
    private static void support(ZhiChuangListActivity act, int position) {
        ShadowToast.reset();
        rows(act).getView(position, null, null).findViewById(R.id.support_layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void sortBothWaysAndSupportOne() {
        ZhiChuangListActivity act = open();
        assertEquals("z1 z2 z3 z4", ids(act));
        act.findViewById(R.id.newText).performClick();
        assertEquals("z3 z2 z1 z4", ids(act));
        act.findViewById(R.id.supportText).performClick();
        assertEquals("z1 z2 z3 z4", ids(act));

        support(act, 2);
        assertEquals("赞", ShadowToast.getTextOfLatestToast());
        rows(act).getView(2, null, null).findViewById(R.id.title).performClick();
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
        assertEquals("10", ((ZhiChuangInfo) rows(open()).getItem(3)).getSupportCount());
    }
}
