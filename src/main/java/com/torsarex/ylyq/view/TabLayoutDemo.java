/*
 * A TabLayout subclass whose three constructors only pass their arguments to the matching
 * TabLayout constructors, so it behaves exactly like TabLayout.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

public class TabLayoutDemo extends TabLayout {
    public TabLayoutDemo(Context context) {
        super(context);
    }

    public TabLayoutDemo(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public TabLayoutDemo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
