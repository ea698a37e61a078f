/*
 * Plays one video from the URL in the video_url intent extra and lets the user share it. onCreate
 * reads the extras and starts playback. onPause stores the position and stops, and onResume seeks
 * back and plays on. The share button opens the right drawer, whose callbacks each call toShare
 * with their own type code; toShare builds the share link from newsMark and the title.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.VideoView;

import com.torsarex.shakefun.ui.travel.BaseActivity;
import com.torsarex.ylyq.R;

public class VideoDetailActivity extends BaseActivity implements MediaPlayer.OnCompletionListener,View.OnClickListener,MediaPlayer.OnErrorListener,
        BaseActivity.OnShareIconClickListener {
	private VideoView videoView;
    private MediaController mMediaController;
    /**
     * -1 means no saved position. onPause stores the playback position in milliseconds, and
     * onResume seeks to it once and plays on from there.
     */
    private int mPositionWhenPaused = -1;
    private ImageButton ib_news_video_share;
    private String title;
    private String newsMark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_video_detail_layout);
		String video_url = getIntent().getStringExtra("video_url");
		title=getIntent().getStringExtra("title");
		newsMark=getIntent().getStringExtra("newsMark");
		initView(video_url);
	}
	
	private void initView(String videoUrl){
		videoView = (VideoView)findViewById(R.id.vv_video_detail);
		ib_news_video_share = (ImageButton) findViewById(R.id.ib_news_video_share);
		ib_news_video_share.setOnClickListener(this);
		setOnShareIconClickListener(this);
		mMediaController = new MediaController(this);
		videoView.setMediaController(mMediaController);
		videoView.setVideoURI(Uri.parse(videoUrl));
		videoView.setOnCompletionListener(this);
		// Playback starts right away, and the first onResume finds no saved position, so it leaves
		// playback running.
		videoView.start();		
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        // Stop video when the activity is pause.
        mPositionWhenPaused = videoView.getCurrentPosition();
        videoView.stopPlayback();
    }
	 
	@Override
	protected void onResume() {
        super.onResume();
        // Resume video player
        if (mPositionWhenPaused >= 0) {
            videoView.seekTo(mPositionWhenPaused);
            // onPause stopped the playback: open the video again and play.
            videoView.resume();
            videoView.start();
            // Clearing the position means a later onResume with no onPause in between leaves
            // playback alone.
            mPositionWhenPaused = -1;
        }
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		
	}

	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case R.id.ib_news_video_share:
		openRightDrawer();
		break;
	default:
		break;
	}		
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		return false;
	}

	@Override
	public void clickWebChat() {
		toShare(2);
	}

	@Override
	public void clickWebChatFriend() {
		toShare(4);
	}

	@Override
	public void clickSinaWeibo() {
		toShare(1);
	}

	@Override
	public void clickFaceBook() {
		toShare(3);
	}
	
	/**
	 * The share link is the video-share endpoint with newsMark appended, and the text puts the
	 * title after a fixed lead-in; the drawer is closed afterwards.
	 */
	private void toShare(int type){
        String url = "http://api.newsapp.example/newsVideoShare!request.action?newsMark=" + newsMark;
        shareInfo(type, title, "我在中华微视-“第一时讯”看到 " + title, url, null);
        closeRightDrawer();
	}

}
