/*
 * Checks the "mine" screen's header and its two-per-row list of the user's uploads, for a guest
 * and for a logged-in user. opens clicks a view and returns the short class name of the intent
 * Robolectric recorded. rows unwraps the list's HeaderViewListAdapter so counts leave out header
 * and footer rows. popupButton reads the app's latest PopupWindow, which the delete test uses
 * after delete_icon opens it. Login state is switched between a pause and a resume of the
 * controller so the screen sees the change when it resumes.
 */
package com.torsarex.ylyq.activity;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;

import static com.torsarex.ylyq.activity.HistoryActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineActivityTest extends AppTesting {

    private static ListAdapter rows(ListView list) {
        // The list carries header and footer views, so its adapter is a HeaderViewListAdapter; the
        // wrapped adapter counts only upload rows.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    private static String opens(MineActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Names come back relative to the package, for example ".activity.LoginActivity"; the
        // click must start an activity or getNextStartedActivity returns null.
        return shadowOf(activity).getNextStartedActivity().getComponent().getShortClassName();
    }

    private static TextView popupButton(int id) {
        // The popup is taken from the application's shadow, not the activity, since it is the
        // latest PopupWindow shown anywhere.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    @Test
    public void loggedOutHeaderOpensTheLoginAndTheHeadersScreens() {
        ActivityController<MineActivity> controller = Robolectric.buildActivity(MineActivity.class).setup();
        MineActivity activity = controller.get();
        assertEquals(activity.getString(R.string.not_login), ((TextView) activity.findViewById(R.id.user_name)).getText());
        // A guest has no upload rows.
        assertEquals(0, rows((ListView) activity.findViewById(R.id.listView)).getCount());
        assertEquals(".activity.LoginActivity", opens(activity, R.id.user_icon));
        assertEquals(".activity.HistoryActivity", opens(activity, R.id.layout_my_history));
        assertEquals(".activity.MyCollectActivity", opens(activity, R.id.layout_my_collect));
        assertEquals(".activity.OffLineCacheActivity", opens(activity, R.id.layout_my_cache));
        assertEquals(".activity.SettingActivity", opens(activity, R.id.icon_setting));
        assertEquals(".activity.MessageActivity", opens(activity, R.id.icon_email));
        assertEquals(".activity.MyChannelActivity", opens(activity, R.id.layout_upload));

        // back from a log in the tab lists the user's uploads, and after a log out none
        controller.pause();
        login("13800000000", "admin888");
        controller.resume();
        ListView list = activity.findViewById(R.id.listView);
        // Eight rows is the logged-in account's first page of uploads.
        waitFor(() -> rows(list).getCount() == 8);
        controller.pause();
        forgetUser();
        controller.resume();
        assertEquals(0, rows(list).getCount());
    }

    @Test
    public void loggedInHeaderAndUploadsPageByPage() {
        login("13800000000", "admin888");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("中華微視", ((TextView) activity.findViewById(R.id.user_name)).getText());
        assertEquals("官方帳號", ((TextView) activity.findViewById(R.id.user_signature)).getText());
        assertEquals(".activity.MyAccountActivity", opens(activity, R.id.user_name));
        ListView list = activity.findViewById(R.id.listView);
        // 15 videos a page, two a row: the last row of the first page has only its left half.
        waitFor(() -> rows(list).getCount() == 8);
        // 15 videos at two per row make 8 rows, with 7 full rows and the 15th video on the left of
        // row 7; the right half is INVISIBLE rather than GONE. getView with a null convertView
        // builds a fresh row from the adapter's data.
        assertEquals(View.INVISIBLE, rows(list).getView(7, null, list).findViewById(R.id.right_part).getVisibility());

        // The footer click loads the next page, which fills the right half of row 7.
        list.findViewById(R.id.xlistview_footer_text).performClick();
        waitFor(() -> rows(list).getView(7, null, list).findViewById(R.id.right_part).getVisibility() == View.VISIBLE);
    }

    @Test
    public void selectedUploadsAreDeletedOnTheServer() throws IOException {
        // A fresh account is registered so the list holds only the two uploads made below.
        String userId = RegisterActivityTest.registerOnServer("0911000021", "pw1234");
        for (String name : new String[] {"first", "second"}) {
            get("video_upload?createBy.id=" + userId + "&category.id=-705660454&name=" + name
                    + "&thumbnail=" + SERVER.baseUrl() + "files/x.png&video_url=" + SERVER.baseUrl() + "files/x.mp4");
        }
        login("0911000021", "pw1234");
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        waitFor(() -> rows(list).getCount() == 1);

        activity.findViewById(R.id.delete_icon).performClick();
        popupButton(R.id.btn_cancel).performClick();
        // After btn_cancel the delete button counts both uploads, reading remove(2).
        assertEquals(activity.getString(R.string.remove) + "(2)", popupButton(R.id.btn_delete).getText().toString());
        popupButton(R.id.btn_delete).performClick();
        waitFor(() -> rows(list).getCount() == 0);
        // The deletion is checked on the server's list, not only on screen.
        assertFalse(get("my_channel_upload_list?createBy.id=" + userId).contains("first"));
    }
}
