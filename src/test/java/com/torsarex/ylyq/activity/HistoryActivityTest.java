/*
 * Tests deleting history entries in both modes: a logged-in user's list comes from the server, and
 * a guest's list comes from rows stored with HistoryInfoDao. Each test turns on edit mode with
 * right_icon, selects a row by its left part, and confirms with the delete button of the latest
 * popup window. get() reads a server path as one UTF-8 string.
 */
package com.torsarex.ylyq.activity;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.model.VideoInfo;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HistoryActivityTest extends AppTesting {

    @Test
    public void loggedInEntryIsDeletedOnTheServer() throws IOException {
        login("912345678", "abcdef");
        // Watching a video records it in the user's history.
        get("originality_video_detail?id=v205&userId=1002");
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        // The list is filled by a reply, so the test waits for both the adapter and the single
        // watched entry.
        waitFor(() -> list.getAdapter() != null && items(list).getCount() == 1);

        activity.findViewById(R.id.right_icon).performClick();
        clickDelete();
        // Confirming a delete with no row selected must not leave the progress dialog showing.
        assertFalse(activity.mProgressDialog.isShowing());
        items(list).getView(0, null, list).findViewById(R.id.left_part).performClick();
        clickDelete();
        waitFor(() -> items(list).getCount() == 0);
        // The server's history for the user must no longer list v205, which shows the delete
        // reached the server and not just the list.
        assertFalse(get("history_list?userId=1002&type=3").contains("v205"));
    }

    @Test
    public void guestEntryIsDeletedFromTheStoredRows() {
        // Stored as the video screen stores what a guest watches.
        for (String id : new String[] {"v201", "v202"}) {
            VideoInfo info = new VideoInfo();
            info.id = id;
            info.name = id;
            new HistoryInfoDao(info).save();
        }
        HistoryActivity activity = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xListView);
        assertEquals(1, items(list).getCount());

        activity.findViewById(R.id.right_icon).performClick();
        items(list).getView(0, null, list).findViewById(R.id.left_part).performClick();
        clickDelete();
        // One of the two stored rows is left and it is v202, so only the selected row's record was
        // removed.
        assertEquals(1, DataSupport.count(HistoryInfoDao.class));
        assertEquals("v202", DataSupport.findAll(HistoryInfoDao.class).get(0).vedio_id);
    }

    private static ListAdapter items(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static void clickDelete() {
        // Assumes the latest popup window is the delete confirmation, whose content holds
        // btn_delete.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_delete).performClick();
    }

    static String get(String path) throws IOException {
        // The \A delimiter matches only the start of the input, so next() returns the whole body;
        // an empty body would make next() throw NoSuchElementException.
        try (Scanner in = new Scanner(new URL(SERVER.baseUrl() + path).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }
}
