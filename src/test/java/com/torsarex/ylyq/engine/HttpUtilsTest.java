package com.torsarex.ylyq.engine;

import com.torsarex.ylyq.AppTesting;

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
}
