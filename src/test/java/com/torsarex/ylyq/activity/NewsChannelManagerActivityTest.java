/*
 * Checks the channel manager screen against the test server's channel data. syncChannels runs the
 * two channel requests and waits until their lists are stored. The test then moves one channel
 * each way between the user grid and the recommended grid, leaves the screen, and checks both the
 * result intent and the stored lists. The static helpers are shared with other screen tests, so
 * syncChannels must run before any screen that reads the stored channels is built.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.widget.GridView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.requests.RequestChannelManager;
import com.torsarex.ylyq.engine.requests.RequestOriginalChannelManager;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.model.manager.NewsChannelManage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NewsChannelManagerActivityTest extends AppTesting {

    /** Runs the channel requests MainActivity is to start and waits until the lists are stored. */
    static void syncChannels() {
        new RequestChannelManager().getRecommendCategoryInfos(RuntimeEnvironment.getApplication(), null);
        new RequestOriginalChannelManager().getOriginalCategoryInfos(RuntimeEnvironment.getApplication(), null);
        NewsChannelManage channels = new NewsChannelManage();
        // The counts 4, 3 and 4 are what the server's lists hold. Polling on them means the call
        // returns only after both asynchronous requests have stored their lists.
        waitFor(() -> channels.getUserChannel().size() == 4 && channels.getRecommendChannelMap().size() == 3
                && channels.getOriginalityChannel().size() == 4);
    }

    static String names(List<ChannelItem> list) {
        StringBuilder names = new StringBuilder();
        for (ChannelItem item : list) {
            names.append(item.categoryName).append(' ');
        }
        // Joins the names with single spaces, and trim drops the trailing one, so a list of 要聞 and
        // 國際 gives "要聞 國際".
        return names.toString().trim();
    }

    @Test
    public void movesChannelsBetweenTheListsAndReturnsTheNewUserList() {
        syncChannels();
        NewsChannelManagerActivity activity = Robolectric.buildActivity(NewsChannelManagerActivity.class).setup().get();
        GridView user = activity.findViewById(R.id.user_channel_grid);
        GridView recommend = activity.findViewById(R.id.recommend_channel_grid);
        assertEquals(4, user.getAdapter().getCount());

        // A tap on a grid item moves it to the end of the other list. Position 1 of the user grid
        // goes to the recommended grid, and position 1 of the recommended grid goes to the user
        // grid, which is why the moved items show at user position 3 and recommended position 2.
        user.performItemClick(null, 1, 1);
        recommend.performItemClick(null, 1, 1);
        assertEquals("體育", user.getAdapter().getItem(3));
        assertEquals("兩岸", recommend.getAdapter().getItem(2));

        // Leaving by the back icon sets result code 2001 with the user list inside the intent's
        // ChannelItem, and it also saves both lists, as the fresh NewsChannelManage reads below
        // show.
        activity.findViewById(R.id.left_icon).performClick();
        assertEquals(2001, shadowOf(activity).getResultCode());
        Intent data = shadowOf(activity).getResultIntent();
        assertEquals("要聞 國際 財經 體育", names(((ChannelItem) data.getSerializableExtra("userList")).myChannel));
        assertEquals("要聞 國際 財經 體育", names(new NewsChannelManage().getUserChannel()));
        assertEquals("科技 文化 兩岸", names(new ArrayList<>(new NewsChannelManage().getRecommendChannelMap().values())));

        // a relaunch's sync stores 體育 among the recommended again; the manager does not offer it
        new RequestChannelManager().getRecommendCategoryInfos(RuntimeEnvironment.getApplication(), null);
        waitFor(() -> new NewsChannelManage().getRecommendChannelMap().size() == 4);
        activity = Robolectric.buildActivity(NewsChannelManagerActivity.class).setup().get();
        recommend = activity.findViewById(R.id.recommend_channel_grid);
        assertEquals(3, recommend.getAdapter().getCount());
        assertEquals("兩岸", recommend.getAdapter().getItem(2));
    }
}
