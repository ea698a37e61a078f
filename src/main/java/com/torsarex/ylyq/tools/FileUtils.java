package com.torsarex.ylyq.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The app's video folder and file paths of picked files.
 */
public class FileUtils {

    public static final String VEDIO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ylyq/video";

    public static void createDir() {
        new File(VEDIO_DIR).mkdirs();
    }

    /**
     * The file path of a file:// or content:// Uri, or null when the content has none.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}
