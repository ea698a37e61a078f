package com.torsarex.ylyq.engine;

import com.android.volley.NetworkDispatcher;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.app.config.NetConfig;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;

public class HttpUtilsTest extends AppTesting {

    @Test
    public void unreachableServerReachesTheFailureCallback() {
        StubServer gone = StubServer.start(0);
        String url = gone.baseUrl() + "account_login";
        gone.stop();
        final AtomicReference<String> outcome = new AtomicReference<>();
        new HttpUtils(RuntimeEnvironment.getApplication()).postData(url, Collections.singletonMap("phone", "13800000001"),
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
        assertEquals("500:net_error", outcome.get());
    }

    /** Requests made over the app's lifetime share the worker threads of the first. */
    @Test
    public void repeatedRequestsStartNoFurtherWorkerThreads() {
        request();
        long workers = workerThreads();
        request();
        request();
        assertEquals(workers, workerThreads());
    }

    private static void request() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        new HttpUtils(RuntimeEnvironment.getApplication()).postData(NetConfig.URL_COUNTRY_PHONE, null,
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
    }

    private static long workerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }
}
