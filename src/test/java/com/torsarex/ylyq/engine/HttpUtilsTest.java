/*
 * Drives HttpUtils.postData through post, which turns whichever callback fires into a string and
 * blocks until one arrives. It checks two behaviours: a request to an address where nothing
 * answers ends in httpFailure with "500:net_error", and repeated posts leave the volleyThreads
 * count unchanged.
 */
package com.torsarex.ylyq.engine;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.app.config.NetConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class HttpUtilsTest extends AppTesting {

    @Test
    public void unreachableServerReachesTheFailureCallback() {
        // The URL is read while the server runs, and the server is stopped before the post, so
        // nothing answers at that address.
        StubServer gone = StubServer.start(0);
        String url = gone.baseUrl() + "account_login";
        gone.stop();
        assertEquals("500:net_error", post(url, Collections.singletonMap("phone", "13800000001")));
    }

    /** Requests made over the app's lifetime share the worker threads of the first. */
    @Test
    public void repeatedRequestsStartNoFurtherWorkerThreads() {
        post(NetConfig.URL_COUNTRY_PHONE, null);
        // Counted after the first post, so threads started by that request belong to the baseline
        // and the two later posts must add none.
        long workers = volleyThreads();
        post(NetConfig.URL_COUNTRY_PHONE, null);
        post(NetConfig.URL_COUNTRY_PHONE, null);
        assertEquals(workers, volleyThreads());
    }

    /** Posts through the app's HttpUtils and waits for the outcome: "success" or "code:message". */
    private static String post(String url, Map<String, String> params) {
        // The callback may run on another thread, so the outcome goes through an AtomicReference
        // that waitFor watches until it is non-null.
        final AtomicReference<String> outcome = new AtomicReference<>();
        new HttpUtils(RuntimeEnvironment.getApplication()).postData(url, params,
                new HttpResultCallBack() {
                    @Override
                    public void httpSuccess(HttpResult result) {
                        outcome.set("success");
                    }

                    @Override
                    public void httpFailure(int errCode, String errMsg) {
                        outcome.set(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> outcome.get() != null);
        return outcome.get();
    }
}
