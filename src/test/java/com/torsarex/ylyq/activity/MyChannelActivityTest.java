/*
 * Tests the channel screen's upload and recording paths. pickAndName opens the screen, writes a
 * small file, answers the picker with it and names it in the dialog. Each upload test then waits
 * for the toast that ends the attempt. The token-failure test sends all HTTP through a closed
 * local proxy port and clears those system properties in finally so later tests reach SERVER
 * again. The recording test grants the permissions the screen asked for, then runs the camera
 * screen from the recorded intent.
 */
package com.torsarex.ylyq.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.EditText;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.FileUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyChannelActivityTest extends AppTesting {

    @Test
    public void uploadedVideoShowsInTheServersList() throws IOException {
        login("13800000001", "123456");
        pickAndName("小短片");
        // This toast marks a finished upload.
        waitFor(() -> "上传视频成功".equals(ShadowToast.getTextOfLatestToast()));
        try (Scanner list = new Scanner(new URL(SERVER.baseUrl() + "my_channel_upload_list?createBy.id=1001").openStream(), "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole response as one token.
            assertTrue(list.useDelimiter("\\A").next().contains("\"name\":\"小短片\""));
        }
    }

    @Test
    public void failedTokenRequestUploadsNothing() throws IOException {
        login("13800000001", "123456");
        int port;
        // Binding port 0 picks a free port, and closing the socket at the end of the try leaves
        // nothing listening on it.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // The app's HTTP goes through a proxy port where nothing listens.
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port));
        try {
            pickAndName("不會上傳");
            waitFor(() -> "申请上传凭证失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
            System.clearProperty("http.nonProxyHosts");
        }
    }

    @Test
    public void uploadAsksAGuestToLogIn() {
        MyChannelActivity activity = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        activity.findViewById(R.id.my_channel_upload).performClick();
        // A guest gets the login_first toast and no picker.
        assertEquals(activity.getString(R.string.login_first), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recordsIntoTheVideoFolderOnceThePermissionsAreGranted() {
        MyChannelActivity activity = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        activity.findViewById(R.id.my_channel_recorder).performClick();
        // Only the permissions the screen actually requested are granted, however many there are.
        String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by hand with request code 123, all entries PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(123, perms, granted);
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraCaptureActivity.class.getName(), camera.getComponent().getClassName());

        CameraCaptureActivity capture = Robolectric.buildActivity(CameraCaptureActivity.class, camera).setup().get();
        SurfaceView preview = (SurfaceView) capture.findViewById(R.id.camera_preview);
        // Robolectric makes no real surface, so each registered callback is told the surface
        // exists to let the camera preview start.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        capture.findViewById(R.id.record_btn).performClick();
        // The first click starts recording and the second stops it.
        capture.findViewById(R.id.record_btn).performClick();
        // The toast names the saved file under FileUtils.VEDIO_DIR.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("視頻已保存：" + FileUtils.VEDIO_DIR + "/"));
        assertTrue(capture.isFinishing());
    }

    /** Opens the screen, picks a small video file and names it. */
    private static MyChannelActivity pickAndName(String name) throws IOException {
        MyChannelActivity activity = Robolectric.buildActivity(MyChannelActivity.class).setup().get();
        File video = new File(activity.getFilesDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The file need not be a real video; the upload only needs a readable file.
            out.write("a small video".getBytes(StandardCharsets.UTF_8));
        }
        activity.findViewById(R.id.my_channel_upload).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return activity;
    }
}
