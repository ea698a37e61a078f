/*
 * Robolectric tests of the login screen; logIn is the helper the other tests use to log a user in
 * before working with the app.
 */
package com.torsarex.shakefun.ui;

import android.widget.EditText;

import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.ShakefunApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginMycenterActTest extends AppTesting {

    /** Types the phone and password, taps log in and waits until the screen closes or a toast shows. */
    static LoginMycenterAct logIn(String phone, String password) {
        LoginMycenterAct act = Robolectric.buildActivity(LoginMycenterAct.class).setup().get();
        ((EditText) act.findViewById(R.id.login_phone)).setText(phone);
        ((EditText) act.findViewById(R.id.login_password)).setText(password);
        act.findViewById(R.id.login_submit).performClick();
        // The wait ends on either outcome: the screen finishing after a good login, or a toast
        // after a bad one. Toasts are not cleared first, so one still recorded from an earlier
        // step also ends the wait.
        waitFor(() -> act.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return act;
    }

    @Test
    public void logInStoresTheUser() {
        assertTrue(logIn("13800000001", "123456").isFinishing());
        UserInfo user = ShakefunApp.getInst().getUserInfo();
        assertEquals("501", user.getId());
        assertEquals("王小明", user.getName());
        // A login must leave a non-empty token and set the app's logged-in state.
        assertFalse(user.getToken().isEmpty());
        assertTrue(ShakefunApp.getInst().isUserLoginState());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        assertFalse(logIn("13800000001", "wrong").isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(ShakefunApp.getInst().isUserLoginState());
    }
}
