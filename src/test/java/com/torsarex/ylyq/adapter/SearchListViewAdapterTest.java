/*
 * Checks that SearchListViewAdapter, built with 1 as its third argument and four blank NewsInfo
 * items, gives a top-three rank white text. When that view is reused for the fourth row, the rank
 * must read "4" in gray.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class SearchListViewAdapterTest extends AppTesting {

    /** Scrolling the hot list hands the first row's view to the fourth. */
    @Test
    public void aRecycledTopThreeRowShowsALowerRankPlain() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<NewsInfo> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            list.add(new NewsInfo());
        }
        SearchListViewAdapter adapter = new SearchListViewAdapter(context, list, 1);
        ListView parent = new ListView(context);
        View row = adapter.getView(0, null, parent);
        TextView rank = row.findViewById(R.id.search_item_id);
        assertEquals(context.getColor(R.color.white), rank.getCurrentTextColor());

        // Passing row as convertView reuses it, and rank is still the same TextView, so the checks
        // read the state after recycling.
        adapter.getView(3, row, parent);
        assertEquals("4", rank.getText().toString());
        assertEquals(context.getColor(R.color.gray), rank.getCurrentTextColor());
    }
}
