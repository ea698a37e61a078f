package com.torsarex.ylyq.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Lets Android's own TabHost run under Robolectric, so that each tab's activity starts. */
@Implements(TabHost.class)
public class HostTabHostShadow extends ShadowViewGroup {
}
