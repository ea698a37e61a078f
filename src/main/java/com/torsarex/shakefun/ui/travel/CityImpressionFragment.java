/*
 * Shows the selected city's name, loads that city's video entry from the server and opens a player
 * screen when the play image is tapped. onCreate sets the label and starts the request. The
 * response callback reads the first returned string as JSON and passes the video URL and id to the
 * handler as message 1, or sends message 2 if parsing fails. The handler stores both values in
 * fields, and onClick reads them, so tapping play does nothing until a successful reply has been
 * handled. An empty city name falls back to the same default city in both onCreate and the
 * request.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 乡城印象
 */
public class CityImpressionFragment extends BaseFragment implements View.OnClickListener{
	
	private ImageView palyImageView; 
	private TextView cityNameTextView;
	/**
	 * Set only by the handler's message 1 and read by onClick together with videoId.
	 */
	private String videoUrl;
	private String videoId;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_city_impression);
		palyImageView = (ImageView) findViewById(R.id.play_iv);
		cityNameTextView = (TextView) findViewById(R.id.city_impression_name);
		palyImageView.setOnClickListener(this);
		
		String city = ShakefunApp.getInst().getCityName(); // 获取当前所选城市
		// An empty or null city name is replaced by a fixed default city, so the label always has
		// a name.
		if (TextUtils.isEmpty(city)) city = "北京";
		cityNameTextView.setText(city + "影像");
		
		getCityImpression();
	}
	
	/**
	 * 获取城市影像
	 */
	private void getCityImpression() {
		// Whichever callback runs closes this dialog. The handler closes it again after parsing.
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				if (getActivity() == null) return;
				ToastUtil.showToast(getActivity(), "服务器异常");
			}

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				// A reply can arrive after the fragment has detached. getActivity() is then null,
				// and the toast calls below need it, so the callback stops here.
				if (getActivity() == null) return;
				if(status.getCode() == 200){
					// Only the first string in datas is read. It must be a JSON object with
					// "cityVideo" and "id", because getString throws JSONException when either key
					// is missing, and that sends message 2.
					String infos = datas.get(0);
					Log.i("CityImpressionFragment", "城市影像信息：" + infos);
					
					try {
						JSONObject jsonObject = new JSONObject(infos);
						String cityVideo = jsonObject.getString("cityVideo");
						String videoId = jsonObject.getString("id");
						
						// The values travel in the message's data Bundle and are stored later in
						// handleMessage, not assigned to the fields here.
						Message message = Message.obtain();
						message.what = 1;
						message.getData().putString("cityVideo", cityVideo);
						message.getData().putString("videoId", videoId);
						handler.sendMessage(message);
						
					} catch (JSONException e) {
						handler.sendEmptyMessage(2);
						e.printStackTrace();
					}
					
				}else{
					// Any non-200 status shows the server's message. The ""+ concatenation turns a
					// null message into the text "null" instead of throwing.
					ToastUtil.showToast(getActivity(), ""+status.getMsg());
				}
			}
		});
		// The city is read again here rather than passed in, so the request uses the selection at
		// the time of the call.
		String city = ShakefunApp.getInst().getCityName(); // 获取当前所选城市
		if (TextUtils.isEmpty(city)) city = "北京";
		engine.getData("http://app.travel.example/cityInfo!request.action", ParamsUtils.getCityVideoByCityParam(city),Request.Method.POST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_iv:
			// Until a response has been handled, videoUrl is still null and there is nothing to play.
			if (videoUrl == null) break;
			//跳转到新的页面进行播放
			Intent intent = new Intent(getActivity(), CityImpressVideoActivity.class);
			intent.putExtra("videoUrl", videoUrl);
			intent.putExtra("videoId", videoId);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Built with the no-argument constructor, so the Handler is bound to the looper of the thread
	 * that creates the fragment, and handleMessage runs on that thread.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				videoUrl = msg.getData().getString("cityVideo");
				// Qualified with the outer instance to make clear that it writes the fragment
				// field that onClick sends as the "videoId" extra.
				CityImpressionFragment.this.videoId = msg.getData().getString("videoId");
				DialogUtils.closeProgressDialog();
				break;
			case 2:
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(getActivity(), "数据获取失败");
				break;
			default:
				break;
			}
		};
	};
}
