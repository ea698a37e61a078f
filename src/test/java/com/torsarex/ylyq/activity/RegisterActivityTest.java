/*
 * Tests registration through the register screen and provides helpers for the other screen tests.
 * text fills a field, pickCountry runs the country picker round trip, and askCode taps the
 * send-code button and reads the code from the test server's log. registerOnServer creates a user
 * by calling the server directly. A registration needs a country, a phone, a password, the
 * screen's appToken and a code matching the one the server logged, so askCode waits for both the
 * code and the token before its code is typed in.
 */
package com.torsarex.ylyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CountryPhoneInfo;
import com.torsarex.ylyq.engine.requests.PreLoadCountryPhoneInfoManager;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.torsarex.ylyq.activity.HistoryActivityTest.get;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterActivityTest extends AppTesting {

    @Test
    public void registersThenLogsOutAndLogsInAgainWithThePassword() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.nick_edittext)).setText("新朋友");
        // Position 3 of the country list is the entry with phone code 886, which is why the
        // registered user's mobcode is 886.
        pickCountry(activity, activity.findViewById(R.id.country_edittext), 3);
        text(activity, R.id.user_name_edittext, "0911000001");
        text(activity, R.id.password_edittext, "pw1234");
        text(activity, R.id.verify_edittext, askCode(activity, activity.findViewById(R.id.send_verify_code), "0911000001"));
        activity.findViewById(R.id.btn_login).performClick();
        // Registration answers asynchronously, so the test waits until a next activity has started
        // before checking that it is MainActivity.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("新朋友", UserUtils.getUserInfo().getUser_name());
        assertEquals("886", UserUtils.getUserInfo().getMobcode());

        SettingActivityTest.logout();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logging in again with the same phone and password shows that the password was stored at
        // registration.
        LoginActivityTest.passwordLogin(login, "0911000001", "pw1234");
        waitFor(login::isFinishing);
        assertEquals("新朋友", UserUtils.getUserInfo().getUser_name());
    }

    @Test
    public void emptyPhoneAndAWrongCodeRegisterNobody() {
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        activity.findViewById(R.id.send_verify_code).performClick();
        assertEquals(activity.getString(R.string.input_phone_number), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.nick_edittext)).setText("錯碼");
        pickCountry(activity, activity.findViewById(R.id.country_edittext), 3);
        text(activity, R.id.user_name_edittext, "0911000002");
        text(activity, R.id.password_edittext, "pw1234");
        String code = askCode(activity, activity.findViewById(R.id.send_verify_code), "0911000002");
        // Picks a code that is sure to differ from the real one: 111111 if the server sent 000000,
        // otherwise 000000.
        text(activity, R.id.verify_edittext, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "驗證碼錯誤".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
    }

    static void text(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the country field, picks the country at this position of the list and hands it back. */
    static void pickCountry(Activity activity, View countryField, int position) {
        // Countries are loaded only when the table is empty. The wait for 8 rows matches the eight
        // countries the picker lists.
        if (DataSupport.count(CountryPhoneInfo.class) == 0) {
            // Stored as MainActivity's start stores them.
            new PreLoadCountryPhoneInfoManager().preLoadCountryPhoneNum(RuntimeEnvironment.getApplication(), null);
            waitFor(() -> DataSupport.count(CountryPhoneInfo.class) == 8);
        }
        countryField.performClick();
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        SelectCountryActivity select = Robolectric.buildActivity(SelectCountryActivity.class, request).setup().get();
        ((ListView) select.findViewById(R.id.country_list)).performItemClick(null, position, position);
        // Hands the picker's result code and intent back to the register screen as if the picker
        // had finished. It then clears the record of started activities, so a later peek sees only
        // activities started after the pick.
        shadowOf(activity).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shadowOf(activity).clearNextStartedActivities();
    }

    /**
     * Taps the send-code button, reads the code from the server's log and waits until the screen
     * has the token that comes with it.
     */
    static String askCode(Object screen, View sendButton, String phone) {
        // Log lines written before the tap are skipped, so a code sent earlier for the same phone
        // is not picked up.
        int from = SERVER.log().size();
        sendButton.performClick();
        AtomicReference<String> code = new AtomicReference<>();
        waitFor(() -> {
            code.set(smsCode(SERVER.log(), from, phone));
            // The screen's private appToken field is read by reflection. The loop ends only when
            // both the code and the token are present.
            return code.get() != null && ReflectionHelpers.getField(screen, "appToken") != null;
        });
        return code.get();
    }

    private static String smsCode(List<String> log, int from, String phone) {
        for (String line : log.subList(from, log.size())) {
            // The phone must be followed by a space. A line like "SMS code 123456 for +886
            // 0911000001 " therefore gives 123456 for 0911000001, but no match for a longer phone
            // that starts with those digits.
            Matcher m = Pattern.compile("SMS code (\\d+) for \\+\\S* " + phone + " ").matcher(line);
            if (m.find()) {
                return m.group(1);
            }
        }
        // Returns null when no line from index from onward matches.
        return null;
    }

    /** Registers a user on the server as the app's register screen does; returns the user's id. */
    static String registerOnServer(String phone, String password) throws IOException {
        // The token is cut out of the JSON text with a regular expression. If appToken is missing,
        // replaceAll returns the whole response unchanged.
        String token = get("get_verify_code?phone=" + phone + "&flag=1&model=886").replaceAll(".*\"appToken\":\"(\\w+)\".*", "$1");
        // The log is read from its start, so the first code logged for this phone is the one
        // taken.
        String code = smsCode(SERVER.log(), 0, phone);
        return get("register?phone=" + phone + "&password=" + password + "&username=u" + phone + "&code=" + code
                + "&token=" + token).replaceAll(".*\"userId\":\"(\\w+)\".*", "$1");
    }
}
