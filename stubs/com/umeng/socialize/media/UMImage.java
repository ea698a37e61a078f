/*
 * Stand-in for the old Umeng social SDK (com.umeng.socialize.media.UMImage). Own code.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, String url) {
    }
}
