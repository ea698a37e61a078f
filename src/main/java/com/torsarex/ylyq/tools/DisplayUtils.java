package com.torsarex.ylyq.tools;

import android.content.Context;

/**
 * Screen sizes and picture heights (16:9) in pixels.
 */
public class DisplayUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of a picture as wide as the screen.
     */
    public static int getImageHeight(Context context) {
        return getScreenWidth(context) * 9 / 16;
    }

    /**
     * Height of a picture half as wide as the screen.
     */
    public static int getImageHalfHeight(Context context) {
        return getScreenWidth(context) / 2 * 9 / 16;
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
