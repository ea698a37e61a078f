/*
 * Calls RequestQiNiuTokenManager.getPicToken and checks that the returned string has the three
 * colon-separated parts of a Qiniu upload token. A failure is also stored as text, so it shows up
 * in the same assertion.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnGetQiniuPicTokenCallback;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;

public class RequestQiNiuTokenManagerTest extends AppTesting {

    @Test
    public void pictureTokenIsIssued() {
        final AtomicReference<String> token = new AtomicReference<>();
        new RequestQiNiuTokenManager().getPicToken(RuntimeEnvironment.getApplication(), new OnGetQiniuPicTokenCallback() {
            @Override
            public void onGetTokenSuccess(String result) {
                token.set(result);
            }

            @Override
            public void onGetTokenFail(int errCode, String errMsg) {
                token.set("fail " + errCode + ":" + errMsg);
            }
        });
        waitFor(() -> token.get() != null);
        // A Qiniu upload token: access key, signature and the encoded policy.
        assertEquals(token.get(), 3, token.get().split(":").length);
    }
}
