/*
 * Drives the rating screen through its views and checks the outcome: rate() builds the activity,
 * sets the stars and the text, and taps commit. Each test then checks the toast and what reached
 * the server, and for an accepted rating also the cleared text box and the share drawer from
 * TravelTesting.
 */
package com.torsarex.shakefun.ui.travel;

import android.widget.EditText;
import android.widget.RatingBar;

import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TravelSuggestActivityTest extends TravelTesting {

    /**
     * Returns right after the click, so each caller must wait on its own for any reply.
     */
    private static TravelSuggestActivity rate(float stars, String text) {
        TravelSuggestActivity act = Robolectric.buildActivity(TravelSuggestActivity.class).setup().get();
        ((RatingBar) act.findViewById(R.id.ratingBar)).setRating(stars);
        ((EditText) act.findViewById(R.id.suggest_edit)).setText(text);
        act.findViewById(R.id.commit_btn).performClick();
        return act;
    }

    @Test
    public void rateTheCityThenShare() {
        TravelSuggestActivity act = rate(2, "排队太久");
        // Waiting for the toast first lets the request be answered before the server log is read.
        waitFor(() -> "提交成功，感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SERVER.log().contains("travel score 北京 2.0 排队太久"));
        assertEquals("", ((EditText) act.findViewById(R.id.suggest_edit)).getText().toString());
        assertTrue(shareDrawerOpen(act));
        shareToWechat(act);
    }

    @Test
    public void aLowScoreWithoutTextIsRefused() {
        rate(2, "");
        assertEquals("评分低于3分时请填写您的意见", ShadowToast.getTextOfLatestToast());
        // Nothing was sent: a request starts with its progress dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
