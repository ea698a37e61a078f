/*
 * Plays a live or recorded stream from the LiveInfo passed in the intent under KEY_VIDEO_INFO.
 * onCreate reads that extra, and initPlayer then either closes the screen with a toast when the
 * info or its rtmpPullUrl is missing, or configures the NEVideoView and starts playback. Live
 * streams get buffer strategy 0 and no media controller. Other media get strategy 1 and the
 * controller. Most listener fields are empty, and the error listener returns false.
 */
package com.torsarex.ylyq.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.LiveInfo;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.view.NEMediaController;
import com.torsarex.ylyq.view.NEVideoView;
import com.netease.neliveplayer.NELivePlayer;
import com.netease.neliveplayer.NEMediaPlayer;

/**
 * 网易云聊天室
 */


public class ChartRoomActivity extends AppCompatActivity {

    /**
     * Intent extra key; the value must be a Serializable LiveInfo.
     */
    public static final String KEY_VIDEO_INFO = "key_live_video_info";

    public NEVideoView mVideoView;
    /**
     * Separate player instance; in this class it is used only to set the log level.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();
    private View mBuffer;
    private NEMediaController mMediaController;

    /**
     * Always true here; handed to setPauseInBackground in initPlayer.
     */
    private boolean pauseInBackgroud = true;

    private LiveInfo mLiveInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart_room);

        mLiveInfo = (LiveInfo) getIntent().getSerializableExtra(KEY_VIDEO_INFO);
        initPlayer();

    }

    private void initPlayer() {
        // Without a stream URL there is nothing to play, so the screen shows a toast and finishes.
        // The return keeps the rest of the setup from running after finish.
        if (mLiveInfo == null || TextUtils.isEmpty(mLiveInfo.rtmpPullUrl)) {
            ToastUtil.showToast(ChartRoomActivity.this, getString(R.string.invalidate_url));
            finish();
            return;
        }

        mVideoView = (NEVideoView) findViewById(R.id.video_view);

        mMediaController = new NEMediaController(this);

        // These listeners are set on the controller in every case, but the controller is attached
        // to the view only for non-live media.
        mMediaController.setOnShownListener(mOnShowListener);
        mMediaController.setOnHiddenListener(mOnHiddenListener);
        if (mLiveInfo.is_live) {
            mVideoView.setBufferStrategy(0);
        } else {
            mVideoView.setBufferStrategy(1);
            mVideoView.setMediaController(mMediaController);
        }

        mVideoView.setMediaType(mLiveInfo.media_type);
        mVideoView.setHardwareDecoder(false);
        mVideoView.setPauseInBackground(pauseInBackgroud);

        mVideoView.setVideoPath(mLiveInfo.rtmpPullUrl);
        mVideoView.requestFocus();

        // 这些可以根据自己所需设置空实现或不设置
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompleteListener);

        // start is called only after the path, media type, decoder choice and listeners are set,
        // so all of them are in place when playback begins.
        mVideoView.start();

        mMediaPlayer.setLogLevel(0);

    }


    /**
     * Redraws the video view whenever the controller appears.
     */
    NEMediaController.OnShownListener mOnShowListener = new NEMediaController.OnShownListener() {
        @Override
        public void onShown() {
            mVideoView.invalidate();
        }
    };

    NEMediaController.OnHiddenListener mOnHiddenListener = new NEMediaController.OnHiddenListener() {
        @Override
        public void onHidden() {

        }
    };

    NELivePlayer.OnCompletionListener mOnCompletionListener = new NELivePlayer.OnCompletionListener() {
        @Override
        public void onCompletion(NELivePlayer neLivePlayer) {

        }
    };

    NELivePlayer.OnSeekCompleteListener mOnSeekCompleteListener = new NELivePlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(NELivePlayer neLivePlayer) {

        }
    };

    /**
     * Returns false, reporting the error as not handled by this listener.
     */
    NELivePlayer.OnErrorListener mOnErrorListener = new NELivePlayer.OnErrorListener() {
        @Override
        public boolean onError(NELivePlayer neLivePlayer, int what, int extra) {
            return false;
        }
    };
}
