/*
 * Loads the selected city's food shops into a grid and opens FoodDetailActivity for the tapped
 * shop. initViews shows foodInfoList if it already holds entries and otherwise requests them with
 * the fixed arguments 1 and 100. The reply's "list" array is parsed into FoodInfo objects that
 * replace the list contents in place, and updateAdapter creates or refreshes the grid adapter. A
 * tap passes the shop's id, name, address and phone as extras, so the detail screen can show them
 * before its own request returns.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.text.TextUtils;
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
import com.torsarex.shakefun.ui.travel.adapter.FoodGridViewAdapter;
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
 * 美食fragment
 */
public class FoodFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private GridView mGridView; 
	private FoodGridViewAdapter adapter;
	/**
	 * Shared by reference with the adapter and indexed by onItemClick. It is cleared and refilled
	 * in place, never reassigned.
	 */
	private List<FoodInfo> foodInfoList = new ArrayList<FoodInfo>();

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_food);
		initViews();
	}
	
	private void initViews() {
		mGridView = (GridView) findViewById(R.id.food_gradview);
		mGridView.setOnItemClickListener(this);
		
		// Entries already loaded are shown again without a request when the view is rebuilt on the
		// same instance.
		if(foodInfoList!=null && foodInfoList.size()>0){
			updateAdapter();
		}else{
			getFoodData();//获取数据初始化ui
		}
	}

	private void updateAdapter() {
		// The first call creates the adapter over foodInfoList. Later calls only notify, because
		// it already holds that list.
		if(adapter == null){
			adapter = new FoodGridViewAdapter(getActivity(), foodInfoList);
			mGridView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	private void getFoodData() {
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				// The fragment may already be detached when the reply arrives. Toast calls need
				// the activity, so the callback returns here.
				if (getActivity() == null) return;
				if(status.getCode() == 200){
					String infos = datas.get(0);
					try {
						JSONObject jsonObject = new JSONObject(infos);
						// A missing "list" key throws JSONException. The catch only prints it, so
						// the grid keeps its old contents and no toast is shown.
						JSONArray jsonArr = jsonObject.getJSONArray("list");
						if(jsonArr!=null&&jsonArr.length()>0){
							// The list is cleared only when the new array has entries, so an empty
							// reply shows a toast and keeps the previous shops.
							foodInfoList.clear();
							for(int i=0;i<jsonArr.length();i++){
								JSONObject job = jsonArr.getJSONObject(i);
								FoodInfo info = new FoodInfo(job);
								foodInfoList.add(info);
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
		// An empty city name falls back to the same default city used by the other travel
		// fragments.
		if (TextUtils.isEmpty(city)) city = "北京";
		engine.getData("http://app.travel.example/cityFood!request.action", ParamsUtils.getFoodListParam(city, 1, 100),Request.Method.POST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position outside the list opens nothing.
		if(position < foodInfoList.size()){
			FoodInfo foodInfo = foodInfoList.get(position);
			Intent intent = new Intent(getActivity(), FoodDetailActivity.class);
			// These four keys are exactly the extras that FoodDetailActivity reads in onCreate.
			intent.putExtra("foodId", foodInfo.getId());
			intent.putExtra("foodName", foodInfo.getShopName());
			intent.putExtra("address", foodInfo.getAddress());
			intent.putExtra("phone", foodInfo.getPhone());
			startActivity(intent);
		}
	}
}
