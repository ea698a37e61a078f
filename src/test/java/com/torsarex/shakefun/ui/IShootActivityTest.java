/*
 * Robolectric tests of the video recorder. recordAndUpload drives a whole upload from a screen's
 * shoot button through CameraCaptureActivity, and the other tests use it or the recorder alone.
 * The camera's output is replaced by writing the given bytes into the newest file of
 * FileUtil.VEDIO_DIR and registering a frame for that file with ShadowMediaMetadataRetriever.
 * Results are read from the upload toast, from the user's own grid in IShootMineActivity and from
 * the wall in IShootMainActivity.
 */
package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.shakefun.tools.FileUtil;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IShootActivityTest extends AppTesting {

    /**
     * Taps 拍摄 on the screen, records in the recorder it opens (the camera's output replaced by the
     * bytes), types the theme, picks the mark, uploads and waits for the toast.
     */
    static String recordAndUpload(Activity from, int shoot, String theme, String mark, byte[] video)
            throws IOException {
        from.findViewById(shoot).performClick();
        // peekNextStartedActivity leaves the intent queued, so a caller can still take it with
        // getNextStartedActivity, as IShootMineActivityTest does to hand back a result.
        Intent recorder = shadowOf(from).peekNextStartedActivity();
        assertEquals(CameraCaptureActivity.class.getName(), recorder.getComponent().getClassName());
        IShootActivity act = Robolectric.buildActivity(CameraCaptureActivity.class, recorder).setup().get();
        act.findViewById(R.id.recoder_start_btn).performClick();
        act.findViewById(R.id.recoder_start_btn).performClick();
        // Arrays.sort orders File objects by path name, so the last entry is the file whose name
        // sorts highest, and the test takes it as the recording just made.
        File[] files = new File(FileUtil.VEDIO_DIR).listFiles();
        Arrays.sort(files);
        File recorded = files[files.length - 1];
        // The recording's file is overwritten with the given bytes; an empty array leaves a
        // zero-length file, which anEmptyRecordingIsRefused expects to be rejected.
        try (FileOutputStream out = new FileOutputStream(recorded)) {
            out.write(video);
        }
        // A 16x16 bitmap is registered as the frame at time 0 for the file's Uri, so reading a
        // frame from the recording finds one.
        ShadowMediaMetadataRetriever.addFrame(act, Uri.fromFile(recorded.getAbsoluteFile()), 0,
                Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));

        ((EditText) act.findViewById(R.id.recoder_theme_et)).setText(theme);
        act.findViewById(R.id.recoder_mark_select_ib).performClick();
        // The mark list opens in a PopupWindow whose content view is a ListView. Each row whose
        // item equals mark has its view built through the adapter and its text tapped; if none
        // matches, the assertion below fails.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView marks = (ListView) popup.getContentView();
        for (int i = 0; i < marks.getCount(); i++) {
            if (mark.equals(marks.getItemAtPosition(i))) {
                marks.getAdapter().getView(i, null, marks).findViewById(R.id.ishoot_theme_tv).performClick();
            }
        }
        assertEquals(mark, ((TextView) act.findViewById(R.id.recoder_mark_et)).getText().toString());
        // Clearing earlier toasts makes the wait below end on this upload's toast, not on one left
        // over from logging in.
        ShadowToast.reset();
        act.findViewById(R.id.record_upload_bt).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void closingWhileRecordingStopsTheClock() {
        ActivityController<CameraCaptureActivity> recorder = Robolectric.buildActivity(CameraCaptureActivity.class).setup();
        IShootActivity act = recorder.get();
        act.findViewById(R.id.recoder_start_btn).performClick();
        // hasCallbacks(act) checks whether the activity itself is posted as a Runnable on its
        // handler. It must be pending while recording and gone once the close button and the
        // lifecycle teardown have run.
        assertTrue(act.handler.hasCallbacks(act));
        act.findViewById(R.id.ishoot_close_iv).performClick();
        recorder.pause().stop().destroy();
        assertFalse(act.handler.hasCallbacks(act));
    }

    @Test
    public void uploadedVideoShowsInMyVideos() throws IOException {
        // The upload by this user must show first in its own grid and last in the wall's category
        // behind text7.
        LoginMycenterActTest.logIn("13800000001", "123456");
        IShootMainActivity from = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        assertEquals("视频上传成功", recordAndUpload(from, R.id.i_shoot_pai, "今天的晚霞", "其他", "a small video".getBytes()));

        IShootMineActivity mine = Robolectric.buildActivity(IShootMineActivity.class).setup().get();
        GridView grid = (GridView) mine.findViewById(R.id.mine_gridview);
        waitFor(() -> grid.getAdapter() != null);
        ShootInfo video = (ShootInfo) grid.getAdapter().getItem(0);
        assertEquals("今天的晚霞", video.getVideoName());
        assertEquals("王小明", video.getUserName());
        assertTrue(video.getVideoUrl().endsWith(".mp4"));

        IShootMainActivity wall = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        GridView wallGrid = IShootMainActivityTest.grid(wall);
        waitFor(() -> wallGrid.getAdapter() != null);
        wall.findViewById(R.id.text7).performClick();
        waitFor(() -> "今天的晚霞".equals(IShootMainActivityTest.item(wallGrid, wallGrid.getCount() - 1).getVideoName()));
    }

    @Test
    public void anEmptyRecordingIsRefused() throws IOException {
        LoginMycenterActTest.logIn("13800000001", "123456");
        IShootMainActivity from = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        assertEquals("视频上传失败", recordAndUpload(from, R.id.i_shoot_pai, "空的", "其他", new byte[0]));
    }
}
