/*
 * Drives the login screen's two pager pages through Robolectric: page 0 takes a phone and a
 * password, page 1 a phone and a texted code that RegisterActivityTest.askCode reads back from
 * SERVER's log. The helpers page and fill find a page's fragment and submit its form. Each test
 * then waits for the activity to finish or for a toast, and checks UserUtils for the stored user.
 * SERVER's request log is shared with the base class, so the countdown test compares its size
 * before and after a second click.
 */
package com.torsarex.ylyq.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTesting {

    /**
     * Callers call getView() on the result, so the adapter's getItem must return the fragment that
     * is already shown, not a new one without a view.
     */
    private static Fragment page(LoginActivity activity, int position) {
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(position);
    }

    /**
     * Both pages use the same field and button ids, so on the code page the password field carries
     * the code. Both fields are set before the click because the click handler reads them.
     */
    private static void fill(View page, String phone, String password) {
        ((EditText) page.findViewById(R.id.user_name_edittext)).setText(phone);
        ((EditText) page.findViewById(R.id.password_edittext)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /** Logs in on the account page (the Changyan sign-on then closes the screen). */
    static void passwordLogin(LoginActivity activity, String phone, String password) {
        // Position 0 is the password page.
        fill(page(activity, 0).getView(), phone, password);
    }

    @Test
    public void passwordLogsInAndSignsOnToChangyan() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        passwordLogin(activity, "13800000001", "123456");
        // The screen finishing is the only sign of success the test uses; the stored user is
        // checked only after it.
        waitFor(activity::isFinishing);
        assertEquals("1001", UserUtils.getUserInfo().getUser_id());
        assertEquals("王小明", UserUtils.getUserInfo().getUser_name());
    }

    @Test
    public void wrongPasswordOrEmptyPhoneLogsNobodyIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty phone is rejected with the input_account toast at once, so the next line
        // asserts without waiting, unlike the wrong password, which needs a server answer.
        passwordLogin(activity, "", "123456");
        assertEquals(activity.getString(R.string.input_account), ShadowToast.getTextOfLatestToast());
        passwordLogin(activity, "13800000001", "654321");
        waitFor(() -> "帳號或密碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        // A failed login keeps the screen open and stores no user.
        assertFalse(activity.isFinishing());
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void smsCodeFromTheServersLogLogsIn() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // right_part switches the pager to page 1, the code login.
        activity.findViewById(R.id.right_part).performClick();
        Fragment fragment = page(activity, 1);
        View page = fragment.getView();
        // The country (entry 3) is chosen before the number is typed, matching the order the code
        // request checks.
        RegisterActivityTest.pickCountry(activity, page.findViewById(R.id.country_edittext), 3);
        ((EditText) page.findViewById(R.id.user_name_edittext)).setText("912345678");
        String code = RegisterActivityTest.askCode(fragment, page.findViewById(R.id.send_verify_code), "912345678");
        fill(page, "912345678", code);
        waitFor(activity::isFinishing);
        // This phone belongs to user 1002, not the password account's 1001.
        assertEquals("1002", UserUtils.getUserInfo().getUser_id());
    }

    @Test
    public void emptyCodeWrongCodeAndTheCountdown() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.right_part).performClick();
        Fragment fragment = page(activity, 1);
        View page = fragment.getView();
        TextView send = page.findViewById(R.id.send_verify_code);
        RegisterActivityTest.pickCountry(activity, page.findViewById(R.id.country_edittext), 3);
        // With a country but no phone, the send button only shows input_phone_number.
        send.performClick();
        assertEquals(activity.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());

        ((EditText) page.findViewById(R.id.user_name_edittext)).setText("912345678");
        String code = RegisterActivityTest.askCode(fragment, send, "912345678");
        // After a request the send button shows the seconds left, starting at 60.
        assertEquals("60", send.getText().toString());
        // The log size is taken here so that the click below can be shown to send nothing.
        int logged = SERVER.log().size();
        send.performClick();
        fill(page, "912345678", "");
        assertEquals(activity.getString(R.string.input_verify_code), ShadowToast.getTextOfLatestToast());
        // Whichever of 000000 and 111111 differs from the real code is sent, so the wrong-code
        // path is hit for any code askCode returns.
        fill(page, "912345678", code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
        // No second code while the 60 s run; afterwards the button asks again.
        assertEquals(logged, SERVER.log().size());
        // Idling the main looper for 60 simulated seconds runs the countdown out and restores the
        // button's label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.send_verify_code), send.getText().toString());
    }
}
