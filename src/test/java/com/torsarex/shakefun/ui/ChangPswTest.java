/*
 * Robolectric test of the password-change screen. It starts the screen with a "phone" extra and
 * checks that the number fills the username field. It then types the new password into both fields
 * and submits. The screen must finish and start the login screen, and logging in with the new
 * password must store the user whose id is 502.
 */
package com.torsarex.shakefun.ui;

import android.content.Intent;
import android.widget.EditText;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.app.ShakefunApp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangPswTest extends AppTesting {

    @Test
    public void resetPasswordThenLogInWithIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangPsw.class).putExtra("phone", "912345678");
        ChangPsw act = Robolectric.buildActivity(ChangPsw.class, intent).setup().get();
        assertEquals("912345678", ((EditText) act.findViewById(R.id.changepsw_username)).getText().toString());
        ((EditText) act.findViewById(R.id.changepsw_password)).setText("newpw1");
        ((EditText) act.findViewById(R.id.changepsw_password2)).setText("newpw1");
        act.findViewById(R.id.login_btn_login).performClick();
        // The reply arrives asynchronously, so the started activity is read only after waitFor
        // sees the screen finishing.
        waitFor(act::isFinishing);
        assertEquals(LoginMycenterAct.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

        assertTrue(LoginMycenterActTest.logIn("912345678", "newpw1").isFinishing());
        assertEquals("502", ShakefunApp.getInst().getUserInfo().getId());
    }
}
