/*
 * Fetches the topic for news n104 through RequestZhuantiManager. It then passes httpSuccess a
 * reply whose data is an array instead of an object, and expects the stored callback to get
 * onGetZhuantiError with 1001.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.engine.HttpResult;
import com.torsarex.ylyq.imp.OnZhuantiListCallback;
import com.torsarex.ylyq.model.ZhuantiInfos;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RequestZhuantiManagerTest extends AppTesting {

    @Test
    public void aTopicReplyOfTheWrongShapeIsReportedAsError1001() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        RequestZhuantiManager manager = new RequestZhuantiManager();
        manager.getList(RuntimeEnvironment.getApplication(), "n104", "1", new OnZhuantiListCallback() {
            @Override
            public void onGetZhuantiSuccess(ZhuantiInfos zhuantiInfos) {
                // data.news_id ties the returned topic to the news that was requested.
                outcome.set("topic " + zhuantiInfos.data.news_id);
            }

            @Override
            public void onGetZhuantiError(int errCode, String errMessage) {
                outcome.set("error " + errCode);
            }
        });
        waitFor(() -> outcome.get() != null);
        assertEquals("topic n104", outcome.getAndSet(null));

        HttpResult reply = new HttpResult();
        reply.code = 200;
        reply.data = "{\"code\":200,\"message\":\"\",\"data\":[]}";
        manager.httpSuccess(reply);
        // There is no waitFor here, so the assertion relies on httpSuccess calling the callback on
        // this thread before it returns.
        assertEquals("error 1001", outcome.get());
    }
}
