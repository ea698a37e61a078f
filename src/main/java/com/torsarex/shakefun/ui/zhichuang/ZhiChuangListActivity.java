/*
 * Lists projects of one category page by page, with category tabs and two local sort orders.
 * onCreate requests page 1 of the default category. A reply whose type still matches curType is
 * parsed into ZhiChuangInfo items, and a non-empty page advances curPage and is posted to
 * mHandler, which appends it to curList and refreshes the adapter. XListView's load-more callback
 * requests curPage of curType, and every reply or error posts 1002 to stop the list's loading
 * indicators. Switching tabs clears curList and resets curPage, while the two sort labels reorder
 * curList in place without a request.
 */
package com.torsarex.shakefun.ui.zhichuang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.valratro.pulltorefresh.view.XListView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.ZhiChuangAdapter;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.bean.ZhiChuangInfo;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.shakefun.utils.zhichuang.ZhiChuangComparatorBySupport;
import com.torsarex.shakefun.utils.zhichuang.ZhiChuangInfoComparatorByTime;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiChuangListActivity extends Activity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * Handler codes. OBTAIN carries one parsed page in msg.obj, and UPDATE only redraws the list.
	 */
	private static final int OBTAIN_ZHICHAUNG_LIST = 100861;
	private static final int UPDATE_ZHICHAUNG_LIST = 100862;

	private XListView mListView;
	private ZhiChuangAdapter listAdapter;

	/**
	 * Backs the adapter. Pages accumulate here and are cleared only on a category switch.
	 */
	private List<ZhiChuangInfo> curList = new ArrayList<ZhiChuangInfo>();
	/**
	 * The next page to request. It starts at 1 and is advanced only after a non-empty page. Its
	 * value 1 also decides whether the progress dialog shows and which empty-page toast appears.
	 */
	private int curPage = 1;
	/**
	 * Starts at the category onCreate requests, so tapping that tab first does nothing.
	 */
	private String curType = "应用";

	private TextView textApp, textInvent, textWenchuang, textPatent, textDesign;
	private TextView textSupport, textNew;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.act_zhichuang_list);

		initViews();

		getZhichuangListData("应用", "1");
	}

	private void initViews() {

		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.add_info).setOnClickListener(this);

		mListView = (XListView) findViewById(R.id.listView);
		// Only load-more is enabled, which is why onRefresh is empty.
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(false);

		textApp = (TextView) findViewById(R.id.zhichuang_app);
		textApp.setOnClickListener(this);
		textInvent = (TextView) findViewById(R.id.zhichuang_invent);
		textInvent.setOnClickListener(this);
		textWenchuang = (TextView) findViewById(R.id.zhichuang_wenchuang);
		textWenchuang.setOnClickListener(this);
		textPatent = (TextView) findViewById(R.id.zhichuang_patent);
		textPatent.setOnClickListener(this);
		textDesign = (TextView) findViewById(R.id.zhichuang_design);
		textDesign.setOnClickListener(this);

		textSupport = (TextView) findViewById(R.id.supportText);
		textSupport.setOnClickListener(this);
		textNew = (TextView) findViewById(R.id.newText);
		textNew.setOnClickListener(this);

	}

	private void updateList() {
		// The toast does not stop the redraw below, so a cleared list still draws as empty.
		if (curList == null || curList.size() <= 0) {
			ToastUtil.showToast(getApplicationContext(),
					R.string.has_no_data);
		} 

		if (listAdapter == null) {
			listAdapter = new ZhiChuangAdapter(this, curList);
			mListView.setAdapter(listAdapter);
		} else {
			listAdapter.notifyDataSetChanged();
		}
	}

	private void getZhichuangListData(String type, String page) {
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			Toast.makeText(getApplicationContext(),
					R.string.has_no_network, Toast.LENGTH_LONG).show();
			return;
		}
		// Only the first page shows a dialog, and later pages rely on the list's load-more footer.
		if (curPage == 1) {
			DialogUtils.showProgressDialog(this, "正在加载中...");	
		}
		GetMsg engine = new GetMsg(getApplicationContext());
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				// Sent first, so the footer stops even when the reply is dropped, not 200, or
				// fails to parse.
				mHandler.sendEmptyMessage(1002);
				DialogUtils.closeProgressDialog();
				// A reply for a type no longer shown is dropped; the current type's request follows.
				if (!type.equals(curType)) return;
				if (status.getCode() == 200) {
					String infos = datas.get(0);
					try {
						List<ZhiChuangInfo> list
						= new ArrayList<ZhiChuangInfo>();
						// A missing ideaInfoList key throws and is caught, which leaves curList
						// and curPage unchanged.
						JSONArray jsonArr = new JSONObject(infos).getJSONArray("ideaInfoList");
						if (jsonArr != null && jsonArr.length() > 0) {
							for (int i = 0; i < jsonArr.length(); i++) {
								ZhiChuangInfo info = new ZhiChuangInfo();
								JSONObject itemJson = (JSONObject) jsonArr.get(i);
								info.setId(itemJson.getString("id"));
								info.setTitle(itemJson.getString("title"));
								info.setUserId(itemJson.getString("userId"));
								info.setUserName(itemJson.getString("userName"));
								info.setType(itemJson.getString("type"));
								String registeTime = itemJson.getString("registTime");
								if (!TextUtils.isEmpty(registeTime)) {
									// strip the fractional seconds, if any
									int dotIndex = registeTime.indexOf(".");
									if (dotIndex >= 0) {
										registeTime = registeTime.substring(0, dotIndex);
									}
								}
								info.setRegistTime(registeTime);
								info.setSupportCount(itemJson.getString("ideaGood"));
								list.add(info);
							}
							// Advanced here, before the page reaches curList through the handler,
							// so the next load-more asks for the following page.
							curPage++;
							Message msg = mHandler.obtainMessage();
							msg.what = OBTAIN_ZHICHAUNG_LIST;
							msg.obj = list;
							mHandler.sendMessage(msg);
						} else {
							// An empty page leaves curPage as is, so another load-more requests
							// the same page again. Page 1 shows the no-data toast, and later pages
							// show the last-page toast.
							mHandler.sendEmptyMessage(UPDATE_ZHICHAUNG_LIST);
							if (1 == curPage) {
								ToastUtil.showToast(getApplicationContext(),
										R.string.has_no_data);
							} else {
								ToastUtil.showToast(getApplicationContext(),
										R.string.has_last_page);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				mHandler.sendEmptyMessage(1002);
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(getApplicationContext(),
						R.string.loading_data_error);
			}
		});

		// Requests 50 items per page.
		engine.getData("http://app.backend.example/ideaInfo!request.action",
				ParamsUtils.getZhiChuangListParams(type, page, "50", "good"),
				Request.Method.POST);// good代表按照点赞数排序
	}

	/**
	 * Built on the thread that creates the activity, so list updates queued from the callbacks run
	 * there. Codes 1001 and 1002 both only stop the loading indicators.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case OBTAIN_ZHICHAUNG_LIST:
				// The unchecked cast holds because OBTAIN is sent only with the list built in
				// getResult.
				curList.addAll((List<ZhiChuangInfo>) msg.obj);
				updateList();
				break;
			case UPDATE_ZHICHAUNG_LIST:
				updateList();
				break;
			case 1001:
				onLoad();
				break;
			case 1002:
				onLoad();
				break;
			}
		};
	};

	private void clickChangeListInfo(String type) {
		// Re-selecting the current type does nothing. Switching clears curList (and the list shown)
		// and restarts at page 1 before the request goes out.
		if (!curType.equals(type)) {
			curList.clear();
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			curType = type;
			curPage = 1;
			// A switch always restarts at page "1".
			pullUpdateListInfo(type, String.valueOf(curPage));
		}
	}

	private void pullUpdateListInfo(String type, String page) {
		getZhichuangListData(type, page);
	}

	/**
	 * Resets all five category tabs before highlighting the chosen one. The sort labels keep their
	 * colors.
	 */
	private void changeTitleTextColor(TextView textView) {
		textApp.setTextColor(getResources().getColor(R.color.deepblue));
		textInvent.setTextColor(getResources().getColor(R.color.deepblue));
		textWenchuang.setTextColor(getResources().getColor(R.color.deepblue));
		textPatent.setTextColor(getResources().getColor(R.color.deepblue));
		textDesign.setTextColor(getResources().getColor(R.color.deepblue));
		textView.setTextColor(getResources().getColor(R.color.yellow));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.zhichuang_app:
			changeTitleTextColor(textApp);
			clickChangeListInfo("应用");
			break;
		case R.id.zhichuang_invent:
			changeTitleTextColor(textInvent);
			clickChangeListInfo("发明");
			break;
		case R.id.zhichuang_wenchuang:
			changeTitleTextColor(textWenchuang);
			clickChangeListInfo("文创");
			break;
		case R.id.zhichuang_patent:
			changeTitleTextColor(textPatent);
			clickChangeListInfo("专利");
			break;
		case R.id.zhichuang_design:
			changeTitleTextColor(textDesign);
			clickChangeListInfo("设计");
			break;
		case R.id.add_info:
			startActivity(new Intent(ZhiChuangListActivity.this,
					GoPcPage.class));
			break;
		case R.id.newText: // 按照时间排序的
			textSupport.setTextColor(getResources().getColor(R.color.deepblue));
			textNew.setTextColor(getResources().getColor(R.color.yellow));
			// Sorts only the items already loaded, and pages loaded later are appended unsorted at
			// the end.
			Collections.sort(curList, new ZhiChuangInfoComparatorByTime());
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.supportText: // 按照点赞数排序
			textSupport.setTextColor(getResources().getColor(R.color.yellow));
			textNew.setTextColor(getResources().getColor(R.color.deepblue));
			Collections.sort(curList, new ZhiChuangComparatorBySupport());
			if (listAdapter != null) {
				listAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// curPage already points past the last page loaded, so this fetches the next one.
		getZhichuangListData(curType, String.valueOf(curPage));
	}

	/**
	 * Stops both indicators, including refresh, which is disabled and never started here.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
}
