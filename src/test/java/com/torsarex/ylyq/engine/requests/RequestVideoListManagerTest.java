/*
 * Checks that RequestVideoListManager reports a reply with no video list as onVideoListFail with
 * code 1001. A real getVideoList call first registers the callback and returns videos. Then an
 * HttpResult whose data is an empty object is passed straight to httpSuccess.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.imp.OnVideoListRequestCallback;
import com.torsarex.ylyq.model.VideoInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestVideoListManagerTest extends AppTesting {

    @Test
    public void aPageOfTheWrongShapeIsReportedAsAFailure() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        RequestVideoListManager manager = new RequestVideoListManager();
        manager.getVideoList(RuntimeEnvironment.getApplication(), "1", "1", "15", new OnVideoListRequestCallback() {
            @Override
            public void onVideoListSuccess(List<VideoInfo> videoInfos) {
                outcome.set("videos " + videoInfos.size());
            }

            @Override
            public void onVideoListFail(int errCode, String errMsg) {
                outcome.set("fail " + errCode);
            }
        });
        waitFor(() -> outcome.get() != null);
        // The outcome is the assertion message, so an early failure shows its code;
        // getAndSet(null) empties it for the injected reply.
        assertTrue(outcome.get(), outcome.getAndSet(null).startsWith("videos "));

        HttpResult reply = new HttpResult();
        reply.code = 200;
        reply.data = "{\"code\":200,\"message\":\"\",\"data\":{}}";
        // Reaches the callback stored by the earlier getVideoList call.
        manager.httpSuccess(reply);
        waitFor(() -> outcome.get() != null);
        assertEquals("fail 1001", outcome.get());
    }
}
