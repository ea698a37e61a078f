package com.torsarex.ylyq.adapter;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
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

        adapter.updateBannerInfo();
        View row = adapter.getView(0, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("n102", ((TextView) row.findViewById(R.id.title_text)).getText().toString());
    }
}
