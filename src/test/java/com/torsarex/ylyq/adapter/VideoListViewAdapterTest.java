/*
 * Checks that VideoListViewAdapter can build its episode row at position 1 before any video detail
 * exists: with null as the second argument and empty lists, the episode count text must be empty.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

public class VideoListViewAdapterTest extends AppTesting {

    /** The list is shown before any detail has arrived. */
    @Test
    public void theEpisodeRowWithoutADetailShowsNoEpisodes() {
        // The row is inflated under AppTheme through this themed wrapper.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        VideoListViewAdapter adapter = new VideoListViewAdapter(context, null, new ArrayList<>(), new ArrayList<>());
        View row = adapter.getView(1, null, new ListView(context));
        assertEquals("", ((TextView) row.findViewById(R.id.video_adapter_episode_num)).getText().toString());
    }
}
