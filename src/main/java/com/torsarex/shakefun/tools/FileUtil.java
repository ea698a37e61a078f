package com.torsarex.shakefun.tools;

import android.os.Environment;

import java.io.File;

/**
 * The folder the shakefun recordings go to and the names of new recordings.
 */
public class FileUtil {

	public static final String VEDIO_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/shakefun/video";

	public static void createDir() {
		new File(VEDIO_DIR).mkdirs();
	}

	/** A new file path in the folder, named after the time. */
	public static String getMediaFileName(String dir) {
		return dir + "/VID_" + System.currentTimeMillis() + ".mp4";
	}
}
