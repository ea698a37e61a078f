/*
 * Lists notable people for the selected city in a horizontal list and opens a detail screen for
 * the tapped entry. initViews shows persionList if it already holds entries and otherwise requests
 * them. The reply's "cityCelebrity" array is parsed into PersionInfo objects that replace the list
 * contents in place. updateAdapter then creates the adapter on first use or notifies it later. The
 * adapter holds the same list instance, so refilling it in place keeps the two in step. onDestroy
 * empties the list and drops the adapter.
 */
package com.torsarex.shakefun.ui.travel;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.TravelFamousPersionAdapter;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.bean.PersionInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.view.HorizontalListView;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市名人
 */
public class FamousPersionFragment extends BaseFragment implements AdapterView.OnItemClickListener{
	private HorizontalListView listView;
	private TravelFamousPersionAdapter adapter;
	/**
	 * Shared by reference with the adapter and indexed by onItemClick. It is cleared and refilled
	 * but never reassigned.
	 */
	private List<PersionInfo> persionList=new ArrayList<PersionInfo>();


	@Override
	protected void onCreate() {
		setContentView(R.layout.fragment_layout_famous_persion);
		initViews();
	}

	private void initViews() {
		listView = (HorizontalListView) findViewById(R.id.travel_horizon_listview);
		listView.setOnItemClickListener(this);
		// If the list already holds entries, for example when the view is rebuilt on a surviving
		// instance, they are shown without a new request.
		if(persionList!=null&&persionList.size()>0){
			updateAdapter();
		}else{
			getPersionData();
		}
	}

	private void getPersionData() {
		DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
		// This overwrites the text that showProgressDialog just set. It uses the static
		// DialogUtils.dialog, which must be the dialog opened on the line above.
		DialogUtils.dialog.setMessage("正在初始化...");
		GetMsg engine = new GetMsg(getActivity());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (getActivity() == null) return;
				if(status.getCode() == 200){
					String infos = datas.get(0);
					try {
						JSONObject jsonObject = new JSONObject(infos);
						// getJSONArray throws JSONException when the key is missing. The catch
						// only prints the stack trace, so the list stays as it was and no toast
						// appears.
						JSONArray jsonArray = jsonObject.getJSONArray("cityCelebrity");
						if(jsonArray!=null&&jsonArray.length()>0){
							// The list is cleared only after a non-empty array is found, so a
							// reply with no entries leaves the old list on screen.
							persionList.clear();
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonObjectt = jsonArray.getJSONObject(i);
								PersionInfo info = new PersionInfo(jsonObjectt);
								persionList.add(info);
							}
							updateAdapter();
						}else{
							ToastUtil.showToast(getActivity(), "没有数据");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					ToastUtil.showToast(getActivity(), "" + status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				if (getActivity() == null) return;
				Toast.makeText(getActivity(), "网络出错", Toast.LENGTH_SHORT).show();
			}
		});
		String city = ShakefunApp.getInst().getCityName(); // 获取当前所选城市
		if (TextUtils.isEmpty(city)) city = "北京";
		engine.getData("http://app.travel.example/cityCelebrity!request.action", ParamsUtils.getPersionListParam(city),Request.Method.POST);
	}
	private void updateAdapter(){
		// The first call creates the adapter over persionList. Later calls only notify, because
		// the adapter already sees the refilled list.
		if(adapter==null){
			adapter = new TravelFamousPersionAdapter(getActivity(), persionList);
			listView.setAdapter(adapter);
		}else{
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(persionList!=null) persionList.clear();
		if(adapter!=null) adapter = null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(getActivity(), TravelFamousPersionDetailActivity.class);
		// The position indexes persionList directly, which matches the adapter built on that same
		// list.
		it.putExtra("nameId", persionList.get(position).getId());
		startActivity(it);
	}
}
