/*
 * Builds a WeiShiListViewAdapter on a started Activity with six news items, n101 to n106, each
 * with a title and a source, and checks row recycling and where a click leads. sixNews runs before
 * each test and sets both fields. As the expectations show, row 1 holds news 1 and 2 as left and
 * right, and row 2's right part is n104, so each row from 1 onward pairs two news items.
 */
package com.torsarex.ylyq.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.VideoDetailActivity;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;
import com.torsarex.ylyq.model.VideoInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WeiShiListViewAdapterTest extends AppTesting {

    private Activity mActivity;
    private WeiShiListViewAdapter mAdapter;

    @Before
    public void sixNews() {
        NewsInfoList infos = new NewsInfoList();
        infos.bannerInfos = new ArrayList<>();
        infos.lastInfos = new ArrayList<>();
        for (int i = 1; i <= 6; i++) {
            NewsInfo news = new NewsInfo();
            news.news_id = "n10" + i;
            news.news_title = "news " + i;
            news.tokenSource = "source " + i;
            infos.lastInfos.add(news);
        }
        // A started Activity is used as the context so that getNextStartedActivity can record the
        // intent fired by a click.
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mAdapter = new WeiShiListViewAdapter(mActivity, infos);
    }

    /** Scrolling back up hands the third row's view to the first. */
    @Test
    public void aRecycledRowShowsItsOwnHeaderAndSources() {
        ListView parent = new ListView(mActivity);
        // Row 3 shows a different header text from row 1, so reusing its view checks that the
        // header is rewritten.
        View row = mAdapter.getView(3, null, parent);
        TextView header = row.findViewById(R.id.title_text);
        assertEquals("视频分类", header.getText().toString());

        mAdapter.getView(1, row, parent);
        assertEquals(mActivity.getString(R.string.recommend), header.getText().toString());
        assertEquals("source 1", ((TextView) row.findViewById(R.id.left_news_source)).getText().toString());
        assertEquals("source 2", ((TextView) row.findViewById(R.id.right_news_source)).getText().toString());
        // No date is set on the news, so the date must be empty and not left over from row 3.
        assertEquals("", ((TextView) row.findViewById(R.id.left_date)).getText().toString());
    }

    @Test
    public void tappingANewsOpensItsDetail() {
        View row = mAdapter.getView(2, null, new ListView(mActivity));
        // Row 2's right part is the fourth news item, n104; it opens VideoDetailActivity with flag
        // "2".
        row.findViewById(R.id.right_part).performClick();
        Intent detail = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n104", ((VideoInfo) detail.getSerializableExtra("VideoInfo")).id);
        assertEquals("2", detail.getStringExtra("flag"));
    }
}
