package com.torsarex.ylyq.view;

import com.android.volley.NetworkDispatcher;
import com.torsarex.ylyq.AppTesting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ZhwsNetImageTest extends AppTesting {

    /** Rows of a list each load their picture through their own image view. */
    @Test
    public void imageViewsShareTheirLoadingThreads() {
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n101.png");
        long workers = workerThreads();
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n102.png");
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n103.png");
        assertEquals(workers, workerThreads());
    }

    private static long workerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }
}
