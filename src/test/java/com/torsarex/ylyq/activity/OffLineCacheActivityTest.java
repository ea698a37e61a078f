package com.torsarex.ylyq.activity;

import android.widget.ListView;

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
        assertEquals(6, ((ListView) activity.findViewById(R.id.leftlistView)).getAdapter().getCount() - 2);
        activity.findViewById(R.id.delete_icon).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        activity.findViewById(R.id.delete_icon).performClick();
    }
}
