/*
 * Robolectric tests of news search. search enters a word and waits until the loading dialog in
 * DialogUtils is gone; results are then checked in the read, listen and views tabs, each of which
 * swaps its fragment into search_content. The tests also feed a tab's fragment a list directly,
 * check that a pull on the video grid ends, and try searches with no word or no hits.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torsarex.shakefun.ui.firstnews.FirstNewsActivityTest.grid;
import static com.torsarex.shakefun.ui.firstnews.FirstNewsActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NewsSearchActivityTest extends AppTesting {

    private static NewsSearchActivity search(String word) {
        NewsSearchActivity act = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.news_search_key)).setText(word);
        act.findViewById(R.id.news_search_btn).performClick();
        // DialogUtils.dialog is read as a static field, so the wait ends once the search's dialog
        // has been dismissed.
        waitFor(() -> DialogUtils.dialog == null);
        return act;
    }

    @Test
    public void aWordIsFoundInEachKind() {
        NewsSearchActivity act = search("樱花");
        assertEquals(1, grid(act, R.id.mainGrid).getCount());
        act.findViewById(R.id.search_tab_listen).performClick();
        waitFor(() -> act.findViewById(R.id.listenList) != null);
        assertEquals(1, rows(act, R.id.listenList));
        act.findViewById(R.id.search_tab_views).performClick();
        waitFor(() -> act.findViewById(R.id.gridView) != null);
        assertEquals(1, grid(act, R.id.gridView).getCount());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTabTakesANewListAndTheVideoPullEnds() throws JSONException {
        NewsSearchActivity act = search("樱花");
        String two = "{\"list\":[{\"title\":\"甲\",\"video_url\":\"a.mp4\"},{\"title\":\"乙\",\"video_url\":\"b.mp4\"}]}";
        ((SearchReadFragment) act.getSupportFragmentManager().findFragmentById(R.id.search_content))
                .setSearchContent(new NewsInfoList(new JSONObject(two)));
        assertEquals(2, grid(act, R.id.mainGrid).getCount());

        act.findViewById(R.id.search_tab_views).performClick();
        waitFor(() -> act.findViewById(R.id.gridView) != null);
        ((SearchViewsFragment) act.getSupportFragmentManager().findFragmentById(R.id.search_content))
                .setSearchContent(new NewsInfoList(new JSONObject(two)));
        assertEquals(2, grid(act, R.id.gridView).getCount());

        // a pull down on the video grid ends: it has no page to load
        View pull = act.findViewById(R.id.gridView);
        long t = SystemClock.uptimeMillis();
        // A press at y 100 released at y 400 is a downward drag that starts a refresh. After the
        // looper idles, the header text must be hidden again, since the video grid has no page to
        // load.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        shadowOf(act.getMainLooper()).idle();
        assertEquals(View.GONE, pull.findViewById(R.id.xlistview_header_text).getVisibility());
    }

    @Test
    public void emptySearches() {
        // An empty word is refused with a toast. A word with no hits shows a different toast and
        // leaves the read grid empty.
        search("");
        assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());
        NewsSearchActivity act = search("火星");
        assertEquals("没有搜索到相关内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, grid(act, R.id.mainGrid).getCount());
    }
}
