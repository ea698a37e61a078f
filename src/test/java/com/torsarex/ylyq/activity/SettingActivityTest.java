/*
 * Tests the settings screen. It covers logging out and the button's change to a login entry,
 * clearing the image cache and viewing history, and keeping the mobile network choice. The static
 * logout helper is also used by the register test to end a session with the settings button.
 */
package com.torsarex.ylyq.activity;

import android.widget.Switch;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.control.SettingControl;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingActivityTest extends AppTesting {

    /** Logs the logged-in user out with the settings screen's button. */
    static SettingActivity logout() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView button = activity.findViewById(R.id.btn_logout);
        // The caller must have logged a user in first, or this label check fails.
        assertEquals(activity.getString(R.string.logout), button.getText());
        button.performClick();
        waitFor(() -> !UserUtils.isLogin());
        assertEquals(activity.getString(R.string.login), button.getText());
        // The activity is returned so a caller can tap the same button again, which now acts as a
        // login button.
        return activity;
    }

    @Test
    public void logsOutThenOpensTheLogin() {
        login("13800000001", "123456");
        SettingActivity activity = logout();
        activity.findViewById(R.id.btn_logout).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Once the user is logged out, the button starts LoginActivity and finishes the settings
        // screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearsTheImageCacheAndTheHistory() throws IOException {
        File images = new File(RuntimeEnvironment.getApplication().getCacheDir(), "images/cache");
        images.mkdirs();
        try (RandomAccessFile file = new RandomAccessFile(new File(images, "picture"), "rw")) {
            // setLength makes a file of 3 * 1024 * 1024 = 3,145,728 bytes without writing data.
            // The screen shows this as 3.00MB, so sizes are counted in units of 1024 * 1024 bytes
            // with two decimals.
            file.setLength(3 * 1024 * 1024);
        }
        VideoInfo info = new VideoInfo();
        info.id = "v201";
        // A viewing history row is saved as well, so the test can show that the same button also
        // clears HistoryInfoDao.
        new HistoryInfoDao(info).save();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView size = activity.findViewById(R.id.cache_text);
        assertEquals("3.00MB", size.getText());

        activity.findViewById(R.id.clear_cache_layout).performClick();
        // After the clear, the size shows as 0MB with no decimals, the image directory is empty
        // and no history row is left.
        assertEquals("0MB", size.getText());
        assertEquals(0, images.list().length);
        assertEquals(0, DataSupport.count(HistoryInfoDao.class));
    }

    @Test
    public void keepsTheMobileNetworkChoiceAndOpensAboutAndFeedback() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Switch) activity.findViewById(R.id.network_switch)).performClick();
        // The switch's state is saved through SettingControl, and a second screen reads it back as
        // checked.
        assertTrue(SettingControl.isUseMobileNetwork(activity));
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.network_switch)).isChecked());

        again.findViewById(R.id.about_layout).performClick();
        assertEquals(AboutUsActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        again.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
