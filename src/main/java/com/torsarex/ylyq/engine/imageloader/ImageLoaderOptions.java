package com.torsarex.ylyq.engine.imageloader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.torsarex.ylyq.R;

/**
 * Universal Image Loader display options shared by the lists: a placeholder while loading, for an
 * empty URL and on failure; memory and disk caching.
 */
public class ImageLoaderOptions {

    public static DisplayImageOptions getImageLoaderOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageForEmptyUri(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }
}
