/*
 * Shows the details of one hotel whose id arrives in the "hotelid" intent extra. onCreate binds
 * the views, then getHotelData posts that id through GetMsg. The callback parses the JSON reply
 * into mHotelInfo and appends the image URLs to imgList. It then fills the text views, the room
 * price table and the image pager, in that order. The arrow buttons step the pager within
 * imgList's bounds, and the share icon opens the right drawer, whose share callbacks use
 * mHotelInfo once it has loaded.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.torsarex.shakefun.ui.travel.adapter.TravelHotelPirceAdapter;
import com.torsarex.shakefun.ui.travel.bean.HotelInfo;
import com.torsarex.shakefun.ui.travel.bean.RoomInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.shakefun.view.ListViewLayout;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TravelHotelDetailActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnShareIconClickListener {
	
	/** img */
	private ViewPager imageViewPager;
	/** 酒店名字 */
	private TextView hotelNameText;
	/** 位置 */
	private TextView addressText;
	/** 酒店联系方式 */
	private TextView contactText;
	private TextView jianjiaText;
	/** 房间类型价钱列表 */
	private ListViewLayout priceListView;
	/** 酒店介绍 */
	private TextView hotelIntroduce;
	/**
	 * Image URLs shared by the response callback, the pager adapter and the right-arrow bound
	 * check; only getHotelData adds to it.
	 */
	private List<String> imgList = new ArrayList<String>();
	/**
	 * Created on the first initImgViewpager call and reused afterwards, so later calls only notify
	 * it of changes.
	 */
	private ZhiChuangPictureAdapter mPictureAdatper;
	/** 酒店 */
	private HotelInfo mHotelInfo;
	/** 酒店id */
	private String hotelId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_travel_hotel_detail);
		Intent intent = getIntent();
		if (intent != null) {
			// If the extra is missing, hotelId stays null and is still passed to the request
			// parameters.
			hotelId = intent.getStringExtra("hotelid");
		}
		initViews();
		
		// Must run after initViews, because the response callback writes into the views bound
		// there.
		getHotelData();
	}

	private void initViews() {
		findViewById(R.id.back_btn).setOnClickListener(this);
		hotelNameText = (TextView) findViewById(R.id.hotel_name);
		addressText = (TextView) findViewById(R.id.address);
		contactText = (TextView) findViewById(R.id.contact);
		jianjiaText = (TextView) findViewById(R.id.jianjia);
		priceListView = (ListViewLayout) findViewById(R.id.priceList);
		imageViewPager = (ViewPager) findViewById(R.id.img_viewpager);
		hotelIntroduce = (TextView) findViewById(R.id.hotel_introduce);
		findViewById(R.id.leftArraw).setOnClickListener(this);
		findViewById(R.id.rightArraw).setOnClickListener(this);
		findViewById(R.id.shareIcon).setOnClickListener(this);
		setOnShareIconClickListener(this);
	}
	
	private void initPriceListView(JSONArray jsonArr) {
		// A null or empty array returns early, leaving the price list without even its header row.
		if (jsonArr == null || jsonArr.length() <= 0) {
			return;
		}
		List<RoomInfo> list = new ArrayList<RoomInfo>();
		for (int i = 0; i < jsonArr.length(); i++) {
			RoomInfo info = new RoomInfo();
            // A room whose fields fail to parse is skipped; the remaining rooms are still listed.
            try {
                JSONObject obj = jsonArr.getJSONObject(i);
                info.setId(obj.getString("id"));
                // The price is shown as the money string with a yuan sign in front, e.g. "188"
                // becomes "￥188".
                info.setPrice("￥" + obj.getString("money"));
                info.setNetWork(obj.getString("broadband"));
                info.setBreakfast(obj.getString("breakfast"));
                info.setRoomName(obj.getString("room"));
                info.setRoomType(obj.getString("room"));
                info.setBedType(obj.getString("room"));
                list.add(info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
		}
		RoomInfo titleInfo = new RoomInfo();
		titleInfo.setRoomType("房型");
		titleInfo.setBreakfast("早餐");
		titleInfo.setNetWork("宽带");
		titleInfo.setPrice("房价");
		// A header row of column titles is inserted at position 0, so the adapter gets one more
		// item than there are rooms; e.g. 3 rooms give 4 rows.
		list.add(0, titleInfo);
		TravelHotelPirceAdapter adapter = new TravelHotelPirceAdapter(this, list);
		priceListView.setAdapter(adapter);
	}
	
	private void initImgViewpager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> list = new ArrayList<View>();
		// One page view is inflated per URL, and the adapter receives both lists, paired by index.
		for (int i = 0; i < imgList.size(); i++) {
			View image = inflater.inflate(R.layout.item_zhichuang_detail_picture, null);
			list.add(image);
		}
		if (mPictureAdatper == null) {
			mPictureAdatper = new ZhiChuangPictureAdapter(TravelHotelDetailActivity.this, list, imgList);
			imageViewPager.setAdapter(mPictureAdatper);
		} else {
			mPictureAdatper.notifyDataSetChanged();
		}
	}
	
	private void initData() {
		hotelNameText.setText(mHotelInfo.getName());
		// Address and phone keep their layout visibility unless the value is non-empty.
		if (!TextUtils.isEmpty(mHotelInfo.getAddress())) {
			addressText.setVisibility(View.VISIBLE);
			addressText.setText(mHotelInfo.getAddress());
		}
		if (!TextUtils.isEmpty(mHotelInfo.getPhone())) {
			contactText.setVisibility(View.VISIBLE);
			contactText.setText(mHotelInfo.getPhone());
		}
		hotelIntroduce.setText(mHotelInfo.getIntroduction());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.leftArraw:
			int cur = imageViewPager.getCurrentItem();
			// The left arrow stops at the first page.
			if (cur > 0) {
				imageViewPager.setCurrentItem(cur - 1);
			}
			break;
		case R.id.rightArraw:
			int index = imageViewPager.getCurrentItem();
			// The right arrow stops at the last page: with 4 images, index 3 is the limit because
			// 3 < 3 fails.
			if (index < imgList.size() - 1) {
				imageViewPager.setCurrentItem(index + 1);
			}
			break;
		case R.id.shareIcon:
			openRightDrawer();
			break;
		};
	}
	
	private void getHotelData() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {
			
			@Override
			public void getResult(Status status, List<String> datas) {
				// The dialog is closed before the status check, so it goes away on any server
				// reply.
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					// Only the first element of datas is read; it holds the whole JSON reply.
					String infos = datas.get(0);
	                try {
	                		JSONObject jsonObj = new JSONObject(infos);
	                		// The hotel comes from "cityHotelsInfo", the rooms from "hotelsInfo"
	                		// and the pictures from "imageInfo". A missing key throws
	                		// JSONException, which stops the remaining UI setup but keeps the
	                		// steps already applied.
	                		mHotelInfo = new HotelInfo(jsonObj.getJSONObject("cityHotelsInfo"));
						JSONArray imgJsonArr = jsonObj.getJSONArray("imageInfo");
						for (int i = 0 ; i < imgJsonArr.length(); i++) {
							String imgUrl = (String) imgJsonArr.get(i);
							imgList.add(imgUrl);
						}
		        		initData();
		        		initPriceListView(jsonObj.getJSONArray("hotelsInfo"));
		        		// The pager is set up last, after imgList is complete, so the number of
		        		// page views matches the number of URLs.
		        		initImgViewpager();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(TravelHotelDetailActivity.this, "" + status.getMsg());
				}
			}
			
			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				// A network failure shows a generic service-error text rather than a server
				// message.
				ToastUtil.showToast(TravelHotelDetailActivity.this, TravelHotelDetailActivity.this.getString(R.string.service_error));
			}
		});
		String cityName = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(cityName)) {
		}
		// The hotel id is the only input to the request parameters, and the request is sent as a
		// POST.
		engine.getData("http://app.travel-api.example/cityHotels!request.action", ParamsUtils.getHotelDetailParam(hotelId), Request.Method.POST);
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
	
	/**
	 * Type codes 1 to 4 come from the four share callbacks above. shareInfo gets a title, a
	 * message built from the hotel's city and name, and a link.
	 */
	private void toShare(int type) {
		if (mHotelInfo != null)
			shareInfo(type, "@私人伴旅", 
					mHotelInfo.getCityName() + "的" + mHotelInfo.getName() + "的服务真不错，赶快来吧!", 
					"http://www.share-site.example", null);
		// The drawer closes even when nothing was shared.
		closeRightDrawer();
	}

}
