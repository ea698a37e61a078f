/*
 * Shows the signed-in user's VIP code image. onCreate binds the back button and image view, then
 * getVipData posts the city together with the user's id, name and token from the application
 * instance. A 200 reply's "userCode" string becomes codeUrl, and initData loads that URL into the
 * image view with xUtils BitmapUtils.
 */
package com.torsarex.shakefun.ui.travel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VIP 用户二维码
 * 
 */
public class TravelCodeActivity extends BaseActivity implements View.OnClickListener {
	private ImageView travelVipCodeIv;
	private ImageView back;
	private String codeUrl;
	private BitmapUtils bitmapUtils;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel_code_layout);
		// BitmapUtils is created before the request so that initData can use it when the reply
		// arrives.
		bitmapUtils = new BitmapUtils(this);
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(this);
		travelVipCodeIv = (ImageView) findViewById(R.id.travel_vip_code_iv);
		getVipData();
		
	}

	private void getVipData() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					Log.i("Shakefun", "stri = " + infos);
					try {
						JSONObject jsonObj = new JSONObject(infos);
						jsonObj.getString("id");
						codeUrl = jsonObj.getString("userCode");
						
						// initData depends on codeUrl having just been set from this reply.
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(TravelCodeActivity.this, "" + status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				// A failed request leaves the image view empty and shows the service-error string
				// resource.
				ToastUtil.showToast(TravelCodeActivity.this, getResources().getString(R.string.service_error));
			}
		});
		String cityName = ShakefunApp.getInst().getCityName();
		// getUserInfo() is called three times and dereferenced each time, so it must return
		// non-null when this screen opens.
		String userId = ShakefunApp.getInst().getUserInfo().getId();
		String userName = ShakefunApp.getInst().getUserInfo().getName();
		String userToken = ShakefunApp.getInst().getUserInfo().getToken();
		// An empty city name is replaced by a fixed default city before the parameters are built.
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}
		engine.getData("https://app.travelapp.example/vipUser!request.action", ParamsUtils.getTravleVIPParam(cityName, userId, userName, userToken), Request.Method.POST);
	}
	
	private void initData(){
		bitmapUtils.display(travelVipCodeIv, codeUrl);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}
}
