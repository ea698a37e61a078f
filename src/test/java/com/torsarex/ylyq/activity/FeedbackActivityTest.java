/*
 * Sends feedback through the screen's edit box and commit button. A non-empty text is expected to
 * reach the server log and close the screen with the success string. An empty text is expected to
 * leave the screen open, showing the message the server returns.
 */
package com.torsarex.ylyq.activity;

import android.widget.EditText;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FeedbackActivityTest extends AppTesting {

    @Test
    public void feedbackReachesTheServer() {
        FeedbackActivity activity = send("播放很流暢");
        // Waiting on isFinishing lets the reply be handled before the toast and the server log are
        // read.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(SERVER.log().contains("feedback from : 播放很流暢"));
    }

    @Test
    public void emptyFeedbackShowsTheServersMessage() {
        FeedbackActivity activity = send("");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("反饋內容不能為空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    private static FeedbackActivity send(String text) {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.feedbackEdit)).setText(text);
        activity.findViewById(R.id.btn_commit).performClick();
        return activity;
    }
}
