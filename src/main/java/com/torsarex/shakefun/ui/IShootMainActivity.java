/*
 * Shows a paged grid of shared videos filtered by one of seven category tabs, plus a banner image
 * fetched once when the screen is created. The tab handler, the request callback and the pull-up
 * listener share two fields: curType and curPage. Switching category resets curPage to 1. Each
 * non-empty response appends to shootInfos and advances curPage. The grid adapter is built on the
 * first parsed response and only notified after that. Shooting and viewing your own videos both
 * need a logged-in user; otherwise the user is sent to the login screen and this one closes.
 */
package com.torsarex.shakefun.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshBase.OnRefreshListener2;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.IShootGridViewAdapter;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.shakefun.bean.ShootInfo;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IShootMainActivity extends Activity implements OnClickListener,
		OnItemClickListener, OnRefreshListener2<GridView> {

	/**
	 * Wraps mGridView; only the pull-up gesture fetches data here, pull-down just ends the
	 * indicator.
	 */
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	/**
	 * initData builds the adapter over this list, so the grid changes by mutating the list in
	 * place and notifying.
	 */
	private List<ShootInfo> shootInfos = new ArrayList<ShootInfo>();
	private IShootGridViewAdapter adapter;
	private BitmapUtils bitmapUtils;
	private ImageView activityImage;

	/**
	 * Tab labels paired by position with types: textN selects types[N-1] in onClick.
	 */
	private TextView text1, text2, text3, text4, text5, text6, text7;
	private String[] types = new String[] { "女神", "男神", "吃货", "数码", "萌宠",
			"时尚", "其他" };
	/**
	 * One-based number of the next page to request; while it is 1 the next response replaces the
	 * list and a progress dialog is shown.
	 */
	private int curPage = 1;
	/**
	 * Starts at the first category to match the initial getShootInfo(types[0]) in onCreate, so
	 * tapping text1 first does not send a second request.
	 */
	private String curType = types[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_i_shoot_main);
		initViews();
		// Two independent requests; their responses may arrive in either order.
		requestActivityInfo();
		getShootInfo(types[0]);
	}

	private void initViews() {
		bitmapUtils = new BitmapUtils(IShootMainActivity.this);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.i_shoot_pai).setOnClickListener(this);
		findViewById(R.id.i_shoot_mine).setOnClickListener(this);
		mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.shoot_video_gridview);
		mGridView = mPullRefreshGridView.getRefreshableView();
		mPullRefreshGridView.setOnRefreshListener(this);
		mGridView.setOnItemClickListener(this);

		activityImage = (ImageView) findViewById(R.id.activity_image);

		text1 = (TextView) findViewById(R.id.text1);
		text1.setOnClickListener(this);
		text2 = (TextView) findViewById(R.id.text2);
		text2.setOnClickListener(this);
		text3 = (TextView) findViewById(R.id.text3);
		text3.setOnClickListener(this);
		text4 = (TextView) findViewById(R.id.text4);
		text4.setOnClickListener(this);
		text5 = (TextView) findViewById(R.id.text5);
		text5.setOnClickListener(this);
		text6 = (TextView) findViewById(R.id.text6);
		text6.setOnClickListener(this);
		text7 = (TextView) findViewById(R.id.text7);
		text7.setOnClickListener(this);

		TextView tv=new TextView(this);
		tv.setGravity(Gravity.CENTER);
		tv.setText("数据为空，上拉重试");
		// Shown when the adapter has no items; its text points the user to the pull-up gesture,
		// which re-sends the request.
		mPullRefreshGridView.setEmptyView(tv);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.i_shoot_pai:
			if (ShakefunApp.getInst().isUserLoginState()) {
				// API 18 and above open CameraCaptureActivity; older devices use IShootActivity
				// instead.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
					startActivity(new Intent(getApplicationContext(),
							CameraCaptureActivity.class));
				} else {
					
					startActivity(new Intent(getApplicationContext(),
							IShootActivity.class));
				}
			} else {
				ToastUtil.showToast(getApplicationContext(), R.string.login_first);
				Intent intent = new Intent(getApplicationContext(),
						LoginMycenterAct.class);
				intent.putExtra("from", "i_pai");
				startActivity(intent);
				// Finishing removes this screen, so leaving the login screen does not return here.
				finish();
			}
			break;
		case R.id.i_shoot_mine:
			if (ShakefunApp.getInst().isUserLoginState()) {
				startActivity(new Intent(getApplicationContext(),
						IShootMineActivity.class));
			} else {
				ToastUtil.showToast(getApplicationContext(), R.string.login_first);
				Intent intent = new Intent(getApplicationContext(),
						LoginMycenterAct.class);
				intent.putExtra("from", "i_pai");
				startActivity(intent);
				finish();
			}
			break;

		case R.id.text1: {
			clickView(text1, types[0]);
			break;
		}
		case R.id.text2: {
			clickView(text2, types[1]);
			break;
		}
		case R.id.text3: {
			clickView(text3, types[2]);
			break;
		}
		case R.id.text4: {
			clickView(text4, types[3]);
			break;
		}
		case R.id.text5: {
			clickView(text5, types[4]);
			break;
		}
		case R.id.text6: {
			clickView(text6, types[5]);
			break;
		}
		case R.id.text7: {
			clickView(text7, types[6]);
			break;
		}

		default:
			break;
		}
	}

	/**
	 * Repaints every tab white, then highlights the chosen one. A request is sent only when the
	 * category really changes, so tapping the active tab just recolours it. Example: on types[0],
	 * tapping text3 sets curType to types[2] and curPage to 1, and the page-1 response replaces
	 * the grid contents.
	 */
	private void clickView(TextView textView, String type) {
		text1.setTextColor(getResources().getColor(R.color.white));
		text2.setTextColor(getResources().getColor(R.color.white));
		text3.setTextColor(getResources().getColor(R.color.white));
		text4.setTextColor(getResources().getColor(R.color.white));
		text5.setTextColor(getResources().getColor(R.color.white));
		text6.setTextColor(getResources().getColor(R.color.white));
		text7.setTextColor(getResources().getColor(R.color.white));

		textView.setTextColor(getResources().getColor(R.color.greenyellow));
		Log.i("Shakefun", "curType = " + curType + ",,type = " + type);
		if (!type.equals(curType)) {
			curPage = 1;
			curType = type;
			getShootInfo(type);
		}
	}

	/**
	 * Builds the adapter once; on later calls it only tells the adapter that shootInfos changed.
	 */
	private void initData() {
		if (adapter == null) {
			adapter = new IShootGridViewAdapter(this, shootInfos);
			mGridView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * The request reads curPage when it is sent. The progress dialog appears only for page 1,
	 * since later pages are shown by the pull-up indicator; isFinishing avoids opening a dialog on
	 * a closing activity.
	 */
	private void getShootInfo(final String type) {
		if (1 == curPage && !isFinishing()) {
			DialogUtils.showProgressDialog(this, "正在加载中...");
		}

		GetMsg engine = new GetMsg(this);

		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				if (!type.equals(curType)) {
					// 已切换到其他分类，丢弃旧分类迟到的结果
					return;
				}
				DialogUtils.closeProgressDialog();
				mPullRefreshGridView.onRefreshComplete();
				// A code of 200 means datas.get(0) holds the raw JSON whose "list" array has this
				// page's items.
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					Log.i("Shakefun", "stri = " + infos);
					// Clearing only on page 1 makes a first load or a category switch replace the
					// items, while later pages append.
					if (1 == curPage) {
						shootInfos.clear();
					}
					
					try {
						JSONObject json = new JSONObject(infos);
						JSONArray jsonArr = json.getJSONArray("list");
						if (jsonArr != null && jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								ShootInfo info = new ShootInfo(
										jsonArr.getJSONObject(i));
								// 每页前5条标记为推荐
								if (i < 5) {
									// i restarts on every page. With 100 items on page 1, page 2
									// flags overall positions 100 to 104.
									info.setRecomment(true);
								}
								shootInfos.add(info);
							}
							// curPage advances only when a page has items, so after an empty page
							// the next pull-up asks for the same page again.
							curPage++;
						} else {
							// An empty first page means the category has no data; an empty later
							// page means the end was reached.
							if(1 == curPage){
								ToastUtil.showToast(
										IShootMainActivity.this,
										getString(R.string.has_no_data));
							}else{
								ToastUtil.showToast(
										IShootMainActivity.this,
										getString(R.string.has_last_page));
							}
						}
						// Runs for empty pages too, so the adapter exists and the empty view can
						// appear.
						initData();
					} catch (JSONException e) {
						// A malformed response is only logged: items already appended stay in
						// place, curPage is not advanced, and initData is skipped.
						e.printStackTrace();
					}

				} else {
					
					ToastUtil.showToast(IShootMainActivity.this, ""
							+ status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				// Both the pull indicator and the dialog are ended so neither stays on screen
				// after a failure.
				mPullRefreshGridView.onRefreshComplete();
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(IShootMainActivity.this,
						getString(R.string.service_error));
			}
		});
		Log.i("Shakefun", "page = " + curPage + ", type = " + curType);
		engine.getData(
				"http://app.videoapp.example/ivideoInfo!request.action",
				ParamsUtils.getIShootVideoParam(type, "good",
						String.valueOf(curPage), "100", ""), Request.Method.POST);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes shootInfos directly, the same list the adapter displays.
		ShootInfo info = shootInfos.get(position);
		Intent intent = new Intent(IShootMainActivity.this,
				IShootPlayActivity.class);
		// Passing ShootInfo as an extra requires it to be Serializable or Parcelable.
		intent.putExtra("videoInfo", info);
		startActivity(intent);
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Pull-down fetches nothing and ends the refresh indicator at once.
		mPullRefreshGridView.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
		// Reuses the active category and the current curPage, so this loads the next page.
		getShootInfo(curType); 
	}

	/**
	 * 显示活动图片
	 * 
	 * @param imageUrl
	 */
	private void initActivityImage(String imageUrl) {
		// BitmapUtils loads the image from imageUrl and sets it on the banner view.
		bitmapUtils.display(activityImage, imageUrl);
	}

	/**
	 * Reads the "activity" array and uses its first entry as the banner URL. A missing key or an
	 * empty array raises JSONException, which is logged, and the banner stays unset.
	 */
	private void requestActivityInfo() {
		GetMsg engine = new GetMsg(this);

		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {

				if (status.getCode() == 200) {
					String infos = datas.get(0);

					try {
						JSONObject json = new JSONObject(infos);
						JSONArray jsonArr = json.getJSONArray("activity");
						String imgUrl = jsonArr.getString(0);
						initActivityImage(imgUrl);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					ToastUtil.showToast(IShootMainActivity.this, ""
							+ status.getMsg());
				}
			}

			@Override
			public void onError(VolleyError error) {
				ToastUtil.showToast(IShootMainActivity.this,
						getString(R.string.service_error));
			}
		});
		engine.getData("http://app.videoapp.example/ivideoInfo!request.action",
				ParamsUtils.getShootInfoParam(), Request.Method.POST);
	}
}
