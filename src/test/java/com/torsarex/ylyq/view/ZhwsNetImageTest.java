/*
 * Checks that several ZhwsNetImage views, each loading a picture from the test server, share one
 * set of Volley worker threads rather than each adding its own.
 */
package com.torsarex.ylyq.view;

import com.torsarex.ylyq.AppTesting;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ZhwsNetImageTest extends AppTesting {

    /** Rows of a list each load their picture through their own image view. */
    @Test
    public void imageViewsShareTheirLoadingThreads() {
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n101.png");
        // The count is taken after the first view has loaded, so any threads started once for that
        // first load are part of the baseline. The next two views must then add none.
        long workers = volleyThreads();
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n102.png");
        new ZhwsNetImage(RuntimeEnvironment.getApplication()).setImgUrl(SERVER.baseUrl() + "files/n103.png");
        assertEquals(workers, volleyThreads());
    }
}
