/*
 * Loads a remote image only when the URL is non-empty and starts with http; other values are
 * ignored, so the image already shown stays. Default and error images are passed through to
 * NetworkImageView.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.torsarex.ylyq.engine.ZhwsBitmapCachePool;

/**
 * NetworkImageView that loads through one request queue shared by every instance, made on first use
 * from the application context, and an image loader of its own on that queue.
 */
public class ZhwsNetImage extends NetworkImageView {

    private static RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;

    public ZhwsNetImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ZhwsNetImage(Context context) {
        super(context);
    }

    public ZhwsNetImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getContext().getApplicationContext(), new HurlStack());
        }
        return mRequestQueue;
    }

    /**
     * Each view builds its own ImageLoader, with a new ZhwsBitmapCachePool, on the shared queue;
     * it is created once per view and reused on later setImgUrl calls.
     */
    private ImageLoader getImageLoader() {
        mRequestQueue = getRequestQueue();
        if (mImageLoader == null) {
            mImageLoader = new ImageLoader(mRequestQueue, new ZhwsBitmapCachePool());
        }
        return mImageLoader;
    }

    public void setImgUrl(String imgUrl) {
        // Both http and https addresses pass this prefix test; a relative path or an empty string
        // leaves the view unchanged.
        if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")) {
            setImageUrl(imgUrl, getImageLoader());
        }
    }

    public void setDefaultImg(int defResId) {
        setDefaultImageResId(defResId);
    }

    public void setErrorImg(int errorResId) {
        setErrorImageResId(errorResId);
    }
}
