/*
 * Shows one food shop's details. The name, address and phone come from the launching intent, and a
 * grid of items is loaded from the server by the shop id. onCreate reads the extras, fills the
 * views and then requests data. The reply's "list" array replaces foodList, and initData binds or
 * refreshes the grid adapter. The back button finishes the screen, the share button opens the
 * right drawer, and each share-platform callback calls toShare with its own number, which builds
 * the message and closes the drawer.
 */
package com.torsarex.shakefun.ui.travel;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.ZhiChuangPictureAdapter;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.adapter.FoodDetailGridViewAdapter;
import com.torsarex.shakefun.ui.travel.bean.FoodInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美食详情
 */
public class FoodDetailActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnShareIconClickListener{
	private GridView mGridView; 
	private ZhiChuangPictureAdapter mPictureAdatper;
	private FoodDetailGridViewAdapter adapter;
	private List<String> imgList = new ArrayList<String>();
	private List<FoodInfo> foodList = new ArrayList<FoodInfo>();
	private TextView addressText;
	private TextView foodCantact;
	private String foodId;
	private TextView foodName;
	private String foodNameText;
	private String addressStr;
	private String phoneStr;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_food_detail_layout);
		// The extras are read before initViews because it writes them into the text views.
		// FoodFragment supplies these four keys.
		foodId = getIntent().getStringExtra("foodId");
		foodNameText = getIntent().getStringExtra("foodName");
		addressStr = getIntent().getStringExtra("address");
		phoneStr = getIntent().getStringExtra("phone");
		initViews();
		getData();
	}
	
	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		foodName = (TextView) findViewById(R.id.fooName);
		findViewById(R.id.share_btn).setOnClickListener(this);
		// Registers this activity with BaseActivity so that the click callbacks below receive the
		// share-platform choices.
		setOnShareIconClickListener(this);
		foodName.setText(foodNameText);
		mGridView = (GridView) findViewById(R.id.food_detail_gradview);
		addressText = (TextView) findViewById(R.id.food_address);
		// The two leading spaces pad the text. setSelected(true) is needed for a
		// marquee-ellipsized TextView to start scrolling.
		addressText.setText("  "+addressStr);
		addressText.setSelected(true);// 跑马灯
		
		foodCantact = (TextView) findViewById(R.id.food_contact);
		foodCantact.setText("  "+ phoneStr);
	}

	private void initData() {
		// With an empty list nothing happens, so an existing adapter is neither replaced nor
		// notified.
		if(foodList!=null&&foodList.size()>0){
			if(adapter==null){
				// The adapter is built over foodList itself, so later refills only need
				// notifyDataSetChanged.
				adapter = new FoodDetailGridViewAdapter(this,foodList);
				mGridView.setAdapter(adapter);
			}else{
				adapter.notifyDataSetChanged();
			}
		}
	}
	
	private void getData() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if(status.getCode() == 200){
					String infos = datas.get(0);
					Log.i("Shakefun", "stri = "+infos);
					try {
						// The old entries are dropped before parsing, so the grid reflects only
						// this reply.
						foodList.clear();
						//详情数据
						JSONObject jsonObjects = new JSONObject(infos);
						// getJSONArray throws JSONException if "list" is missing. The catch only
						// logs, so initData is not called.
						JSONArray foodJsonObj = jsonObjects.getJSONArray("list");
						for(int i=0;i<foodJsonObj.length();i++){
							JSONObject obj = foodJsonObj.getJSONObject(i);
							FoodInfo mFoodInfo = new FoodInfo(obj);
							foodList.add(mFoodInfo);
						}
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(FoodDetailActivity.this, ""+status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(FoodDetailActivity.this, "服务器异常");
			}
		});
		String city = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(city)) {}
		// The request is keyed by foodId alone. The city read above is not part of its parameters.
		engine.getData("http://app.travel.example/cityFood!request.action", ParamsUtils.getFoodDetailParam(foodId),Request.Method.POST);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:  //返回
			finish();
			break;
		case R.id.share_btn:   // 分享
			openRightDrawer();
			break;
		default:
			break;
		}
	}

	@Override
	public void clickWebChat() {
		// The platform numbers passed to shareInfo are fixed per callback: clickSinaWeibo 1,
		// clickWebChat 2, clickFaceBook 3, clickWebChatFriend 4.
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
	
	private void toShare(int plat_id){

		// The share text joins the current city name with the shop name taken from the intent. The
		// last argument is passed as null.
		shareInfo(plat_id, "@私人伴旅", ShakefunApp.getInst().getCityName()+"的"+foodNameText+"好吃极了，快来加入我们吧!" , "http://www.share.example" , null);
		
		// The drawer opened by the share button is closed once shareInfo returns, whichever
		// platform was chosen.
		closeRightDrawer();
	}
	
}
