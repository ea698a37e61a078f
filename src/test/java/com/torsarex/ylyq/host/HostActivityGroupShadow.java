package com.torsarex.ylyq.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Lets Android's own ActivityGroup and its LocalActivityManager run under Robolectric. */
@Implements(ActivityGroup.class)
public class HostActivityGroupShadow extends ShadowActivity {
}
