/*
 * Shows a grid of purchase items for the current city. Creation sets the layout, wires the grid
 * click listener and, while the item list is empty, posts a list request through GetMsg under a
 * progress dialog. The reply callback closes the dialog. If the fragment is still attached, a 200
 * reply has its first data string logged and parsed as JSON, and any other code shows the server
 * message in a toast.
 */
package com.torsarex.shakefun.ui.travel;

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
import com.torsarex.shakefun.ui.travel.adapter.PurchaseGridViewAdapter;
import com.torsarex.shakefun.ui.travel.bean.PurchaseInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代购模块
 * 
 */
public class PurchaseFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	private List<PurchaseInfo> purchaseInfoList = new ArrayList<PurchaseInfo>();
	private PurchaseGridViewAdapter adapter;
	private GridView mGridView;

	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_purchase);
		initViews();
		// The toast appears on every creation, whether or not the request started in initViews
		// later returns data.
		ToastUtil.showToast(getActivity(), "代购模块暂无数据");
	}

	private void initViews() {
		mGridView = (GridView) findViewById(R.id.purchase_gradview);
		mGridView.setOnItemClickListener(this);
		// The list field starts as an empty list, so the first creation takes the request branch.
		if (purchaseInfoList == null || purchaseInfoList.size() <= 0) {
			getPurchaseData();
		} else {
			updateAdapter();
		}
	}

	private void updateAdapter() {
		// The adapter is built on first use and attached to the grid; later calls only notify it.
		if (adapter == null) {
			adapter = new PurchaseGridViewAdapter(getActivity(),
					purchaseInfoList);
			mGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	private void getPurchaseData() {
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				// The dialog is closed before the attach check, so it is dismissed even when the
				// fragment has already detached.
				if (getActivity() == null) return;
				ToastUtil.showToast(getActivity(), "获取代购数据出错" + error.getMessage());
			}

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (getActivity() != null) {
					if (status.getCode() == 200) {
						// Only the first element of the result list is read; it is the string
						// treated as the JSON reply.
						String infos = datas.get(0);
						Log.i("Shakefun_purchaseFragment", infos);
						try {
							new JSONObject(infos);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						ToastUtil.showToast(getActivity(), status.getMsg());
					}
				}
			}
		});
		// An empty city name from the application instance is replaced by a fixed default city
		// before the request parameters are built.
		String cityName = ShakefunApp.getInst().getCityName();
		if (TextUtils.isEmpty(cityName)) {
			cityName = "北京";
		}
		engine.getData("http://app.travelapp.example/purchase!request.action", ParamsUtils.getPurchaseListParam(
				cityName, 1, 100), Request.Method.POST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
