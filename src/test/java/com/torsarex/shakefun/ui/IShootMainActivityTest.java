/*
 * Robolectric tests of the video wall: the grid's first page, paging by a pull up, switching
 * category with the text2 and text3 tabs, and the login needed before shooting. grid and item
 * reach into the PullToRefreshGridView and are shared with the other IShoot tests.
 */
package com.torsarex.shakefun.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IShootMainActivityTest extends AppTesting {

    static GridView grid(IShootMainActivity act) {
        // The id names the pull-to-refresh wrapper; the GridView that holds the adapter is its
        // refreshable view.
        return ((PullToRefreshGridView) act.findViewById(R.id.shoot_video_gridview)).getRefreshableView();
    }

    static ShootInfo item(GridView grid, int position) {
        return (ShootInfo) grid.getAdapter().getItem(position);
    }

    @Test
    public void wallShowsACategoryItsNextPageAndTheBanner() {
        IShootMainActivity act = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        GridView grid = grid(act);
        // The wall loads twelve videos on its first page; items 4 and 5 check that the recommended
        // flag is read per item.
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 12);
        assertEquals("春日花海", item(grid, 0).getVideoName());
        assertTrue(item(grid, 4).isRecomment());
        assertFalse(item(grid, 5).isRecomment());
        assertEquals("雪地微笑", item(grid, 11).getVideoName());
        ImageView banner = (ImageView) act.findViewById(R.id.activity_image);
        waitFor(() -> banner.getDrawable() != null);

        // scroll to the end and pull up: the first page held them all
        grid.setSelection(11);
        shadowOf(act.getMainLooper()).idle();
        PullToRefreshGridView pull = (PullToRefreshGridView) act.findViewById(R.id.shoot_video_gridview);
        long t = SystemClock.uptimeMillis();
        // A press at y 400 released at y 100 a tenth of a second later is an upward drag of 300
        // pixels, the pull that asks for the next page. The server has none, so a toast says so
        // and the count stays at twelve.
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100, 0));
        waitFor(() -> "已经是最后一页了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, grid.getCount());

        act.findViewById(R.id.text2).performClick();
        waitFor(() -> grid.getCount() == 2);
        assertEquals("篮球时刻", item(grid, 0).getVideoName());
    }

    @Test
    public void onlyTheLastTappedCategoryShows() {
        IShootMainActivity act = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        GridView grid = grid(act);
        waitFor(() -> grid.getAdapter() != null && grid.getCount() == 12);
        // volleyThreads counts the request threads. The same number after two taps shows that both
        // category requests went through the one existing queue.
        long threads = volleyThreads();
        // 吃货 is tapped before 男神's reply is in; the one queue sends the second post after that reply
        act.findViewById(R.id.text2).performClick();
        act.findViewById(R.id.text3).performClick();
        assertEquals(threads, volleyThreads());
        // Waiting on the second-to-last item lets the list settle on the 吃货 results. The count of
        // two then shows that none of the 男神 results were left in or mixed in.
        waitFor(() -> "深夜拉面".equals(item(grid, grid.getCount() - 2).getVideoName()));
        assertEquals(2, grid.getCount());
        assertEquals("手工饺子", item(grid, 1).getVideoName());
    }

    @Test
    public void shootNeedsALoggedInUser() {
        IShootMainActivity act = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        // With no user logged in, shoot closes the wall and opens the login screen with from set
        // to i_pai, which brings the user back to the wall after logging in.
        act.findViewById(R.id.i_shoot_pai).performClick();
        assertTrue(act.isFinishing());
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginMycenterAct.class.getName(), login.getComponent().getClassName());
        assertEquals("i_pai", login.getStringExtra("from"));

        // logging in from there comes back to the wall, where shoot now opens the camera
        LoginMycenterAct loginAct = Robolectric.buildActivity(LoginMycenterAct.class, login).setup().get();
        ((EditText) loginAct.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) loginAct.findViewById(R.id.login_password)).setText("123456");
        loginAct.findViewById(R.id.login_submit).performClick();
        waitFor(loginAct::isFinishing);
        Intent wall = shadowOf(loginAct).getNextStartedActivity();
        assertEquals(IShootMainActivity.class.getName(), wall.getComponent().getClassName());
        IShootMainActivity again = Robolectric.buildActivity(IShootMainActivity.class, wall).setup().get();
        again.findViewById(R.id.i_shoot_pai).performClick();
        assertEquals(CameraCaptureActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
