/*
 * Wraps at most one MediaRecorder at a time. startRecording releases any earlier recorder, then
 * configures sources, encoders, preview surface and output file before starting. stopRecording
 * stops the recorder and releases it. isRecording is true only between a successful start and the
 * next stop or release.
 */
package com.torsarex.shakefun.tools;

import android.media.MediaRecorder;
import android.view.SurfaceView;

/**
 * Records camera video and microphone sound into a file with MediaRecorder.
 */
public class MovieRecorderUtil {

	public boolean isRecording;
	private MediaRecorder mRecorder;

	public void startRecording(SurfaceView surfaceView, String path) {
		// Frees a recorder left from an earlier start before a new one is made.
		release();
		mRecorder = new MediaRecorder();
		try {
			// MediaRecorder requires the sources before the output format and the encoders after
			// it; reordering these calls makes it throw.
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mRecorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
			mRecorder.setOutputFile(path);
			mRecorder.prepare();
			mRecorder.start();
			isRecording = true;
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure in setup releases the half-configured recorder, so isRecording stays
			// false.
			release();
		}
	}

	public void stopRecording() {
		if (mRecorder != null && isRecording) {
			try {
				// stop throws when nothing valid was recorded, such as right after start; that is
				// logged and release still runs.
				mRecorder.stop();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
		release();
	}

	public void release() {
		if (mRecorder != null) {
			mRecorder.release();
			mRecorder = null;
		}
		isRecording = false;
	}
}
