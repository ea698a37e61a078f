/*
 * Follows a logged-in user from the second travel page into VIP membership. Checking the yes box
 * starts VipTravelActivity, whose number, caption and code image come from the server; then share
 * and close are tapped. A second test opens the code screen and counts the server's VIP log lines
 * to check that there is one membership per user and city.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VipTravelActivityTest extends TravelTesting {

    @Test
    public void becomeVipSeeTheNumberShareAndEnterTheGuide() {
        // The VIP screens need a user, so each test logs in first.
        logIn();
        TravelTwoPageActivity two = Robolectric.buildActivity(TravelTwoPageActivity.class).setup().get();
        ((CheckBox) two.findViewById(R.id.yes)).setChecked(true);
        // Checking the box alone starts the next screen, and that intent is passed on to build the
        // VIP activity with the same extras.
        Intent next = shadowOf(two).getNextStartedActivity();
        assertEquals(VipTravelActivity.class.getName(), next.getComponent().getClassName());

        VipTravelActivity vip = Robolectric.buildActivity(VipTravelActivity.class, next).setup().get();
        TextView number = (TextView) vip.findViewById(R.id.number);
        // The number is filled in by a reply, so the test waits until the view has text before
        // comparing it.
        waitFor(() -> number.length() > 0);
        assertEquals("3", number.getText().toString());
        assertEquals("恭喜您成为北京私人伴旅第3位VIP会员", ((TextView) vip.findViewById(R.id.bottom_text)).getText().toString());
        ImageView code = (ImageView) vip.findViewById(R.id.code);
        waitFor(() -> code.getDrawable() != null);

        vip.findViewById(R.id.share_icon).performClick();
        assertTrue(shareDrawerOpen(vip));
        shareToWechat(vip);

        vip.findViewById(R.id.botton_vip_close).performClick();
        // Closing is expected both to start the travel main screen and to finish the VIP screen.
        assertEquals(TravelMainActivity.class.getName(), shadowOf(vip).getNextStartedActivity().getComponent().getClassName());
        assertTrue(vip.isFinishing());
    }

    @Test
    public void theCodeScreenShowsTheVipCodeOfTheSameVip() {
        logIn();
        TravelCodeActivity code = Robolectric.buildActivity(TravelCodeActivity.class).setup().get();
        ImageView codeView = (ImageView) code.findViewById(R.id.travel_vip_code_iv);
        waitFor(() -> codeView.getDrawable() != null);
        // The user became VIP of the city once, whichever screen asked first.
        assertEquals(1, SERVER.log().stream().filter(l -> l.equals("travel vip 北京 #3 user 501")).count());
    }
}
