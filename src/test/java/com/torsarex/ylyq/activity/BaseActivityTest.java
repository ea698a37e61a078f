/*
 * Uses AboutUsActivity as a concrete screen, calls showNetErrorView directly, and checks that the
 * error picture is then in the view tree and shown.
 */
package com.torsarex.ylyq.activity;

import android.view.View;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class BaseActivityTest extends AppTesting {

    @Test
    public void theNetErrorViewShowsOverTheContent() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        activity.showNetErrorView();
        View picture = activity.findViewById(R.id.net_error_pic);
        assertNotNull(picture);
        // isShown holds only when the picture and every ancestor are visible and attached to a
        // window.
        assertTrue(picture.isShown());
    }
}
