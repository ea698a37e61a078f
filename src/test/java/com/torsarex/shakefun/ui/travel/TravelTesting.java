package com.torsarex.shakefun.ui.travel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.torsarex.shakefun.ui.LoginMycenterAct;
import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the travel screen tests share: the shakefun log-in and the share drawer of travel.BaseActivity.
 */
abstract class TravelTesting extends AppTesting {

    /** Logs in on the shakefun login screen (user 501), as the VIP screens need a user. */
    static void logIn() {
        LoginMycenterAct act = Robolectric.buildActivity(LoginMycenterAct.class).setup().get();
        ((EditText) act.findViewById(R.id.login_phone)).setText("13800000001");
        ((EditText) act.findViewById(R.id.login_password)).setText("123456");
        act.findViewById(R.id.login_submit).performClick();
        waitFor(act::isFinishing);
    }

    /** Lets the drawer slide in (its frames drawn as on a screen) and tells whether it is open. */
    static boolean shareDrawerOpen(Activity act) {
        View decor = act.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            decor.draw(new Canvas(frame));
        }
        return ((DrawerLayout) decor.findViewById(R.id.drawerlayout)).isDrawerOpen(Gravity.RIGHT);
    }

    /** Taps WeChat in the drawer; the ShareSDK stand-in shares nothing and reports a cancel. */
    static void shareToWechat(Activity act) {
        act.getWindow().getDecorView().findViewById(R.id.base_rightdra_weichat).performClick();
        waitFor(() -> "分享已取消".equals(ShadowToast.getTextOfLatestToast()));
    }
}
