/*
 * Registers a new phone number end to end. getVerifyCode yields an app token, the SMS code is read
 * from SERVER's log, and register is called with both. Afterwards UserUtils must report a login
 * with the given phone, name and an all-digit user id.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;
import com.torsarex.ylyq.imp.OnRegisterCallback;
import com.torsarex.ylyq.model.ResterResultInfo;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class RequestRegisterManagerTest extends AppTesting {

    @Test
    public void registerWithTheSmsCodeStoresTheUser() {
        final AtomicReference<String> appToken = new AtomicReference<>();
        new RequestVerifyCodeManager().getVerifyCode(RuntimeEnvironment.getApplication(), "13900000009", "86", "1",
                new OnObtainVerifyCodeCallback() {
                    @Override
                    public void getSmsSuccess(String token) {
                        appToken.set(token);
                    }

                    @Override
                    public void getSmsFail(int errCode, String errMsg) {
                        appToken.set("fail " + errMsg);
                    }
                });
        waitFor(() -> appToken.get() != null);
        String code = null;
        // Log lines are searched for the one containing the app token, and the regex keeps only
        // the digits after "SMS code". The last matching line wins; if no line matches, code stays
        // null and register is sent without one.
        for (String line : SERVER.log()) {
            if (line.contains(appToken.get())) {
                code = line.replaceAll("^SMS code (\\d+) .*$", "$1");
            }
        }
        final AtomicReference<String> outcome = new AtomicReference<>();
        new RequestRegisterManager().register(RuntimeEnvironment.getApplication(), "新朋友", "13900000009", code,
                "pass99", appToken.get(), "86", new OnRegisterCallback() {
                    @Override
                    public void registerSuccess(ResterResultInfo info) {
                        outcome.set("ok");
                    }

                    @Override
                    public void registerFail(int errCode, String errMsg) {
                        outcome.set(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> outcome.get() != null);
        assertEquals("ok", outcome.get());
        assertTrue(UserUtils.isLogin());
        assertEquals("13900000009", UserUtils.getUserInfo().getPhone());
        assertEquals("新朋友", UserUtils.getUserInfo().getUser_name());
        // The id is assigned by the server, so only its all-digit form is checked.
        assertTrue(UserUtils.getUserInfo().getUser_id().matches("\\d+"));
    }
}
