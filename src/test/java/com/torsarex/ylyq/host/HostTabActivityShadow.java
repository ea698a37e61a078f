package com.torsarex.ylyq.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;

/** Lets Android's own TabActivity run under Robolectric. */
@Implements(TabActivity.class)
public class HostTabActivityShadow extends HostActivityGroupShadow {
}
