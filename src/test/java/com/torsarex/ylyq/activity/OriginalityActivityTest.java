/*
 * Builds the originality screen after the channel sync. It checks that the tabs follow the stored
 * originality channels and that the search icon opens the search screen in video mode.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class OriginalityActivityTest extends AppTesting {

    @Test
    public void showsOneTabPerOriginalityChannelAndOpensTheVideoSearch() {
        NewsChannelManagerActivityTest.syncChannels();
        OriginalityActivity activity = Robolectric.buildActivity(OriginalityActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.originality_tabs);
        // There are four tabs, one for each of the four originality channels syncChannels waits
        // for.
        assertEquals(4, tabs.getTabCount());
        assertEquals("微電影", tabs.getTabAt(0).getText().toString());

        activity.findViewById(R.id.originality_search_imageview).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // Type 2 is the video search, the same value SearchActivityTest uses to search videos.
        assertEquals(2, search.getIntExtra("type", 0));
    }
}
