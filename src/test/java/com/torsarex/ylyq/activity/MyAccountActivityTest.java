/*
 * Edits the logged-in user's profile: picks an avatar through a content picker, saves a nickname,
 * then reopens the screen to see both reloaded. The picker result points at a PNG written to the
 * app's files directory. save sets the nickname, waits for the save_success toast and resets
 * toasts, so each save waits for a toast of its own.
 */
package com.torsarex.ylyq.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.widget.EditText;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.CircleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAccountActivityTest extends AppTesting {

    /** A 1x1 PNG. */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    @Test
    public void nicknameAndAvatarShowAfterReopening() throws IOException {
        login("912345678", "abcdef");
        MyAccountActivity activity = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        // The account's signature is shown when the screen opens.
        assertEquals("喜歡拍短片", ((TextView) activity.findViewById(R.id.user_signature)).getText().toString());

        // The picture is written to a real file so the picker result can carry a file Uri.
        File png = new File(activity.getFilesDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        activity.findViewById(R.id.avatar_layout).performClick();
        // The avatar row starts an ACTION_GET_CONTENT picker for a result; receiveResult delivers
        // the file as if the user had chosen it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The progress dialog closing marks the end of the avatar upload.
        waitFor(() -> !activity.mProgressDialog.isShowing());

        save(activity, "李華華");
        // After the save the stored user's image points under the server's files/img/ path.
        assertTrue(UserUtils.getUserInfo().getUser_img().startsWith(SERVER.baseUrl() + "files/img/"));

        // A new instance reads the nickname and avatar back from the stored user.
        MyAccountActivity reopened = Robolectric.buildActivity(MyAccountActivity.class).setup().get();
        assertEquals("李華華", ((EditText) reopened.findViewById(R.id.user_nickname)).getText().toString());
        CircleImageView icon = (CircleImageView) reopened.findViewById(R.id.user_icon);
        // Volley's image loader hands its pictures over 100 ms later, on the main looper's clock.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // An intrinsic width of 1 shows the loaded bitmap is the 1x1 upload, not a
            // placeholder.
            return icon.getDrawable() instanceof BitmapDrawable && icon.getDrawable().getIntrinsicWidth() == 1;
        });
        save(reopened, "李華");
    }

    private static void save(MyAccountActivity activity, String nickname) {
        ((EditText) activity.findViewById(R.id.user_nickname)).setText(nickname);
        activity.findViewById(R.id.save).performClick();
        waitFor(() -> activity.getString(R.string.save_success).equals(ShadowToast.getTextOfLatestToast()));
        // Without the reset a later save could match this toast before its own request has
        // finished.
        ShadowToast.reset();
    }
}
