/*
 * Shows one celebrity whose id arrives as the "nameId" intent extra. onCreate reads the id, binds
 * views in initViews and calls getFamousPersionDetailData, which posts that id through GetMsg. A
 * 200 reply builds mCelebrityInfo from "cityCelebrityInfo" and appends the "imageInfo" URLs to
 * imgList. initData then fills the text views, and initImgViewpager pages the images. The share
 * icon opens the right drawer, whose choices go through toShare, which shares only once
 * mCelebrityInfo is loaded.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.ZhiChuangPictureAdapter;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.bean.CelebrityInfo;
import com.torsarex.shakefun.ui.travel.bean.PersionInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *游览-名人详情页
 * 
 */
public class TravelFamousPersionDetailActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnShareIconClickListener{
	private TextView persionNameText;
	private ViewPager traveFamousPersionViewpager;
	private String nameId;
	private CelebrityInfo mCelebrityInfo;
	private TextView persionIntroduce;
	private TextView celebrityName;
	private ZhiChuangPictureAdapter mPictureAdatper;
	private List<String> imgList=new ArrayList<String>();
	private PersionInfo mPersionInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel_famous_persion_detail);
		Intent intent=getIntent();
		// When no intent is present, nameId stays null, and that null is then passed into the
		// request parameters.
		if(intent!=null){
			nameId=intent.getStringExtra("nameId");
		}
		// Views must be bound before the request, since the reply callback writes to them.
		initViews();
		getFamousPersionDetailData();
	
	}

	private void getFamousPersionDetailData() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {
			
			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(TravelFamousPersionDetailActivity.this, "服务器异常");
			}
			
			@Override
			public void getResult(Status status, List<String> datas) {
				// The dialog is closed on both the success and error paths before the status is
				// checked.
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					Log.i("Shakefun_TravelFamousPersionDetailActivity", "stri = " + infos);
					try {
						JSONObject jsonObj = new JSONObject(infos);
						// A missing "cityCelebrityInfo" or "imageInfo" key throws JSONException,
						// which is caught and printed, leaving the views unfilled.
						mCelebrityInfo = new CelebrityInfo(jsonObj.getJSONObject("cityCelebrityInfo"));
						JSONArray imgJsonArr = jsonObj.getJSONArray("imageInfo");
						for (int i = 0; i < imgJsonArr.length(); i++) {
							String imgUrl = (String) imgJsonArr.get(i);
							imgList.add(imgUrl);
						}
						// Text and images are set only after both the info object and the URL list
						// are filled.
						initData();//初始化数据
						initImgViewpager();//初始化image
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(TravelFamousPersionDetailActivity.this, "" + status.getMsg());
				}
			}
		});
		String cityName = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(cityName)) {
		}
		engine.getData("http://app.travelapp.example/cityCelebrity!request.action", ParamsUtils.getCelebrityDetailParam(nameId), Request.Method.POST);
	}
	
	protected void initImgViewpager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> list = new ArrayList<View>();
		// One page view is inflated per URL and handed to the adapter together with imgList.
		for (int i = 0; i < imgList.size(); i++) {
			View image = inflater.inflate(R.layout.item_zhichuang_detail_picture, null);
			list.add(image);
		}
		// The adapter is created and attached on the first call; later calls only notify it.
		if (mPictureAdatper == null) {
			mPictureAdatper = new ZhiChuangPictureAdapter(this, list, imgList);
			traveFamousPersionViewpager.setAdapter(mPictureAdatper);
		} else {
			mPictureAdatper.notifyDataSetChanged();
		}
	}

	protected void initData() {
		// The same celebrity name fills both celebrityName and persionNameText.
		celebrityName.setText(mCelebrityInfo.getCelebrityName());
		persionNameText.setText(mCelebrityInfo.getCelebrityName());
		// Two tab characters are prepended to indent the introduction text.
		persionIntroduce.setText("\t\t" + mCelebrityInfo.getCelebrityIntroduction());
	
	}

	public void initViews() {
		findViewById(R.id.persion_detail_back).setOnClickListener(this);
		traveFamousPersionViewpager = (ViewPager) findViewById(R.id.travel_famous_persion_viewpager);
		persionNameText = (TextView) findViewById(R.id.persion_introduce_text);
		persionIntroduce = (TextView) findViewById(R.id.persion_introduce);
		celebrityName = (TextView) findViewById(R.id.hotel_city);
		findViewById(R.id.persion_share_icon).setOnClickListener(this);
		// Registers this activity so the share drawer's choices reach the click methods below.
		setOnShareIconClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.persion_detail_back:
			finish();
			break;
			// The share case has no break and falls through to default, which only breaks.
			case R.id.persion_share_icon:
				openRightDrawer();
		default:
			break;
		}
	}
	
	@Override
	public void clickWebChat() {
		// Each share callback passes its own fixed type code to toShare.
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
	
	private void toShare(int type){
		// Nothing is shared before the detail reply has set mCelebrityInfo, but the drawer is
		// closed either way.
		if (mCelebrityInfo != null)
			shareInfo(type, "@示例账号", "我在"+ mCelebrityInfo.getCityName()+"，正在拜见" + mCelebrityInfo.getCelebrityName(), "http://www.travelshare.example", null);
		closeRightDrawer();
	}
}
