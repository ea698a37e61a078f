/*
 * Checks that NewsListViewAdapter's banner row, built at position 0, shows the right banner titles
 * when updateBannerInfo runs before that row exists or after the banner list shrinks. Both tests
 * change the same NewsInfoList the adapter was built with, leave lastInfos empty, and read
 * title_text from the row view.
 */
package com.torsarex.ylyq.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.view.CycleRollViewPager;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class NewsListViewAdapterTest extends AppTesting {

    /** A refresh's banners can arrive before the list has laid out its banner row. */
    @Test
    public void bannersUpdatedBeforeTheBannerRowIsBuiltShowWhenItIs() {
        NewsInfo banner = new NewsInfo();
        banner.news_title = "n102";
        NewsInfoList infos = new NewsInfoList();
        infos.lastInfos = new ArrayList<>();
        infos.bannerInfos = new ArrayList<>();
        infos.bannerInfos.add(banner);
        NewsListViewAdapter adapter = new NewsListViewAdapter(RuntimeEnvironment.getApplication(), infos);

        // Called while no banner row has been built yet; the title must still appear when getView
        // builds the row afterwards.
        adapter.updateBannerInfo();
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("n102", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }

    /** A refresh that brings fewer banners than the row was built with, then a swipe. */
    @Test
    public void aSwipeAfterARefreshWithFewerBannersShowsTheirTitles() {
        NewsInfoList infos = new NewsInfoList();
        infos.lastInfos = new ArrayList<>();
        infos.bannerInfos = new ArrayList<>();
        for (String title : new String[] {"n101", "n102", "n103"}) {
            NewsInfo banner = new NewsInfo();
            banner.news_title = title;
            infos.bannerInfos.add(banner);
        }
        NewsListViewAdapter adapter = new NewsListViewAdapter(RuntimeEnvironment.getApplication(), infos);
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));

        // Removes the second and third banners from the shared list, leaving only n101, before
        // updating the adapter.
        infos.bannerInfos.subList(1, 3).clear();
        adapter.updateBannerInfo();
        ((CycleRollViewPager) row.findViewById(R.id.banner)).setCurrentItem(1001);
        assertEquals("n101", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }
}
