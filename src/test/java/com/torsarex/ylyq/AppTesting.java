package com.torsarex.ylyq;

import android.os.Looper;

import com.android.volley.NetworkDispatcher;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsarex.ylyq.engine.requests.RequestLoginManager;
import com.torsarex.ylyq.imp.OnLoginCallback;
import com.torsarex.ylyq.tools.UserUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the server stand-in runs on 127.0.0.1 and NetConfig points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTesting {

    protected static final StubServer SERVER = StubServer.startForApp();

    /** Each test starts logged out, as a new process would: UserUtils keeps its user in a static field. */
    @Before
    public void forgetUser() {
        UserUtils.setUserInfo(null);
    }

    /**
     * Stops the image loads still running, so that none lands in the next test's start: a display
     * that finishes after stop() is dropped, and the loader starts again at the next displayImage.
     */
    @After
    public void stopImageLoads() {
        ImageLoader.getInstance().stop();
    }

    /**
     * Runs the main looper until the condition holds: replies arrive from Volley's threads. A
     * condition that throws (a list not filled yet) does not hold yet.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        RuntimeException last = null;
        while (true) {
            try {
                if (condition.getAsBoolean()) {
                    break;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting", last);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the app's own manager and waits until the user is stored. */
    public static void login(String phone, String password) {
        final AtomicReference<String> outcome = new AtomicReference<>();
        new RequestLoginManager().loginAccount(RuntimeEnvironment.getApplication(), phone, password,
                new OnLoginCallback() {
                    @Override
                    public void loginSuccess() {
                        outcome.set("ok");
                    }

                    @Override
                    public void loginFial(int errCode, String errMsg) {
                        outcome.set(errMsg);
                    }
                });
        waitFor(() -> outcome.get() != null);
        if (!"ok".equals(outcome.get()) || !UserUtils.isLogin()) {
            throw new AssertionError("login failed: " + outcome.get());
        }
    }

    /** Volley's network threads now alive (each queue starts four). */
    public static long volleyThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }
}
