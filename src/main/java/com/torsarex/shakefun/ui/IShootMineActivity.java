/*
 * Lists the logged-in user's own videos in a grid, shows how many there are, and lets the user
 * select several and delete them. One button label cycles through edit, cancel and delete. Edit
 * shows checkboxes on every item and cancel hides them. Once the adapter reports a non-empty
 * selection through chanage, the label reads delete and the next tap sends the chosen ids. A
 * successful delete removes the matching items locally instead of reloading. Returning from the
 * capture screen reloads the whole list.
 */
package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.IShootGridViewAdapter;
import com.torsarex.shakefun.adapter.IShootGridViewAdapter.OnListCheckedChangeListener;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.UserInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IShootMineActivity extends Activity implements OnClickListener,
		OnListCheckedChangeListener, OnItemClickListener {

	private GridView mGridView;
	private List<ShootInfo> shootInfos = new ArrayList<ShootInfo>();
	private IShootGridViewAdapter adapter;
	private TextView editText;
	private UserInfo userInfo;
	private TextView videoCount;
	/**
	 * The latest selection reported by the adapter; null until chanage is first called.
	 */
	private List<String> removeIds;

	/**
	 * The button text itself is the edit state: onClick compares it with these labels to choose
	 * what a tap does.
	 */
	private final String cancelStr = "取消";
	private final String deleteStr = "删除";
	private final String editStr = "编辑";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_ishoot_mine_layout);
		initViews();
		getShootInfo();
	}

	private void initViews() {
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.icon_shoot_pai).setOnClickListener(this);

		editText = (TextView) findViewById(R.id.icon_shoot_edit);
		editText.setOnClickListener(this);

		mGridView = (GridView) findViewById(R.id.mine_gridview);
		mGridView.setOnItemClickListener(this);

		TextView userNameText = (TextView) findViewById(R.id.username);
		videoCount = (TextView) findViewById(R.id.video_count);

		userInfo = ShakefunApp.getInst().getUserInfo();
		if (null != userInfo && !TextUtils.isEmpty(userInfo.getName())) {
			userNameText.setText(userInfo.getName());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		case R.id.icon_shoot_edit:
			// 按钮文字在 编辑/取消/删除 之间切换
			if (shootInfos.size() > 0) {
				String textString = editText.getText().toString();
				if (editStr.equals(textString)) {
					editText.setText(cancelStr);
					setCheckBoxVisible(true);
				} else if (cancelStr.equals(textString)) {
					editText.setText(editStr);
					setCheckBoxVisible(false);
				} else {
					// Any other label (the delete text set by chanage) triggers the server delete.
					deleteShootInfo();
				}
			}
			break;

		case R.id.icon_shoot_pai:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// The reload on return happens in onActivityResult, which does not check this
				// request code.
				startActivityForResult(new Intent(getApplicationContext(),
						CameraCaptureActivity.class), 10086);
			} else {
				
				startActivityForResult(new Intent(getApplicationContext(),
						IShootActivity.class), 10086);
			}
			break;
		default:
			break;
		}
	}

	private void setCheckBoxVisible(boolean isVisible) {
		// Sets the checkbox flag on each item, then redraws the grid.
		for (ShootInfo info : shootInfos) {
			info.setVisibleCheckBox(isVisible);
		}
		adapter.notifyDataSetChanged();
	}

	private void deleteShootInfo() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);

		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					updateUiList();
				} else {
					ToastUtil.showToast(IShootMineActivity.this, ""
							+ status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootMineActivity.this,
						getString(R.string.service_error));
			}
		});
		
		// A request is sent only when at least one id is selected.
		if (null != removeIds && removeIds.size() > 0) {
			String videoIds = null;
			// Joins the ids with commas; for example ["12", "7"] becomes "12,7".
			for (int i = 0;i < removeIds.size(); i++) {
				String videoId = removeIds.get(i);
				if (i == 0) {
					videoIds = videoId;
				} else {
					videoIds = videoIds + "," + videoId;
				}
			}
			engine.getData(
					"http://app.videoapp.example/ivideoInfo!request.action",
					ParamsUtils.removeMineShootVideoParam(userInfo.getId(), videoIds), Request.Method.POST);
		}
	}
	
	/**
	 * Collects the matches first and then calls removeAll, because removing inside the for-each
	 * loop would throw ConcurrentModificationException.
	 */
	private void updateUiList() {
		List<ShootInfo> deleteInfos = new ArrayList<ShootInfo>();
		for(ShootInfo info : shootInfos){
			if(removeIds.contains(info.getId())){
				deleteInfos.add(info);
			}
		}
		shootInfos.removeAll(deleteInfos);
		// Refreshes both the count label and the grid after removal.
		initData();
	}

	/**
	 * Requests a fixed first page and replaces the whole list with it; the request uses
	 * userInfo.getId().
	 */
	private void getShootInfo() {
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);

		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					Log.i("Shakefun", "stri = " + infos);
					// Clearing before parsing makes each reload, including the one after
					// onActivityResult, replace the old items.
					shootInfos.clear();
					try {
						JSONObject json = new JSONObject(infos);
						JSONArray jsonArr = json.getJSONArray("list");
						if (jsonArr != null && jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								ShootInfo info = new ShootInfo(
										jsonArr.getJSONObject(i));
								shootInfos.add(info);
							}
						} else {
							ToastUtil.showToast(IShootMineActivity.this,
									R.string.you_have_no_videos);
						}
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.showToast(IShootMineActivity.this, ""
							+ status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootMineActivity.this,
						getString(R.string.service_error));
			}
		});
		engine.getData("http://app.videoapp.example/ivideoInfo!request.action",
				ParamsUtils.getMineShootVideoParam("1", "100", userInfo.getId()), Request.Method.POST);
	}

	/**
	 * Shows the item count, or 0 for an empty list.
	 */
	private void initData() {
		if(null != shootInfos && shootInfos.size() > 0){
			videoCount.setText("  " + shootInfos.size());
		}else{
			videoCount.setText("  " + 0);
		}
		
		if (adapter == null) {
			adapter = new IShootGridViewAdapter(this, shootInfos);
			mGridView.setAdapter(adapter);
			// The selection listener is registered only when the adapter is first created, so it
			// is attached once.
			adapter.setOnListCheckedChangeListener(this);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void chanage(List<String> ids) {
		removeIds = ids;
		if (ids.size() <= 0) {
			editText.setText(cancelStr);
		} else {
			editText.setText(deleteStr);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position maps straight to shootInfos, the list the adapter shows.
		ShootInfo info = shootInfos.get(position);
		Intent intent = new Intent(IShootMineActivity.this,
				IShootPlayActivity.class);
		intent.putExtra("videoInfo", info);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads on any return from the started screen, whatever the result code, so a newly shot
		// video appears.
		getShootInfo();
	}
}
