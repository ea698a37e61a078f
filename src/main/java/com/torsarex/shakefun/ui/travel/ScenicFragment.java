/*
 * Lists scenic spots for the current city in a grid and opens ScenicDetailActivity for a tapped
 * spot. On creation, an empty scenicInfoList triggers getScenicData, which posts a list request
 * through GetMsg. A 200 reply's "cityLanList" array replaces the list contents with ScenicInfo
 * objects, then updateAdapter binds or refreshes the grid. onItemClick looks items up in that same
 * list by grid position.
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
import com.torsarex.shakefun.ui.travel.adapter.ScenicGridViewAdapter;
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
 * tab导游
 * 
 */
public class ScenicFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<ScenicInfo> scenicInfoList = new ArrayList<ScenicInfo>();
	private ScenicGridViewAdapter adapter;
	private GridView mGridView;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_scenic);
		initViews();
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.scenic_gradview);
		mGridView.setOnItemClickListener(this);
		// A non-empty list from an earlier load is rebound without a new request.
		if (scenicInfoList == null || scenicInfoList.size() <= 0) {
			getScenicData();
		} else {
			updateAdapter();
		}
	}

	private void updateAdapter() {
		// The first fill creates and attaches the adapter; later fills only notify the existing
		// one.
		if (adapter == null) {
			adapter = new ScenicGridViewAdapter(getActivity(), scenicInfoList);
			mGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void getScenicData() {
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				// The reply can arrive after the fragment detaches; getActivity() is then null and
				// the reply is ignored, though the dialog has already been closed.
				if(getActivity() != null){
					if (status.getCode() == 200) {
						String infos = datas.get(0);
						Log.i("Shakefun", "stri = " + infos);
						try {
							JSONObject obj = new JSONObject(infos);
							JSONArray jsonArr = obj.getJSONArray("cityLanList");
							// An empty array keeps the previous list and shows a no-data toast
							// instead of clearing the grid.
							if(jsonArr == null || jsonArr.length() <= 0){
								ToastUtil.showToast(getActivity(), "没有数据");
							}else{
								// Clearing first means a repeated load replaces items rather than
								// appending them.
								scenicInfoList.clear();
								for(int i = 0 ; i < jsonArr.length() ; i++){
									ScenicInfo info = new ScenicInfo(jsonArr.getJSONObject(i));
									scenicInfoList.add(info);
								}
								updateAdapter();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(getActivity(), "" + status.getMsg());
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				if (getActivity() == null) return;
				ToastUtil.showToast(getActivity(), "服务器异常");
			}
		});
		// A missing city name falls back to a fixed default city.
		String cityName = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}
		engine.getData("http://app.travelapp.example/cityLan!request.action", ParamsUtils.getScenicListParam(cityName, 1, 100), Request.Method.POST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The bound check skips taps whose position lies past the list, for example position 5
		// when only 5 items (indices 0 to 4) were loaded.
		if(position < scenicInfoList.size()){
			ScenicInfo scenicInfo = scenicInfoList.get(position);
			Intent intent = new Intent(getActivity(), ScenicDetailActivity.class);
			// The id goes under the "scencid" key, which ScenicDetailActivity reads in its
			// initViews.
			intent.putExtra("scencid", scenicInfo.getId());
			startActivity(intent);
		}
	}
}
