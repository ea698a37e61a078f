/*
 * Robolectric tests of the user's own video grid: uploading into it, edit mode with check boxes,
 * and deleting. openMine rebuilds the screen into mMine, mGrid and mEdit, which tapCheckBox and
 * the tests then use, so it must run before them. Reopening the screen after a change checks what
 * the server kept.
 */
package com.torsarex.shakefun.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IShootMineActivityTest extends AppTesting {

    private IShootMineActivity mMine;
    private GridView mGrid;
    private TextView mEdit;

    private void openMine() {
        mMine = Robolectric.buildActivity(IShootMineActivity.class).setup().get();
        mGrid = (GridView) mMine.findViewById(R.id.mine_gridview);
        mEdit = (TextView) mMine.findViewById(R.id.icon_shoot_edit);
        waitFor(() -> mGrid.getAdapter() != null);
    }

    /** Taps the row's check box (the grid is laid out first). */
    private void tapCheckBox(int position) {
        // getChildAt counts visible rows, not adapter positions, so position matches an item only
        // while the grid is scrolled to the top; the idle lets the grid lay out those rows first.
        shadowOf(mMine.getMainLooper()).idleFor(Duration.ofMillis(100));
        mGrid.getChildAt(position).findViewById(R.id.checked_box).performClick();
    }

    @Test
    public void deleteTheCheckedVideo() throws IOException {
        LoginMycenterActTest.logIn("13800000001", "123456");
        openMine();
        // The upload should add exactly one video, so the expected count is taken before it.
        int count = mGrid.getCount() + 1;
        assertEquals("视频上传成功",
                IShootActivityTest.recordAndUpload(mMine, R.id.icon_shoot_pai, "要删除的", "萌宠", "video".getBytes()));
        // The camera intent is handed back as a result with request code 10086 and no data, which
        // makes the grid reload with the new video first.
        shadowOf(mMine).receiveResult(shadowOf(mMine).getNextStartedActivity(), 10086, null);
        waitFor(() -> mGrid.getCount() == count);
        assertEquals("要删除的", ((ShootInfo) mGrid.getAdapter().getItem(0)).getVideoName());

        // The edit label goes from 编辑 to 取消 on entering edit mode, then to 删除 once a box is
        // checked. Tapping it at 删除 deletes the checked videos.
        mEdit.performClick();
        assertEquals("取消", mEdit.getText().toString());
        tapCheckBox(0);
        assertEquals("删除", mEdit.getText().toString());
        mEdit.performClick();
        waitFor(() -> mGrid.getCount() == count - 1);

        openMine();
        assertEquals(count - 1, mGrid.getCount());
        assertNotEquals("要删除的", ((ShootInfo) mGrid.getAdapter().getItem(0)).getVideoName());
    }

    @Test
    public void aCheckedVideoStaysCheckedAfterScrolling() {
        LoginMycenterActTest.logIn("912345678", "abcdef");
        openMine();
        mEdit.performClick();
        tapCheckBox(0);
        // to the end and back: the rows are reused for other videos, then for this one again
        mGrid.setSelection(19);
        shadowOf(mMine.getMainLooper()).idleFor(Duration.ofMillis(100));
        mGrid.setSelection(0);
        shadowOf(mMine.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(((CheckBox) mGrid.getChildAt(0).findViewById(R.id.checked_box)).isChecked());
        assertEquals("删除", mEdit.getText().toString());
    }

    @Test
    public void allVideosShowAndNothingCheckedDeletesNothing() {
        LoginMycenterActTest.logIn("912345678", "abcdef");
        openMine();
        int count = mGrid.getCount();
        assertEquals(20, count);
        assertEquals("  20", ((TextView) mMine.findViewById(R.id.video_count)).getText().toString());
        mEdit.performClick();
        // The two taps check and then uncheck the box, so the label stays at 取消. Tapping it then
        // leaves edit mode without deleting and hides the check boxes.
        tapCheckBox(0);
        tapCheckBox(0);
        assertEquals("取消", mEdit.getText().toString());
        mEdit.performClick();
        assertEquals("编辑", mEdit.getText().toString());
        shadowOf(mMine.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.GONE, mGrid.getChildAt(0).findViewById(R.id.checked_box).getVisibility());

        openMine();
        assertEquals(count, mGrid.getCount());
    }
}
