/*
 * Plays the video named by the intent's "videoUrl" extra with a MediaController, and lets the user
 * share it from the base drawer. The share button opens the drawer, and this activity registers
 * itself as the icon listener, mapping each icon to a shareInfo code. The shared text includes the
 * current city name and no image, so the app logo is used. onPause records the playback position
 * and stops, and onResume seeks back to it.
 */
package com.torsarex.shakefun.ui.travel;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.R;

public class CityImpressVideoActivity extends BaseActivity implements
		View.OnClickListener, MediaPlayer.OnErrorListener, MediaPlayer.OnCompletionListener,
		BaseActivity.OnShareIconClickListener {

	private VideoView		videoView;
	private ImageButton		shareImageButton;
	private int mPositionWhenPaused = -1;
	private MediaController mMediaController;
	private String videoUrl,videoId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoUrl = getIntent().getStringExtra("videoUrl");
		videoId = getIntent().getStringExtra("videoId");
		// Must follow super.onCreate, because the base content frame is bound there.
		setContentView(R.layout.act_city_impress_video_layout);
		videoView = (VideoView) findViewById(R.id.city_impress_vv);
		shareImageButton = (ImageButton) findViewById(R.id.city_impress_share_ib);
		shareImageButton.setOnClickListener(this);
		setOnShareIconClickListener(this);
		mMediaController = new MediaController(this);
		videoView.setMediaController(mMediaController);
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.start();
	}

	@Override
	public void clickWebChat() {
		// Code 2 is WeChat Moments in shareInfo; the other handlers map 1 to Sina Weibo, 3 to
		// Facebook and 4 to WeChat friend.
		toShare(2);
	}

	@Override
	public void clickSinaWeibo() {
		toShare(1);
	}

	@Override
	public void clickFaceBook() {
		toShare(3);
	}

	@Override
	public void clickWebChatFriend() {
		toShare(4);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {

	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.city_impress_share_ib:
			openRightDrawer();
			break;
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		mPositionWhenPaused = videoView.getCurrentPosition();
		videoView.stopPlayback();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// -1 means no position is saved; e.g. a pause at 12000 ms seeks to 12000 here and then
		// clears it back to -1.
		if (mPositionWhenPaused >= 0) {
			videoView.seekTo(mPositionWhenPaused);
			mPositionWhenPaused = -1;
		}
	}

	private void toShare(int shareType){
		shareInfo(shareType, "示例影视",
				"我在示例影视-“私人伴旅”看到"
						+ ShakefunApp.getInst().getCityName()
						+ "的宣传视频，大家一起来玩吧！",
				videoUrl, null);
		// The drawer is closed after the share screen is launched.
		closeRightDrawer();
	}
}
