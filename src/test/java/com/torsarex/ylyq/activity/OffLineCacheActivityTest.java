/*
 * Opens the offline cache screen and checks its paired list and the popup bar that the edit icon
 * brings up.
 */
package com.torsarex.ylyq.activity;

import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OffLineCacheActivityTest extends AppTesting {

    @Test
    public void listsTheEntriesAndTheEditIconShowsTheSelectAllBar() {
        OffLineCacheActivity activity = Robolectric.buildActivity(OffLineCacheActivity.class).setup().get();
        // 11 entries, each row holding two.
        ListView list = (ListView) activity.findViewById(R.id.leftlistView);
        // Eleven entries in pairs make ceil(11 / 2) = 6 rows. The adapter reports two positions
        // more than that, which the subtraction takes off.
        assertEquals(6, list.getAdapter().getCount() - 2);
        activity.findViewById(R.id.delete_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_cancel).performClick();
        // After the popup's btn_cancel button is tapped, the row at adapter position 1 has its
        // checkbox checked.
        assertTrue(((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.left_checkbox)).isChecked());
        activity.findViewById(R.id.delete_icon).performClick();
    }
}
