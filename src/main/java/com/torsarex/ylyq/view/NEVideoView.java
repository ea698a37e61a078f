/*
 * Drives one NEMediaPlayer behind a clickable View. The setters only store settings and listeners,
 * and setVideoPath applies the buffer strategy, decoder choice and listeners when it creates a
 * player, so those must be set before the path. Each new path releases the previous player and
 * prepares a new one asynchronously, and start, pause and isPlaying act on whichever player
 * exists. A click toggles the attached NEMediaController, and leaving the window releases the
 * player.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

/**
 * Video area over one NetEase player: a new path opens a new player, and a tap shows or hides
 * the media controller, which sits at the bottom of this view's parent. Leaving the window
 * releases the player.
 */
public class NEVideoView extends View {

    private NEMediaPlayer mMediaPlayer;
    private NEMediaController mMediaController;
    private String mVideoPath;
    private String mMediaType;
    private int mBufferStrategy;
    private int mVideoScalingMode;
    private boolean mHardwareDecoder;
    private boolean mPauseInBackground;
    /**
     * Set by a pause from the controller and cleared by start; a plain pause leaves it as it was.
     */
    private boolean mPaused;
    private NELivePlayer.OnCompletionListener mOnCompletionListener;
    private NELivePlayer.OnErrorListener mOnErrorListener;
    private NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener;

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so taps reach performClick, which shows and hides the controller.
        setClickable(true);
    }

    public void setBufferStrategy(int bufferStrategy) {
        mBufferStrategy = bufferStrategy;
    }

    public void setVideoScalingMode(int videoScalingMode) {
        mVideoScalingMode = videoScalingMode;
    }

    public void setMediaType(String mediaType) {
        mMediaType = mediaType;
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
        mHardwareDecoder = hardwareDecoder;
    }

    public void setPauseInBackground(boolean pauseInBackground) {
        mPauseInBackground = pauseInBackground;
    }

    public void setOnCompletionListener(NELivePlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(NELivePlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnSeekCompleteListener(NELivePlayer.OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    /**
     * Puts the controller over the bottom of this view's parent, hidden until a tap.
     */
    public void setMediaController(NEMediaController controller) {
        mMediaController = controller;
        controller.setMediaPlayer(this);
        // Hidden at first, so the first tap on the video shows it.
        controller.setVisibility(GONE);
        ((ViewGroup) getParent()).addView(controller, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setVideoPath(String path) {
        // The previous player is released before a new one is made, so the view holds at most one
        // player.
        release_resource();
        mVideoPath = path;
        mMediaPlayer = new NEMediaPlayer();
        mMediaPlayer.setBufferStrategy(mBufferStrategy);
        mMediaPlayer.setHardwareDecoder(mHardwareDecoder);
        // Listeners set after this call reach a player only at the next setVideoPath.
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
        mMediaPlayer.setDataSource(path);
        // prepareAsync returns at once, and the player is prepared later.
        mMediaPlayer.prepareAsync();
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public void start() {
        // Does nothing before the first setVideoPath or after release_resource.
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
            mPaused = false;
        }
    }

    public void pause() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
    }

    /**
     * A pause from the media controller, which start() ends; the screen's own pause in the
     * background does not count, so the screen restarts the video when it comes back.
     */
    void pauseByUser() {
        pause();
        mPaused = true;
    }

    public boolean isPaused() {
        return mPaused;
    }

    public boolean isPlaying() {
        // False when no player exists, so the controller shows the play label before a path is
        // set.
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void release_resource() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Clearing the field turns later start, pause and isPlaying calls into no-ops instead
            // of touching a released player.
            mMediaPlayer = null;
        }
    }

    @Override
    public boolean performClick() {
        // The super call still runs any click listener and sends the accessibility event.
        super.performClick();
        if (mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
        // Always reports the click as handled, even without a controller.
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // The player is released whenever the view leaves its window, so a reattached view needs
        // setVideoPath again before it can play.
        release_resource();
        super.onDetachedFromWindow();
    }
}
