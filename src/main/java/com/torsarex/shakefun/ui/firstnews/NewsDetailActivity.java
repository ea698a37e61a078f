/*
 * Shows one news item. The "title" and "image_url" extras are displayed at once. getNewsDetail
 * then posts the "newsMark" through GetMsg. On code 200 the reply's data is read as NewsInfo and
 * fills the title, an info line, the body and the first picture, replacing the early values. Other
 * codes toast the server message, and network errors toast a load failure. Offline, only the
 * extras are shown.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lidroid.xutils.BitmapUtils;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfo;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One text news item loaded by the "newsMark" extra: title, source, time, views, first picture and
 * body. The "title" and "image_url" extras (when given) show until the reply arrives.
 */
public class NewsDetailActivity extends Activity implements View.OnClickListener {

    private TextView mTitle;
    private TextView mInfo;
    private TextView mBody;
    private ImageView mImage;
    private BitmapUtils mBitmapUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_news_detail);
        findViewById(R.id.news_detail_back).setOnClickListener(this);
        mTitle = (TextView) findViewById(R.id.news_detail_title);
        mInfo = (TextView) findViewById(R.id.news_detail_info);
        mBody = (TextView) findViewById(R.id.news_detail_body);
        mImage = (ImageView) findViewById(R.id.news_detail_image);
        // The loading and failure placeholders are set once and serve both calls of showImage.
        mBitmapUtils = new BitmapUtils(this);
        mBitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default_big);
        mBitmapUtils.configDefaultLoadingImage(R.drawable.img_loading_big);

        // A missing extra sets null, which a TextView shows as blank until the reply fills it.
        mTitle.setText(getIntent().getStringExtra("title"));
        showImage(getIntent().getStringExtra("image_url"));
        getNewsDetail(getIntent().getStringExtra("newsMark"));
    }

    /** image_url may list several comma-separated URLs; the first is shown. */
    private void showImage(String imageUrls) {
        // Null means no picture is known yet, so the image is left as it is.
        if (imageUrls != null) {
            // With no comma, split returns the whole string, e.g. "a.jpg,b.jpg" shows a.jpg and
            // "a.jpg" also shows a.jpg.
            mBitmapUtils.display(mImage, imageUrls.split(",")[0]);
        }
    }

    private void getNewsDetail(String newsMark) {
        // Checked before the dialog opens, so nothing is left spinning when offline.
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.has_no_network);
            return;
        }
        DialogUtils.showProgressDialog(this, getString(R.string.sf_loading));
        GetMsg engine = new GetMsg(this);
        engine.setPostResult(new PostResult<String>() {

            @Override
            public void getResult(Status status, List<String> datas) {
                // Closed before the code is checked, so it goes away on both success and failure.
                DialogUtils.closeProgressDialog();
                if (status.getCode() != 200) {
                    ToastUtil.showToast(NewsDetailActivity.this, status.getMsg());
                    return;
                }
                try {
                    NewsInfo info = new NewsInfo(new JSONObject(datas.get(0)));
                    mTitle.setText(info.getTitle());
                    // The format string takes source, creation time and views in that order.
                    mInfo.setText(getString(R.string.sf_news_detail_info, info.getSource(), info.getCreatTime(), info.getViews()));
                    mBody.setText(info.getBody());
                    // The reply's picture list replaces the one from the extras.
                    showImage(info.getImage_url());
                } catch (JSONException e) {
                    // A parse failure keeps the extras' title and picture on screen.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                DialogUtils.closeProgressDialog();
                ToastUtil.showToast(NewsDetailActivity.this, R.string.loading_data_error);
            }
        });
        engine.getData("http://api.newsportal.example/newsAction!request.action", ParamsUtils.getNewsDetailParam(newsMark), Request.Method.POST);
    }

    @Override
    public void onClick(View v) {
        // Only the back button uses this listener, so any click here closes the screen.
        finish();
    }
}
