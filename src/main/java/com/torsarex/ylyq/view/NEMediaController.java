/*
 * Controls an NEVideoView from a bar with a play/pause button and a full-screen button. The video
 * view passes itself in through setMediaPlayer and calls show and hide on taps. show refreshes the
 * play/pause label from the player, and a tap on play/pause toggles playback and relabels the
 * button. The full-screen button flips a local flag and hands the change to the
 * ManagerScreenCallback given through setScreen. setMediaPlayer must come before show or any
 * click, because both read the player.
 */
package com.torsarex.ylyq.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;

/**
 * Bar over the bottom of an NEVideoView: play/pause and full screen. Full screen itself is done by
 * the screen through ManagerScreenCallback.
 */
public class NEMediaController extends FrameLayout implements View.OnClickListener {

    private NEVideoView mPlayer;
    private final TextView mPlayPause;
    private final TextView mFullScreen;
    /**
     * Tracks only what this bar last asked for; it starts false and is flipped by each handled
     * full-screen tap.
     */
    private boolean mIsFullScreen;
    private ManagerScreenCallback mScreenCallback;
    private OnShownListener mOnShownListener;
    private OnHiddenListener mOnHiddenListener;

    public NEMediaController(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_ne_media_controller, this);
        mPlayPause = (TextView) findViewById(R.id.mediacontroller_play_pause);
        mFullScreen = (TextView) findViewById(R.id.mediacontroller_full_screen);
        mPlayPause.setOnClickListener(this);
        mFullScreen.setOnClickListener(this);
    }

    public void setMediaPlayer(NEVideoView player) {
        mPlayer = player;
    }

    public void setScreen(ManagerScreenCallback callback) {
        mScreenCallback = callback;
    }

    public void setOnShownListener(OnShownListener listener) {
        mOnShownListener = listener;
    }

    public void setOnHiddenListener(OnHiddenListener listener) {
        mOnHiddenListener = listener;
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // The label is set from the player at show time, because playback may have changed while
        // the bar was hidden.
        mPlayPause.setText(mPlayer.isPlaying() ? R.string.media_pause : R.string.media_play);
        setVisibility(VISIBLE);
        if (mOnShownListener != null) {
            mOnShownListener.onShown();
        }
    }

    public void hide() {
        setVisibility(GONE);
        if (mOnHiddenListener != null) {
            mOnHiddenListener.onHidden();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mPlayPause) {
            if (mPlayer.isPlaying()) {
                // Uses pauseByUser rather than pause, so the video view records that playback was
                // stopped from this bar.
                mPlayer.pauseByUser();
            } else {
                mPlayer.start();
            }
            // The label is read back from the player after the call rather than inferred from the
            // tap.
            mPlayPause.setText(mPlayer.isPlaying() ? R.string.media_pause : R.string.media_play);
        } else if (mScreenCallback != null) {
            mIsFullScreen = !mIsFullScreen;
            if (mIsFullScreen) {
                // Entering passes true to setFullScreen, and leaving passes false to setFitScreen.
                mScreenCallback.setFullScreen(true);
            } else {
                mScreenCallback.setFitScreen(false);
            }
            mFullScreen.setText(mIsFullScreen ? R.string.media_exit_full_screen : R.string.media_full_screen);
        }
    }

    /**
     * Switches the screen between full screen and its own size.
     */
    public interface ManagerScreenCallback {
        void setFullScreen(Boolean isFull);

        void setFitScreen(Boolean isFull);
    }

    public interface OnShownListener {
        void onShown();
    }

    public interface OnHiddenListener {
        void onHidden();
    }
}
