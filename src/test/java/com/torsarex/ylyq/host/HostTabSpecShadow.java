package com.torsarex.ylyq.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Lets Android's own TabHost.TabSpec run under Robolectric. */
@Implements(TabHost.TabSpec.class)
public class HostTabSpecShadow {
}
