/*
 * Checks that RequestAdManager reports a reply without the expected ad list as onAdFail with code
 * 1001. A real getAdList call registers the callback and must succeed first; then a hand-built
 * HttpResult is fed straight into httpSuccess, which reuses that same callback.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.imp.OnAdReqeustCallback;
import com.torsarex.ylyq.model.NewsInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestAdManagerTest extends AppTesting {

    @Test
    public void anAdReplyOfTheWrongShapeIsReportedAsAFailure() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        RequestAdManager manager = new RequestAdManager();
        manager.getAdList(RuntimeEnvironment.getApplication(), "101", new OnAdReqeustCallback() {
            @Override
            public void onAdSuccess(List<NewsInfo> ads) {
                outcome.set("ads " + ads.size());
            }

            @Override
            public void onAdFail(int errcode, String errmsg) {
                outcome.set("fail " + errcode);
            }
        });
        waitFor(() -> outcome.get() != null);
        // getAndSet(null) checks the first outcome and clears it, so the second waitFor sees only
        // the reply to the injected result.
        assertTrue(outcome.get(), outcome.getAndSet(null).startsWith("ads "));

        // data is an empty object where the ads should be, and httpSuccess is called directly, so
        // any failure comes from parsing and not from the network.
        HttpResult reply = new HttpResult();
        reply.code = 200;
        reply.data = "{\"code\":200,\"message\":\"\",\"data\":{}}";
        manager.httpSuccess(reply);
        waitFor(() -> outcome.get() != null);
        assertEquals("fail 1001", outcome.get());
    }
}
