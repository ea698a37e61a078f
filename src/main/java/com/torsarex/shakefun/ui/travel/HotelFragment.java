/*
 * Loads the selected city's hotels into a grid and opens TravelHotelDetailActivity for the tapped
 * one. initViews shows hotelInfoList if it already holds entries and otherwise requests them with
 * the fixed arguments 1 and 100. The reply's "cityHostelList" array is parsed into HotelInfo
 * objects that replace the list contents in place, and updateAdapter creates the adapter once and
 * later only notifies it. A tap passes only the hotel's id, under the key "hotelid".
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.adapter.HotelGridViewAdapter;
import com.torsarex.shakefun.ui.travel.bean.BaseTravelInfo;
import com.torsarex.shakefun.ui.travel.bean.HotelInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店fragment
 */
public class HotelFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private GridView mGridView; 
	private HotelGridViewAdapter adapter;
	/**
	 * Shared by reference with the adapter and indexed by onItemClick. It is cleared and refilled
	 * but never reassigned.
	 */
	private List<HotelInfo> hotelInfoList = new ArrayList<HotelInfo>();

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_hotel);
		initViews();
	}
	
	private void initViews() {
		mGridView = (GridView) findViewById(R.id.hotel_gradview);
		mGridView.setOnItemClickListener(this);
		
		// Entries that are already loaded are shown again without a new request.
		if(hotelInfoList!=null && hotelInfoList.size()>0){
			updateAdapter();
		}else{
			getHotelData();//获取数据初始化ui
		}
	}

	private void updateAdapter() {
		// The adapter is created once over hotelInfoList. Later refills only need
		// notifyDataSetChanged.
		if(adapter == null){
			adapter = new HotelGridViewAdapter(getActivity(), hotelInfoList);
			mGridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getHotelData() {
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				// A reply after detaching would find getActivity() null, so nothing more is done.
				if (getActivity() == null) return;
				if(status.getCode() == 200){
					String infos = datas.get(0);
					Log.i("Shakefun", "stri = "+infos);
					try {
						JSONObject jsonObject = new JSONObject(infos);
						// getJSONArray throws JSONException when "cityHostelList" is missing or
						// not an array. The catch only prints the stack trace, so the grid stays
						// unchanged and no toast appears.
						JSONArray jsonArr = jsonObject.getJSONArray("cityHostelList");
						if(jsonArr!=null&&jsonArr.length()>0){
							// The list is cleared only after a non-empty array arrives, so an
							// empty reply shows a toast and keeps the previous hotels.
							hotelInfoList.clear();
							for(int i=0;i<jsonArr.length();i++){
								JSONObject job = jsonArr.getJSONObject(i);
								HotelInfo info = new HotelInfo(job);
								hotelInfoList.add(info);
							}
							updateAdapter();
						}else{
							ToastUtil.showToast(getActivity(), "没有数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(getActivity(), ""+status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				if (getActivity() == null) return;
				ToastUtil.showToast(getActivity(), "服务器异常");
			}
		});
		String city = ShakefunApp.getInst().getCityName(); // 获取当前所选城市
		// An empty city name falls back to the same default city used by the other travel screens.
		if (TextUtils.isEmpty(city)) city = "北京";
		engine.getData("http://app.travel.example/cityHotels!request.action", ParamsUtils.getHotelListParam(city, 1, 100),Request.Method.POST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position outside the list opens nothing.
		if(position < hotelInfoList.size()){
			// Typed as BaseTravelInfo because only getId is used. The assignment compiles only
			// because HotelInfo is a subtype of it.
			BaseTravelInfo hotelInfo = hotelInfoList.get(position);
			Intent intent = new Intent(getActivity(), TravelHotelDetailActivity.class);
			intent.putExtra("hotelid", hotelInfo.getId());
			startActivity(intent);
		}
	}
}
