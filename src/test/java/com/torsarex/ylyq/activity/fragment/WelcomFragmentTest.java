/*
 * Checks that WelcomFragment's arrow animation on the last welcome page stops once the go button
 * has started MainActivity and the host is destroyed. The main looper is advanced by hand. 100 ms
 * after setCurIndex(3) the icon's left padding is 20, and it must still be 20 another 400 ms after
 * destroy, so any further padding change fails the test.
 */
package com.torsarex.ylyq.activity.fragment;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WelcomFragmentTest extends AppTesting {

    @Test
    public void theLastPagesArrowStopsOnceItsGoHasLeftTheWelcomePages() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        WelcomFragment fragment = new WelcomFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Index 3 selects the last welcome page, the one whose arrow is animated.
        fragment.setCurIndex(3);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        looper.idleFor(Duration.ofMillis(100));
        View icon = fragment.findViewById(R.id.icon_go);
        assertEquals(20, icon.getPaddingLeft());

        fragment.findViewById(R.id.go_layout).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(host.get()).getNextStartedActivity().getComponent().getClassName());
        host.pause().stop().destroy();
        // 400 ms gives the animation time to have changed the padding again had it kept running.
        looper.idleFor(Duration.ofMillis(400));
        assertEquals(20, icon.getPaddingLeft());
    }
}
