/*
 * Tests password reset through FindPasswordActivity, using helpers from RegisterActivityTest and
 * HistoryActivityTest. Each test registers its phone on the server, opens the screen with a
 * country picked and the phone typed, and asks for a code. Success is checked by logging in with
 * the new password and seeing the old one refused with code 300; failure is checked by the old
 * password still logging in.
 */
package com.torsarex.ylyq.activity;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import static com.torsarex.ylyq.activity.HistoryActivityTest.get;
import static com.torsarex.ylyq.activity.RegisterActivityTest.askCode;
import static com.torsarex.ylyq.activity.RegisterActivityTest.pickCountry;
import static com.torsarex.ylyq.activity.RegisterActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FindPasswordActivityTest extends AppTesting {

    private static FindPasswordActivity open(String phone) {
        FindPasswordActivity activity = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        pickCountry(activity, activity.findViewById(R.id.country_edittext), 3);
        text(activity, R.id.user_name_edittext, phone);
        return activity;
    }

    @Test
    public void newPasswordLogsInAndTheOldOneNoLonger() throws IOException {
        // Each test registers its own number directly on the server, so the two tests never share
        // an account.
        RegisterActivityTest.registerOnServer("0911000011", "old111");
        FindPasswordActivity activity = open("0911000011");
        text(activity, R.id.verify_edittext, askCode(activity, activity.findViewById(R.id.send_verify_code), "0911000011"));
        text(activity, R.id.password_edittext, "new222");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        login("0911000011", "new222");
        // A raw GET of the login path with the old password is expected to return code 300 in its
        // body.
        assertTrue(get("account_login?phone=0911000011&password=old111").contains("\"code\":300"));
    }

    @Test
    public void emptyCodeOrAWrongCodeKeepsThePassword() throws IOException {
        RegisterActivityTest.registerOnServer("0911000012", "old111");
        FindPasswordActivity activity = open("0911000012");
        text(activity, R.id.password_edittext, "new222");
        activity.findViewById(R.id.btn_login).performClick();
        // With no code typed, submitting is refused with the input_verify_code message.
        assertEquals(activity.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());

        String code = askCode(activity, activity.findViewById(R.id.send_verify_code), "0911000012");
        // The typed code always differs from the one sent: it is 000000, unless that was the real
        // code, in which case it is 111111.
        text(activity, R.id.verify_edittext, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // login throws unless the old password still works, so this call is the check that the
        // password was kept.
        login("0911000012", "old111");
    }
}
