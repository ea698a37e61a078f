/*
 * Tests the search screen in both modes its type extra selects: 1 for news and 2 for videos. The
 * tests cover hot items, searching a word, the history tags, paging by a pull-up and opening a
 * result. open starts the screen, and search types a word and fires the keyboard's search action.
 * tags reads the texts of the tag cloud, and pullUp scrolls to the end and drags up to load the
 * next page.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import me.next.tagview.TagCloudView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTesting {

    private static SearchActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static GridView search(SearchActivity activity, String word) {
        EditText edit = activity.findViewById(R.id.search_edit_text);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Returns the GridView inside the pull-to-refresh wrapper, where the results are listed.
        return ((PullToRefreshGridView) activity.findViewById(R.id.search_pulltorefresh_gridview)).getRefreshableView();
    }

    private static String tags(SearchActivity activity) {
        TagCloudView tags = activity.findViewById(R.id.tag_cloud_view);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < tags.getChildCount(); i++) {
            text.append(((TextView) tags.getChildAt(i)).getText()).append(' ');
        }
        // Joins the tag texts with spaces, so a single tag reads as just that word.
        return text.toString().trim();
    }

    private static void pullUp(SearchActivity activity) {
        PullToRefreshGridView grid = activity.findViewById(R.id.search_pulltorefresh_gridview);
        GridView results = grid.getRefreshableView();
        results.setSelection(results.getCount() - 1);
        // The drag is sent only after the last item is visible, so the grid is at its end when the
        // drag starts.
        waitFor(() -> results.getLastVisiblePosition() == results.getCount() - 1);
        // A press at y = 400 and a release at y = 10 make an upward drag of 390 pixels on the
        // wrapper.
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 400, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
    }

    @Test
    public void searchesNewsKeepsTheWordAndOpensAResult() {
        SearchActivity activity = open(1);
        ListView hot = activity.findViewById(R.id.search_hot_listview);
        waitFor(() -> hot.getAdapter() != null);
        hot.performItemClick(null, 0, 0);
        assertEquals("n101", ((NewsInfo) shadowOf(activity).getNextStartedActivity().getSerializableExtra("key_news_info")).news_id);

        GridView results = search(activity, "春節");
        waitFor(() -> results.getAdapter() != null);
        assertEquals(5, results.getAdapter().getCount());
        assertEquals("春節", tags(activity));
        // The searched word is saved as a one-item list under key_search_news_history.
        assertEquals(Collections.singletonList("春節"), SharedPreferencesUtils.getObject(activity, "key_search_news_history", null));

        pullUp(activity);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // The count stays at 5 because the next page is empty, and the screen shows the
        // no-more-data toast.
        assertEquals(5, results.getAdapter().getCount());

        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n101", ((NewsInfo) detail.getSerializableExtra("key_news_info")).news_id);
        // The key_is_from_search extra tells the detail screen that the item came from a search.
        assertTrue(detail.getBooleanExtra("key_is_from_search", false));
    }

    @Test
    public void aLoggedInUserSeesTheServersNewsHistoryAndCanSearchATag() {
        login("13800000001", "123456");
        SearchActivity activity = open(1);
        // A logged-in user's tags come from the server's news history. That history is also
        // written to the news history key, while key_search_history stays unset.
        waitFor(() -> "春節".equals(tags(activity)));
        assertEquals(Collections.singletonList("春節"), SharedPreferencesUtils.getObject(activity, "key_search_news_history", null));
        assertEquals(null, SharedPreferencesUtils.getObject(activity, "key_search_history", null));

        ((TagCloudView) activity.findViewById(R.id.tag_cloud_view)).getChildAt(0).performClick();
        GridView results = ((PullToRefreshGridView) activity.findViewById(R.id.search_pulltorefresh_gridview)).getRefreshableView();
        waitFor(() -> results.getAdapter() != null);
        assertEquals(5, results.getAdapter().getCount());
        // the next page searches the tag again
        pullUp(activity);
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, results.getAdapter().getCount());
    }

    @Test
    public void searchesVideosPageByPageAndOpensOne() {
        SearchActivity activity = open(2);
        ListView hot = activity.findViewById(R.id.search_hot_listview);
        waitFor(() -> hot.getAdapter() != null);
        hot.performItemClick(null, 0, 0);
        Intent hotVideo = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), hotVideo.getComponent().getClassName());
        assertEquals("v601", ((VideoInfo) hotVideo.getSerializableExtra("VideoInfo")).id);

        GridView results = search(activity, "微電影");
        // The first page of video results holds 10 items. The pull-up adds a second page of 2, for
        // 12 in total.
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 10);
        assertEquals("微電影", tags(activity));
        pullUp(activity);
        waitFor(() -> results.getAdapter().getCount() == 12);

        search(activity, "紀錄片");
        // A new word replaces the earlier results rather than adding to them, so the count drops
        // to 4.
        waitFor(() -> results.getAdapter().getCount() == 4);
        results.performItemClick(null, 0, 0);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v301", ((VideoInfo) video.getSerializableExtra("VideoInfo")).id);
        // Videos opened from a search carry flag "1" alongside the VideoInfo.
        assertEquals("1", video.getStringExtra("flag"));
    }

    @Test
    public void aWordWithoutResultsShowsNone() {
        GridView results = search(open(1), "火星");
        waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        // A word with no matches leaves the grid with zero items and shows the no-more-data toast.
        assertEquals(0, results.getAdapter().getCount());
    }
}
