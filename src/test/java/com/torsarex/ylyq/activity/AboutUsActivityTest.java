/*
 * Builds the about screen through its full lifecycle and checks that the version text view shows
 * the expected label.
 */
package com.torsarex.ylyq.activity;

import android.widget.TextView;

import com.torsarex.ylyq.AppTesting;
import com.torsarex.ylyq.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class AboutUsActivityTest extends AppTesting {

    @Test
    public void showsTheVersion() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        assertEquals("版本 2.1", ((TextView) activity.findViewById(R.id.version_text)).getText().toString());
    }
}
