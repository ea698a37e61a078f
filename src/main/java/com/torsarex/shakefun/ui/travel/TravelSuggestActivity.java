/*
 * Lets the user rate the current city with a RatingBar and an optional text suggestion, and posts
 * both to the score endpoint. commit checks the input and commitInfo sends it through GetMsg. On
 * success the text is cleared and a handler message opens the right drawer so the score can be
 * shared. The score field keeps its value after commit so the share text in toShare can quote it.
 */
package com.torsarex.shakefun.ui.travel;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.List;

public class TravelSuggestActivity extends BaseActivity implements View.OnClickListener, 
	BaseActivity.OnShareIconClickListener{
	
	/**
	 * Last rating read by commit; it is 0 until commit runs, and toShare reads it.
	 */
	private float score;
	private EditText suggestEdit;
	private RatingBar mRatingBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel_suggest_layout);
		findViewById(R.id.back_btn).setOnClickListener(this);
		suggestEdit = (EditText) findViewById(R.id.suggest_edit);
		mRatingBar = (RatingBar) findViewById(R.id.ratingBar);
		findViewById(R.id.commit_btn).setOnClickListener(this);
		setOnShareIconClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
			
		case R.id.commit_btn:
			commit();
			break;
		}
	}

	private void commit() {
		score = mRatingBar.getRating();
		String suggest = suggestEdit.getText().toString();
		// A suggestion is required only for low ratings: 2.5 with empty text is refused, while 3.0
		// or higher may go with empty text.
		if (score < 3 && TextUtils.isEmpty(suggest)) {
			ToastUtil.showToast(getApplicationContext(), R.string.no_suggest);
		} else {
			// The rating is sent as its float string, e.g. 4 stars become "4.0".
			commitInfo(String.valueOf(score), suggest);
		}
	}

	private void commitInfo(String score, String suggest) {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {
			
			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String s = datas.get(0);
					ToastUtil.showToast(getApplicationContext(), R.string.suggest_success);
					// Because the text is cleared after success, a second low-rating submit is
					// refused until new text is typed.
					suggestEdit.setText(null);
					// Posts what = 1 to the handler created with the activity, which opens the
					// drawer after this callback returns.
					handler.sendEmptyMessage(1);
				} else {
					ToastUtil.showToast(TravelSuggestActivity.this, "" + status.getMsg());
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(TravelSuggestActivity.this, R.string.service_error);
			}
		});
		String cityName = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(cityName)) {
			// Falls back to a fixed default city when the app has none.
			cityName = "北京";
		}
		// The last two parameters are passed as empty strings.
		engine.getData("http://app.travel-api.example/cityScore!request.action", 
				ParamsUtils.getTravleSuggestParam(cityName, suggest, score, "", ""), 
						Request.Method.POST);
	}
	
	@Override
	public void clickWebChat() {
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
	
	private void toShare(int type) {
		// The share text quotes the app's city and the stored score; the city here does not get
		// the default that the request uses.
		shareInfo(type, "乐途传媒", "我在乐途传媒-“私人伴侣为”为" + ShakefunApp.getInst().getCityName() + "打了" 
				+ score + "分，大家一起来玩吧！", "http://www.share-site.example", null);
		closeRightDrawer();
	}
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Only what == 1 has an effect; any other message is ignored.
			switch (msg.what) {
			case 1:
				openRightDrawer();
				break;

			default:
				break;
			}
		};
	};

}
