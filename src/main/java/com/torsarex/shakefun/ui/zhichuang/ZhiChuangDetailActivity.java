/*
 * Shows one project's details. onCreate binds the views, then posts a request for the project
 * named by the "id" intent extra. The JSON reply fills the text views from "ideaInfo", stores
 * projectId for the share link, and appends the "imageInfo" strings to imgList, which backs the
 * ViewPager gallery. The arrows page through the gallery within imgList's bounds, and the share
 * icon opens the right drawer. Each share callback builds a link from shareUrlPrefix plus
 * projectId, then closes the drawer.
 */
package com.torsarex.shakefun.ui.zhichuang;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.adapter.ZhiChuangPictureAdapter;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.travel.BaseActivity;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhiChuangDetailActivity extends BaseActivity implements
		View.OnClickListener, BaseActivity.OnShareIconClickListener {

	private TextView projectType;
	private TextView projectPosition;
	private TextView projectTitle;
	private TextView projectSupport;
	private ViewPager mViewPager;
	private ZhiChuangPictureAdapter mPictureAdatper;
	private ImageView leftArraw;
	private ImageView rightArraw;

	/**
	 * Filled only from the reply's imageInfo array. It is handed to the picture adapter, and the
	 * right arrow uses its size as the last-page bound.
	 */
	private List<String> imgList = new ArrayList<String>();

	private TextView companyName;
	private TextView dreamContent;
	private TextView trodutionContent;
	private TextView teamContent;
	private TextView mineContent;
	private TextView contactContent;
	private TextView targetContent;

	/**
	 * Set only when a 200 reply parses. toShare appends it to shareUrlPrefix.
	 */
	public String projectId;
	
	private String shareUrlPrefix = "http://www.idea-portal.example/project/content.view?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_zhichuang_detail);

		initViews();

		getPorjectInfo(getIntent().getStringExtra("id"));

	}

	private void initViews() {
		projectType = (TextView) findViewById(R.id.project_type);
		// The padding argument is in pixels and sets the gap between the text and its compound
		// drawable.
		projectType.setCompoundDrawablePadding(10);
		projectPosition = (TextView) findViewById(R.id.project_position);
		projectPosition.setCompoundDrawablePadding(15);
		companyName = (TextView) findViewById(R.id.project_company_name);
		projectTitle = (TextView) findViewById(R.id.project_title);
		projectSupport = (TextView) findViewById(R.id.project_support);
		
		findViewById(R.id.shareImg).setOnClickListener(this);
		// The share icon only opens the drawer. Registering here routes the drawer's choices to
		// the click callbacks below.
		setOnShareIconClickListener(this);

		trodutionContent = (TextView) findViewById(R.id.trodution_content);
		targetContent = (TextView) findViewById(R.id.target_content);
		teamContent = (TextView) findViewById(R.id.team_content);
		mineContent = (TextView) findViewById(R.id.mine_content);
		dreamContent = (TextView) findViewById(R.id.dream_content);
		contactContent = (TextView) findViewById(R.id.contact_content);

		leftArraw = (ImageView) findViewById(R.id.leftArraw);
		leftArraw.setOnClickListener(this);
		rightArraw = (ImageView) findViewById(R.id.rightArraw);
		rightArraw.setOnClickListener(this);

		findViewById(R.id.project_back).setOnClickListener(this);

		mViewPager = (ViewPager) findViewById(R.id.gallery);

	}

	/**
	 * Inflates one page view per image. For 3 images, 3 views are built. The first call creates
	 * and attaches the adapter, and later calls only notify the existing one.
	 */
	private void initGalleryInfo() {
		LayoutInflater inflater = LayoutInflater.from(this);
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < imgList.size(); i++) {
			View image = inflater.inflate(
					R.layout.item_zhichuang_detail_picture, null);
			list.add(image);
		}

		if (mPictureAdatper == null) {
			mPictureAdatper = new ZhiChuangPictureAdapter(this, list, imgList);
			mViewPager.setAdapter(mPictureAdatper);
		} else {
			mPictureAdatper.notifyDataSetChanged();
		}
	}

	private void getPorjectInfo(String id) {
		// Offline, it returns before the progress dialog is shown, so no dialog is left open.
		if (!NetworkUtils.isNetworkAvaliable(this)) {
			Toast.makeText(this, R.string.has_no_network, Toast.LENGTH_LONG)
					.show();
			return;
		}
		// Closed again in both getResult and onError.
		DialogUtils.showProgressDialog(this, "正在加载中...");
		GetMsg engine = new GetMsg(this);
		engine.setPostResult(new PostResult<String>() {

			@Override
			public void getResult(Status status, List<String> datas) {
				DialogUtils.closeProgressDialog();
				// Any other status closes the dialog and leaves the views empty, with no message.
				if (status.getCode() == 200) {
					String info = datas.get(0);
					try {
						JSONObject jsonObj = new JSONObject(info);
						JSONObject obj = jsonObj.getJSONObject("ideaInfo");

						// getString throws JSONException for an absent key. A missing key
						// therefore stops filling every later field and skips the gallery.
						companyName.setText(obj.getString("teamName"));
						dreamContent.setText(obj.getString("ideaDeclaration"));

						trodutionContent.setText(obj.getString("contents"));
						teamContent.setText(obj.getString("temaIntroduction"));
						projectType.setText(obj.getString("type"));
						targetContent.setText(obj.getString("ideaIntent"));
						projectId = obj.getString("id");
						contactContent.setText(obj.getString("ideaEmail"));
						projectTitle.setText(obj.getString("title"));

						obj.getString("userId");

						projectSupport.setText(obj.getString("ideaGood"));
						projectPosition.setText(obj.getString("ideaAddress"));

						obj.getString("userName");

						mineContent.setText(obj.getString("ideaValue"));

						obj.getString("registTime");
						// imageInfo is read from the top-level object, not from ideaInfo.
						JSONArray imgArr = jsonObj.getJSONArray("imageInfo");
						for (int i = 0; i < imgArr.length(); i++) {
							// Each element must be a JSON string. Other types throw
							// ClassCastException, which the JSONException catch does not handle.
							imgList.add((String) imgArr.get(i));
						}

						// imgList is never null here, so the gallery is built only when at least
						// one image arrived.
						if (imgList != null && imgList.size() > 0) {
							initGalleryInfo();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onError(VolleyError error) {
				DialogUtils.closeProgressDialog();
				ToastUtil.showToast(ZhiChuangDetailActivity.this,
						R.string.loading_data_error);
			}
		});

		engine.getData("http://app.backend.example/ideaInfo!request.action",
				ParamsUtils.getZhiChuangDetailParam(id),
				Request.Method.POST);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftArraw:
			// Stops at the first page.
			int cur = mViewPager.getCurrentItem();
			if (cur > 0) {
				mViewPager.setCurrentItem(cur - 1);
			}
			break;
		case R.id.rightArraw:
			int index = mViewPager.getCurrentItem();
			// Stops at the last index. With 3 images, index 2 is the last page reachable.
			if (index < imgList.size() - 1) {
				mViewPager.setCurrentItem(index + 1);
			}
			break;
		case R.id.project_back:
			finish();
			break;
		case R.id.shareImg:
			openRightDrawer();
			break;
		}
	}

	@Override
	public void clickWebChat() {
		// Each drawer callback passes its own type code to toShare.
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
	
	/**
	 * Passes the type code, title, text and project link to shareInfo, with null as the last
	 * argument. It then closes the drawer that opened the choice.
	 */
	private void toShare(int type) {
		shareInfo(type, "中华微视", "我在中华微视-“智创自贸区”看到这个有趣的项目，分享给大家", shareUrlPrefix + projectId, null);
		closeRightDrawer();
	}
	
}
