/*
 * Opens the camera and starts its preview once the preview surface exists. For a recording, the
 * camera is handed to a MediaRecorder that writes a timestamped MP4 file. mCamera exists from
 * surface creation until surface destruction, and mMediaRecorder exists only while a recording
 * runs, so a tap starts or stops by checking the recorder. releaseRecorder locks the camera again
 * so that surfaceDestroyed can stop and release it.
 */
package com.torsarex.ylyq.activity;

import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.FileUtils;
import com.torsarex.ylyq.tools.ToastUtil;

import java.io.File;

/**
 * Records a video with the camera into FileUtils.VEDIO_DIR: the button starts the recording, and
 * a second tap stops it and closes the screen.
 */
public class CameraCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener {

    private Camera mCamera;
    /**
     * Non-null only from startRecord until releaseRecorder. onClick and surfaceDestroyed use this
     * to tell whether a recording runs.
     */
    private MediaRecorder mMediaRecorder;
    private SurfaceHolder mSurfaceHolder;
    private ImageView mRecordBtn;
    private String mVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_capture);
        mSurfaceHolder = ((SurfaceView) findViewById(R.id.camera_preview)).getHolder();
        mSurfaceHolder.addCallback(this);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mRecordBtn.setOnClickListener(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mCamera = Camera.open();
            mCamera.setPreviewDisplay(holder);
            mCamera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(this, R.string.camera_fail);
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The recorder holds the unlocked camera, so it is stopped and released first, which
        // relocks the camera, before the camera itself is released.
        if (mMediaRecorder != null) {
            stopRecord();
        }
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (mCamera == null) {
            return;
        }
        if (mMediaRecorder == null) {
            startRecord();
        } else {
            stopRecord();
            finish();
        }
    }

    private void startRecord() {
        FileUtils.createDir();
        // The path has the form VEDIO_DIR/<current millis>.mp4. It is kept for the saved toast and
        // for deleting a failed file.
        mVideoPath = FileUtils.VEDIO_DIR + "/" + System.currentTimeMillis() + ".mp4";
        // MediaRecorder can use the camera only after it is unlocked; releaseRecorder locks it
        // again.
        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        // MediaRecorder needs this order: sources, then output format, then encoders and output
        // file, then prepare and start.
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setOutputFile(mVideoPath);
        mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mRecordBtn.setImageResource(R.drawable.record_stop);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed prepare or start frees the recorder and relocks the camera, so the next tap
            // tries a fresh recording.
            releaseRecorder();
            ToastUtil.showToast(this, R.string.record_fail);
        }
    }

    private void stopRecord() {
        try {
            mMediaRecorder.stop();
            ToastUtil.showToast(this, getString(R.string.record_saved, mVideoPath));
        } catch (RuntimeException e) {
            // Stopped before any frame was written: the file is unusable.
            new File(mVideoPath).delete();
            ToastUtil.showToast(this, R.string.record_fail);
        }
        // Runs on both paths, so the recorder is freed and the camera relocked whether the file
        // was kept or deleted.
        releaseRecorder();
        mRecordBtn.setImageResource(R.drawable.record_start);
        setResult(RESULT_OK);
    }

    private void releaseRecorder() {
        mMediaRecorder.release();
        mMediaRecorder = null;
        mCamera.lock();
    }
}
