package com.torsarex.ylyq.activity.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class CollectFragmentsTest extends AppTesting {

    /** Shows the fragment, then leaves the screen before any reply has been handled. */
    private static void showAndLeave(Fragment fragment) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        host.pause().stop().destroy();
    }

    @Test
    public void aCollectSearchReplyAfterLeavingTheScreenChangesNothing() {
        // A guest's video collections are not searched; a late reply finds no local collection.
        OriginalityCollectFragment videos = new OriginalityCollectFragment();
        showAndLeave(videos);
        videos.onSearchMyCollectSuccess();

        login("13800000001", "123456");
        // Holding the server stand-in keeps its reply back until the screen has been left.
        synchronized (SERVER) {
            showAndLeave(new MyCollectNewsFragment());
        }
        // the reply stores the user's collected news, then tells the fragment that has left
        waitFor(() -> DataSupport.count(CollectNewsInfoDao.class) == 1);
    }
}
