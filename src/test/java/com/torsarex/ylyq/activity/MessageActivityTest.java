/*
 * Opens the message list, clicks its first message and runs the detail screen from the intent
 * Robolectric recorded, so both screens are tested without a real launch. It checks the detail's
 * title and content and only the length of its date.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MessageActivityTest extends AppTesting {

    @Test
    public void messageOpensItsDetail() {
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.message_list);
        // A count above 2 is the sign that at least one message has loaded past the list's own
        // extra rows.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        // Row 0 is the list's pull header.
        list.performItemClick(null, 1, 1);
        // Robolectric records started intents instead of launching them; building
        // MessageDetailActivity from this intent hands it the same extras.
        Intent detail = shadowOf(activity).getNextStartedActivity();

        MessageDetailActivity screen = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals("歡迎使用中華微視", ((TextView) screen.findViewById(R.id.msg_title)).getText().toString());
        assertEquals("感謝您下載中華微視，新聞、直播、原創影片一手掌握。",
                ((TextView) screen.findViewById(R.id.msg_content)).getText().toString());
        // Only the length is checked, so the result does not depend on the day the test runs.
        assertEquals(10, ((TextView) screen.findViewById(R.id.msg_date)).getText().length());
    }
}
