/*
 * Robolectric test that a wall video opens in IShootPlayActivity with its title and URL, and that
 * tapping the like count raises it by one through the server.
 */
package com.torsarex.shakefun.ui;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class IShootPlayActivityTest extends AppTesting {

    @Test
    public void aVideoOfTheWallPlaysAndTakesALike() {
        IShootMainActivity wall = Robolectric.buildActivity(IShootMainActivity.class).setup().get();
        GridView grid = IShootMainActivityTest.grid(wall);
        waitFor(() -> grid.getAdapter() != null);
        wall.findViewById(R.id.text7).performClick();
        waitFor(() -> "城市延时".equals(IShootMainActivityTest.item(grid, 0).getVideoName()));
        grid.performItemClick(null, 0, 0);
        Intent intent = shadowOf(wall).getNextStartedActivity();

        IShootPlayActivity play = Robolectric.buildActivity(IShootPlayActivity.class, intent).setup().get();
        assertEquals("城市延时", ((TextView) play.findViewById(R.id.play_title)).getText().toString());
        String url = shadowOf((VideoView) play.findViewById(R.id.play_video)).getVideoURIString();
        // The video URL is the test server's base URL plus the file's path, ending in /s123.mp4.
        assertTrue(url, url.startsWith(SERVER.baseUrl()) && url.endsWith("/s123.mp4"));

        TextView support = (TextView) play.findViewById(R.id.play_support);
        // substring(2) drops the two-character label before the number: 赞：7 parses to 7 and must
        // become 赞：8 after the tap.
        int likes = Integer.parseInt(support.getText().toString().substring(2));
        support.performClick();
        waitFor(() -> support.getText().toString().equals("赞：" + (likes + 1)));
    }
}
