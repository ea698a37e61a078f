/*
 * Plays one wall video from the ShootInfo in the "videoInfo" extra. It shows the video's title,
 * user and like count, and streams its URL in a VideoView with media controls. Tapping the count
 * posts a like for the video's id through GetMsg. On code 200 the reply's "data" object replaces
 * the held ShootInfo and refreshes the label; otherwise the server message is toasted. Playback
 * stops in onDestroy.
 */
package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one video of the "I shoot" wall (extra "videoInfo"); its like count takes a like.
 */
public class IShootPlayActivity extends Activity implements View.OnClickListener {

	private ShootInfo mShootInfo;
	private VideoView mVideoView;
	private TextView mSupport;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_ishoot_play);
		// The extra must be present; every later read of mShootInfo, including the like request,
		// relies on it.
		mShootInfo = (ShootInfo) getIntent().getSerializableExtra("videoInfo");
		findViewById(R.id.btn_back).setOnClickListener(this);
		((TextView) findViewById(R.id.play_title)).setText(mShootInfo.getVideoName());
		((TextView) findViewById(R.id.play_user)).setText(mShootInfo.getUserName());
		mSupport = (TextView) findViewById(R.id.play_support);
		// The label is the string resource followed by goodNum as text, e.g. the prefix plus "12".
		mSupport.setText(getString(R.string.sf_support_label) + mShootInfo.getGoodNum());
		mSupport.setOnClickListener(this);

		mVideoView = (VideoView) findViewById(R.id.play_video);
		mVideoView.setMediaController(new MediaController(this));
		mVideoView.setVideoURI(Uri.parse(mShootInfo.getVideoUrl()));
		mVideoView.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.play_support:
			support();
			break;
		}
	}

	private void support() {
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				if (status.getCode() == 200) {
					try {
						// The reply becomes the new ShootInfo, so the label shows the server's
						// count rather than a local increment, and later likes use its id.
						mShootInfo = new ShootInfo(new JSONObject(datas.get(0)));
						mSupport.setText(getString(R.string.sf_support_label) + mShootInfo.getGoodNum());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(IShootPlayActivity.this, status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				// On a network or server error the count on screen stays as it was.
				ToastUtil.showToast(IShootPlayActivity.this, getString(R.string.service_error));
			}
		});
		// Each tap sends a new request; nothing here blocks repeated taps.
		engine.getData("http://app.videoapp.example/ivideoInfo!request.action",
				ParamsUtils.getIshootSupportParam(mShootInfo.getId()), Request.Method.POST);
	}

	@Override
	protected void onDestroy() {
		// Stopped before the activity goes so the stream is released with the screen.
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
