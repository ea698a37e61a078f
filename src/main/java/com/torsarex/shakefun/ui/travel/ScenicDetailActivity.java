/*
 * Displays one scenic spot whose id arrives as the "scencid" intent extra, which ScenicFragment
 * sets on item click. onCreate binds views and click handlers, then getData posts a detail
 * request. A 200 reply fills imgList from "imageInfo" and builds mScenicInfo from "cityLanInfo";
 * only then are the images paged and the name, introduction and address set. The arrow buttons
 * step the ViewPager within the image range. Each share choice from the drawer goes through
 * toShare, which needs mScenicInfo to be loaded.
 */
package com.torsarex.shakefun.ui.travel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.ZhiChuangPictureAdapter;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.bean.ScenicInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 景点详情页
 * 
 */
public class ScenicDetailActivity extends BaseActivity implements View.OnClickListener, BaseActivity.OnShareIconClickListener {
	private String scenciId;
	private ScenicInfo mScenicInfo;
	private ZhiChuangPictureAdapter mPictureAdatper;
	private ViewPager mViewPager;
	private TextView introduce;
	private TextView scenicName;
	private TextView address;
	private List<String> imgList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_scenic_detail_layout);
		initViews();
		getData();
	}

	private void initViews() {
		// The id must be read before getData runs, because getData passes it into the request
		// parameters.
		scenciId = getIntent().getStringExtra("scencid");
		findViewById(R.id.back_btn).setOnClickListener(this);
		findViewById(R.id.leftArraw).setOnClickListener(this);
		findViewById(R.id.rightArraw).setOnClickListener(this);
		mViewPager = (ViewPager) findViewById(R.id.scenic_viewpager);
		introduce = (TextView) findViewById(R.id.scenic_introduce);
		scenicName = (TextView) findViewById(R.id.scenic_name);
		findViewById(R.id.share_btn).setOnClickListener(this);
		address = (TextView) findViewById(R.id.address);
		// Registers this activity so the share drawer's choices call the four click methods below.
		setOnShareIconClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.share_btn:
			openRightDrawer();
			break;
		case R.id.leftArraw:
			int cur = mViewPager.getCurrentItem();
			// Stops at the first page: with the current item at 0, nothing changes.
			if(cur > 0){
				mViewPager.setCurrentItem(cur - 1);
			}
			break;
		case R.id.rightArraw:
			int index = mViewPager.getCurrentItem();
			// With three images the last index is 2, so the pager advances from 0 or 1 but not
			// from 2.
			if(index < (imgList.size() - 1)){
				mViewPager.setCurrentItem(index + 1);
			}
			break;
		default:
			break;
		}
	}

	// 初始化image
	private void initImgViewpager() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> list = new ArrayList<View>();
		// One page view is inflated per image URL, so the page list and imgList have the same
		// length when the adapter is created.
		for (int i = 0; i < imgList.size(); i++) {
			View image = inflater.inflate(R.layout.item_zhichuang_detail_picture, null);
			list.add(image);
		}
		// Only the first call constructs and attaches the adapter; later calls just notify it.
		if (mPictureAdatper == null) {
			mPictureAdatper = new ZhiChuangPictureAdapter(this, list, imgList);
			mViewPager.setAdapter(mPictureAdatper);
		} else {
			mPictureAdatper.notifyDataSetChanged();
		}
	}

	// 初始化网络数据
	private void initServerData() {
		// Called only after mScenicInfo has been assigned from the reply, since every line here
		// dereferences it.
		scenicName.setText(mScenicInfo.getName());
		introduce.setText(mScenicInfo.getIntroduction());
		address.setText(mScenicInfo.getAddress());
	}

	private void getData() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					try {
						JSONObject jsonObj = new JSONObject(infos);
						// getJSONArray throws JSONException when the key is missing; the catch
						// then skips everything below, leaving the views unfilled.
						JSONArray imgJsonArr = jsonObj.getJSONArray("imageInfo");
						for(int i = 0 ; i < imgJsonArr.length() ; i++){
							String imgUrl = (String) imgJsonArr.get(i);
							imgList.add(imgUrl);
						}
						JSONObject scenicJsonObj = jsonObj.getJSONObject("cityLanInfo");
						mScenicInfo = new ScenicInfo(scenicJsonObj);
						
						// Images are bound first, then the text fields; both need imgList and
						// mScenicInfo filled above.
						initImgViewpager();
						initServerData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtil.showToast(ScenicDetailActivity.this, "" + status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				// A network failure shows a generic server-error toast and leaves the views empty.
				ToastUtil.showToast(ScenicDetailActivity.this, "服务器异常");
			}
		});
		engine.getData("http://app.travelapp.example/cityLan!request.action", ParamsUtils.getTravleScenicDetailParam(scenciId), Request.Method.POST);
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
	
	private void toShare(int type){
		// Without loaded detail data nothing is shared, but the drawer is still closed.
		if (mScenicInfo != null)
			shareInfo(type, "", "我通过示例视讯的V+ app把游览的" + mScenicInfo.getCityName() + "的" + mScenicInfo.getName() + "分享给大家!", "http://www.travelshare.example", null);
		closeRightDrawer();
	}
}
