/*
 * Boots MainActivity and walks its tab bar: each tab click swaps getCurrentActivity to the news,
 * live, originality or mine screen. The news pager is checked first, once it shows four channels
 * and its first list has an ad in row 2. The list helper returns null until the first channel
 * fragment has a view, so the wait condition can be checked early without failing.
 */
package com.torsarex.ylyq.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTesting {

    @Test
    public void tabsShowTheirScreensAndTheNewsChannelsAfterTheSync() {
        // The news tab is made before the channel sync has stored any channel.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getCurrentActivity() instanceof NewsActivity);
        ViewPager pager = main.getCurrentActivity().findViewById(R.id.viewpager);
        // Every part of this condition can be false at first: the pager may still have fewer
        // channels, and the fragment may not have created its list.
        waitFor(() -> pager.getAdapter().getCount() == 4 && list(pager) != null
                && "ad".equals(((NewsInfo) list(pager).getAdapter().getItem(2)).news_type));
        assertEquals("n101", ((NewsInfo) list(pager).getAdapter().getItem(3)).news_id);
        // The country-code table must hold 8 rows before the test leaves the news tab.
        waitFor(() -> DataSupport.count(CountryPhoneInfo.class) == 8);

        main.getTabWidget().getChildTabViewAt(1).performClick();
        assertTrue(main.getCurrentActivity() instanceof LiveActivity);
        main.getTabWidget().getChildTabViewAt(2).performClick();
        TabLayout tabs = main.getCurrentActivity().findViewById(R.id.originality_tabs);
        // The originality screen is found only through its four-tab strip.
        assertEquals(4, tabs.getTabCount());
        main.getTabWidget().getChildTabViewAt(3).performClick();
        assertTrue(main.getCurrentActivity() instanceof MineActivity);
        assertEquals(main.getString(R.string.not_login), ((TextView) main.getCurrentActivity().findViewById(R.id.user_name)).getText());
        // The selected tab's label takes the blue color.
        assertEquals(main.getResources().getColor(R.color.blue), ((TextView) main.getTabWidget().getChildTabViewAt(3).findViewById(R.id.bottom_text)).getCurrentTextColor());
    }

    private static ListView list(ViewPager pager) {
        // getItem(0) must return the attached fragment for getView() to be non-null.
        View view = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        return view == null ? null : (ListView) view.findViewById(R.id.xListView);
    }
}
