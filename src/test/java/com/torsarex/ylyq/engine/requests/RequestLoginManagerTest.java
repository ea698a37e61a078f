/*
 * Tests RequestLoginManager and uses the user stored through UserUtils to see whether a login took
 * effect. The cases are a password login, a wrong password, findPwd with a code that cannot match
 * after a real getVerifyCode call supplies the app token, and a logout followed by a login on the
 * same manager and callback. Each request reports through a callback into an AtomicReference that
 * waitFor watches.
 */
package com.torsarex.ylyq.engine.requests;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.imp.OnObtainVerifyCodeCallback;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RequestLoginManagerTest extends AppTesting {

    @Test
    public void passwordLoginStoresTheUser() {
        // login is inherited from AppTesting; the assertion reads the user id it left in
        // UserUtils.
        login("13800000001", "123456");
        assertEquals("1001", UserUtils.getUserInfo().getUser_id());
    }

    @Test
    public void wrongPasswordReachesTheCallbackWithTheServersMessage() {
        final AtomicReference<String> failure = new AtomicReference<>();
        new RequestLoginManager().loginAccount(RuntimeEnvironment.getApplication(), "13800000001", "wrong",
                new OnLoginCallback() {
                    @Override
                    public void loginSuccess() {
                        failure.set("success");
                    }

                    @Override
                    public void loginFial(int errCode, String errMsg) {
                        failure.set(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> failure.get() != null);
        // Only the first digit is fixed, so any code starting with 3 passes and the message is not
        // checked; no user may be stored afterwards.
        assertEquals('3', failure.get().charAt(0));
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void findPasswordWithACodeThatDoesNotMatchIsRefused() {
        final AtomicReference<String> appToken = new AtomicReference<>();
        // The token passed to getSmsSuccess is the app token that findPwd needs, so this request
        // must finish first.
        new RequestVerifyCodeManager().getVerifyCode(RuntimeEnvironment.getApplication(), "912345678", "886", "0",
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
        final AtomicReference<String> failure = new AtomicReference<>();
        // SMS codes have six digits, so seven never match.
        new RequestLoginManager().findPwd(RuntimeEnvironment.getApplication(), "886", "912345678", "0000000",
                appToken.get(), "newpass", new OnLoginCallback() {
                    @Override
                    public void loginSuccess() {
                        failure.set("success");
                    }

                    @Override
                    public void loginFial(int errCode, String errMsg) {
                        failure.set(errCode + ":" + errMsg);
                    }
                });
        waitFor(() -> failure.get() != null);
        // The failure must carry code 300 and the server's exact message text.
        assertEquals("300:驗證碼錯誤", failure.get());
    }

    /** Settings logs out, then the same screen's manager logs in again. */
    @Test
    public void aLoginAfterALogoutOnTheSameManagerStoresTheUser() {
        final AtomicReference<String> outcome = new AtomicReference<>();
        // A single callback serves both the logout and the login; outcome is cleared between them
        // with getAndSet(null).
        OnLoginCallback callback = new OnLoginCallback() {
            @Override
            public void loginSuccess() {
                outcome.set("success");
            }

            @Override
            public void loginFial(int errCode, String errMsg) {
                outcome.set(errCode + ":" + errMsg);
            }
        };
        RequestLoginManager manager = new RequestLoginManager();
        manager.logout(RuntimeEnvironment.getApplication(), "1001", callback);
        waitFor(() -> outcome.get() != null);
        assertEquals("success", outcome.getAndSet(null));

        manager.loginAccount(RuntimeEnvironment.getApplication(), "13800000001", "123456", callback);
        waitFor(() -> outcome.get() != null);
        assertEquals("success", outcome.get());
        // Both isLogin and the stored user id are checked, so the earlier logout on this manager
        // must not undo the new login.
        assertTrue(UserUtils.isLogin());
        assertEquals("1001", UserUtils.getUserInfo().getUser_id());
    }
}
