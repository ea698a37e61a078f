/*
 * Holds a login hook that takes a Context; its body is empty.
 */
package com.torsarex.ylyq.control;

import android.content.Context;

public class NvChartUserControl {

    public void doLogin(Context context) {
    }
}
