/*
 * Stand-in for xUtils 2.x com.lidroid.xutils.BitmapUtils: only the members the app calls. It
 * hands the loading on to Universal Image Loader, with the placeholders and caching set here.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BitmapUtils {

    private final DisplayImageOptions.Builder mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true);

    public BitmapUtils(Context context) {
    }

    public void display(ImageView imageView, String uri) {
        ImageLoader.getInstance().displayImage(uri, imageView, mOptions.build());
    }

    public void configDefaultLoadingImage(int resId) {
        mOptions.showImageOnLoading(resId);
    }

    public void configDefaultLoadFailedImage(int resId) {
        mOptions.showImageOnFail(resId).showImageForEmptyUri(resId);
    }

    public void configDefaultBitmapConfig(Bitmap.Config config) {
        mOptions.bitmapConfig(config);
    }

    public void configDiskCacheEnabled(boolean enabled) {
        mOptions.cacheOnDisk(enabled);
    }

    public void configMemoryCacheEnabled(boolean enabled) {
        mOptions.cacheInMemory(enabled);
    }

    /**
     * Universal Image Loader sets its thread pool once, in its configuration.
     */
    public void configThreadPoolSize(int size) {
    }
}
