/*
 * Checks that SearchNewsListViewAdapter resets a recycled row's picture. Row 0 loads its image
 * from SERVER into left_pic, and reusing that view for a NewsInfo without an image URL must show
 * img_default instead of the earlier bitmap.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class SearchNewsListViewAdapterTest extends AppTesting {

    /** A result row with a picture is scrolled out and reused for a result without one. */
    @Test
    public void aRecycledRowForNewsWithoutAPictureShowsThePlaceholder() {
        Context context = RuntimeEnvironment.getApplication();
        NewsInfo pictured = new NewsInfo();
        pictured.news_img_url = SERVER.baseUrl() + "files/n101.png";
        List<NewsInfo> list = new ArrayList<>();
        list.add(pictured);
        list.add(new NewsInfo());
        SearchNewsListViewAdapter adapter = new SearchNewsListViewAdapter(context, list);
        ListView parent = new ListView(context);
        View row = adapter.getView(0, null, parent);
        ImageView picture = row.findViewById(R.id.left_pic);
        // Waits for the bitmap so the later placeholder check cannot pass just because the load
        // had not finished.
        waitFor(() -> picture.getDrawable() instanceof BitmapDrawable);

        adapter.getView(1, row, parent);
        assertEquals(R.drawable.img_default, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }
}
