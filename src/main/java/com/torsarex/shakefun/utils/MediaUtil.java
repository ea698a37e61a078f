/*
 * Reads the first frame of the video at a URI into a Bitmap, releasing the retriever whatever
 * happens.
 */
package com.torsarex.shakefun.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

/**
 * Media helpers: the first frame of a video.
 */
public class MediaUtil {

	public static Bitmap getVideoFirstFrame(Context context, Uri uri) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(context, uri);
			// The time is in microseconds; 0 asks for the frame at the start.
			return retriever.getFrameAtTime(0);
		} finally {
			try {
				retriever.release();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
