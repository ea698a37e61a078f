/*
 * Shows the user's travel VIP card: the membership number, a code image, and a line naming the
 * city and number. onCreate saves the "is_travel_vip" preference as true. getVipData then posts
 * the city and the user's id, name and token. The reply fills vipNumber, codeUrl and cityName,
 * which initData pushes to the views. The close button moves on to TravelMainActivity, and the
 * share callbacks quote vipNumber.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.os.Bundle;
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
import com.torsarex.ylyq.tools.SharedPreferencesUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 伴旅卡的界面
 */
public class VipTravelActivity extends BaseActivity implements BaseActivity.OnShareIconClickListener, View.OnClickListener {
	
	private TextView number, bottomText;
	private ImageView userCode;
	private String cityName;
	private String vipNumber;
	private String codeUrl;
	/**
	 * Loads the code image from codeUrl into userCode.
	 */
	private BitmapUtils bitmapUtils;
	private boolean isVipUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_travel_dialog);
		initViews();
		getVipData();
	}
	
	private void initViews() {
		// The flag is saved each time this screen is created, before and regardless of the request
		// result.
		SharedPreferencesUtils.saveboolean(this, "is_travel_vip", true);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.botton_vip_close).setOnClickListener(this);
		bitmapUtils = new BitmapUtils(this);
		bottomText = (TextView) findViewById(R.id.bottom_text);
		number = (TextView) findViewById(R.id.number);
		userCode = (ImageView) findViewById(R.id.code);
		setOnShareIconClickListener(this);
		findViewById(R.id.share_icon).setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	/**
	 * Finishing afterwards means going back from the main travel screen does not return here.
	 */
	private void gotoTravelMainActivity() {
		startActivity(
				new Intent(VipTravelActivity.this,
				TravelMainActivity.class));
		finish();
	}
	
	private void initData() {
		number.setText(vipNumber);
		// The format string gets the city first, then the VIP number.
		bottomText.setText(getString(R.string.stock_finish_station, cityName, vipNumber));
		bitmapUtils.display(userCode, codeUrl);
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
				    		// The id value is not kept, but a reply without it throws and skips
				    		// the rest of the parsing.
				    		jsonObj.getString("id");
//				    		vip:true表示是会员，vip:false不是会员
				    		if (jsonObj.has("vip")) {
				    			isVipUser = jsonObj.getBoolean("vip");
				    		}
				    		// If any of these three keys is missing, parsing stops before initData
				    		// and the views stay unfilled.
				    		vipNumber = jsonObj.getString("vipNumber");
				    		codeUrl = jsonObj.getString("userCode");
				    		cityName = jsonObj.getString("cityName");
				    		initData();
						} catch (JSONException e) {
							e.printStackTrace();
						}
				} else {
					ToastUtil.showToast(VipTravelActivity.this, "" + status.getMsg());
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(VipTravelActivity.this, getResources().getString(R.string.service_error));
			}
		});
		// This local city, with its default, is what the request sends; the cityName field is set
		// later from the reply.
		String cityName = ShakefunApp.getInst().getCityName();
		String id = ShakefunApp.getInst().getUserInfo().getId();
		String name = ShakefunApp.getInst().getUserInfo().getName();
		String token = ShakefunApp.getInst().getUserInfo().getToken();
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}
		engine.getData("https://app.travel-api.example/vipUser!request.action", 
				ParamsUtils.getTravleVIPParam(cityName, id, name, token), Request.Method.POST);
		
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
		// Type codes 1 to 4 come from the four share callbacks; the message quotes the VIP number
		// held at the time of sharing.
		shareInfo(type, "我成为私人伴旅的VIP啦", "我成为私人伴旅第" + vipNumber + "位VIP", "http://www.share-site.example", null);
		closeRightDrawer();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.share_icon:
			openRightDrawer();
			break;
		// The close button moves on to the main travel screen instead of only finishing.
		case R.id.botton_vip_close:
			gotoTravelMainActivity();
			break;
		}
	}
}
