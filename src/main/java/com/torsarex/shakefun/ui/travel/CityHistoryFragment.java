/*
 * Shows the history of the app's current city. onCreate sets the layout, binds the views and
 * starts a POST request under a progress dialog. On a 200 status, the callback parses the first
 * result string as JSON: "cityHis" fills two text views and the "imageInfo" strings become pages
 * of an image pager. Other statuses show their message as a toast.
 */
package com.torsarex.shakefun.ui.travel;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.adapter.ViewPagerAdapter;
import com.torsarex.shakefun.adapter.ZhiChuangPictureAdapter;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.bean.CityHistoryInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityHistoryFragment extends BaseFragment{

	private ZhiChuangPictureAdapter mPictureAdatper;
	private TextView				historyText;
	private TextView				cityHisIntroductionText;
	private ViewPagerAdapter		vpAdapter;
	private ViewPager				historyviewPager;
	private ArrayList<View> 		views;
	private CityHistoryInfo			mCityHistoryInfo;//城市历史数据
	/**
	 * Image URLs from responses; items are only ever added, so each response's URLs are appended
	 * to earlier ones.
	 */
	private List<String>			imgList = new ArrayList<String>();//图片
	private static final int[]		pics = { R.drawable.guide_one, R.drawable.guide_two};

	@Override
	protected void onCreate() {

		setContentView(R.layout.fragment_layout_city_history);
		initfirstView();
		//获取城市介绍数据
		getCityHistoryData();
	}

	/**
	 * 初始化view
	 */
	private void initfirstView(){

		views = new ArrayList<View>();
		historyviewPager = (ViewPager) findViewById(R.id.travel_city_history_viewpager);
		historyText = (TextView) findViewById(R.id.text_history);
		cityHisIntroductionText = (TextView) findViewById(R.id.text_city_history_introduction);
		vpAdapter = new ViewPagerAdapter(views);
	}

	/**
	 * 初始化第一页view数据
	 */
	private void initData(){
		// Two tabs prefix each text as indentation.
		historyText.setText("\t\t" + mCityHistoryInfo.getCityHisInfo());
		cityHisIntroductionText.setText("\t\t" + mCityHistoryInfo.getCityHisIntroduction());
	}

	/**
	 * 获取城市介绍数据
	 */
	private void getCityHistoryData() {
		// Both callbacks close this dialog before checking getActivity(), so it is closed even
		// when the fragment has been detached.
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				// The response can arrive after the fragment has left its activity; then there is
				// no context for a toast, so the callback stops here.
				if(getActivity()==null)return;
				ToastUtil.showToast(getActivity(), "服务器异常");
			}

			@Override
			public void getResult(Status status, List<String> datas) {

				DialogUtils.closeProgressDialog();
				if(getActivity()==null)return;

				if(status.getCode() == 200) {
					// Expected shape, e.g. {"cityHis":{...},"imageInfo":["a.jpg","b.jpg"]}, which
					// yields two URLs and two pages; a JSONException is printed and the views stay
					// unfilled.
					String infos = datas.get(0);

					Log.i("Shakefun","stri = " + infos);
					JSONObject jsonObj;
					try {
						jsonObj = new JSONObject(infos);
						mCityHistoryInfo = new CityHistoryInfo(jsonObj.getJSONObject("cityHis"));

						JSONArray imgJsonArr = jsonObj.getJSONArray("imageInfo");
						for (int i = 0; i < imgJsonArr.length(); i++) {

							String imgUrl = (String) imgJsonArr.get(i);
							imgList.add(imgUrl);
						}
						initData();

						initImgViewpager();

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}else{
					ToastUtil.showToast(getActivity(), "" + status.getMsg());
				}
			}

		});
		String cityName = ShakefunApp.getInst().getCityName();
		if(TextUtils.isEmpty(cityName)){
			// Falls back to a fixed city name when the app has none stored.
			cityName = "北京";
		}
		engine.getData("http://app.travel.example/cityHis!request.action",
				ParamsUtils.getCityHisByCityParam(cityName),
				Request.Method.POST);
	}

	/**
	 * 初始化 历程图
	 */
	private void initImgViewpager() {

		// 初始化ViewPager
		LayoutInflater	inflater = LayoutInflater.from(getActivity());
		List<View> 		list = new ArrayList<View>();
		View 			image;

		// One inflated page per URL; the page list and URL list are handed to the adapter
		// together.
		for (int i = 0; i < imgList.size(); i++) {
			image = inflater.inflate(R.layout.item_zhichuang_detail_picture, null);
			list.add(image);
		}

		// The adapter is created and attached only once; later calls just notify it.
		if(mPictureAdatper == null){
			mPictureAdatper = new ZhiChuangPictureAdapter(getActivity(), list,imgList);
			historyviewPager.setAdapter(mPictureAdatper);
		}else{
			mPictureAdatper.notifyDataSetChanged();
		}
	}
}
