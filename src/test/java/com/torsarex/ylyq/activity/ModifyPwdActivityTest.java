/*
 * Changes the account password, logs in with the new one, then changes it back. The last step
 * keeps admin888 working for the other tests that log in with it.
 */
package com.torsarex.ylyq.activity;

import android.widget.EditText;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ModifyPwdActivityTest extends AppTesting {

    @Test
    public void newPasswordLogsIn() {
        login("13800000000", "admin888");
        change("admin888", "new888");
        login("13800000000", "new888");
        change("new888", "admin888");
    }

    private static void change(String oldPwd, String newPwd) {
        ModifyPwdActivity activity = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        fill(activity, oldPwd, newPwd);
        // A finished screen means the change was accepted.
        waitFor(activity::isFinishing);
    }

    /**
     * The confirm field gets the same value as the new one, so the two always match.
     */
    private static void fill(ModifyPwdActivity activity, String oldPwd, String newPwd) {
        ((EditText) activity.findViewById(R.id.old_pwd_edit)).setText(oldPwd);
        ((EditText) activity.findViewById(R.id.new_pwd_edit)).setText(newPwd);
        ((EditText) activity.findViewById(R.id.confirm_pwd_edit)).setText(newPwd);
        activity.findViewById(R.id.btn_login).performClick();
    }
}
