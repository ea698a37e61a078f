/*
 * Shows one picture news item passed in the "picInfos" extra. It fills the text views and builds a
 * swipeable pager with one image per comma-separated URL. It also sends a POST so the server
 * counts the view. The title prefers themeTitle and the id prefers id, falling back to title and
 * newsMark, so banner items and grid items from ReadFragment both display. The share icon opens
 * the right drawer. Each of the four share callbacks calls toShare with its own code, and toShare
 * builds a link from id, shares title and the first image, then closes the drawer.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.adapter.ViewPagerAdapter;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.bean.PictureNewsInfo;
import com.torsarex.shakefun.ui.travel.BaseActivity;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class PictureDetailActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener,
        BaseActivity.OnShareIconClickListener {
    private static final String TAG = "PictureDetailActivity";
    private TextView news_pic_title;
    // 分享图标
    private ImageView iv_news_picture_share;
    private ImageView iv_back_detail;
    private ViewPager picViewpager;
    /**
     * The image URLs split from img_urls, in display order; urls[0] is also the image used when
     * sharing.
     */
    private String[] urls;
    private TextView time;
    private TextView content;
    private TextView auter;
    /**
     * Holds either the item id or its newsMark, whichever initViews picked; it is sent in the
     * view-count request and appended to the share link.
     */
    private String id;
    private String title;
    private LayoutInflater mInflater;
    private BitmapUtils mbitmapUtils;
    /**
     * Holds one page view per URL, in the same order as urls.
     */
    private ArrayList<View> views = new ArrayList<View>();
    private TextView lookTimes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_picture_detail_layout);
        mbitmapUtils = new BitmapUtils(this);
        initViews();
    }

    private void initViews() {
        mInflater = LayoutInflater.from(this);
        news_pic_title = (TextView) findViewById(R.id.news_pic_title);
        time = (TextView) findViewById(R.id.time);
        content = (TextView) findViewById(R.id.content);
        iv_back_detail = (ImageView) findViewById(R.id.iv_back_detail);
        iv_news_picture_share = (ImageView) findViewById(R.id.iv_news_picture_share);
        iv_news_picture_share.setOnClickListener(this);
        iv_back_detail.setOnClickListener(this);
        // Registers this activity to receive the drawer's share callbacks (clickWebChat and the
        // others below).
        setOnShareIconClickListener(this);
        auter = (TextView) findViewById(R.id.auter);
        picViewpager = (ViewPager) findViewById(R.id.pic_viewpager);
        lookTimes = (TextView) findViewById(R.id.liulanliang);
        Intent intent = getIntent();
        if (intent != null) {
            PictureNewsInfo infos = (PictureNewsInfo) intent.getSerializableExtra("picInfos");
            time.setText(infos.time);
            content.setText(infos.content);
            auter.setText("来源:"+infos.source);
            lookTimes.setText("浏览量:"+infos.lookTimes);
            // Splitting on commas gives one pager page per URL, for example "a.jpg,b.jpg" yields
            // two pages.
            urls = infos.img_urls.split(",");
            // A themeTitle that is non-null and not blank after trimming wins. For example, a
            // themeTitle of "  " falls back to title.
            if (infos.themeTitle != null && infos.themeTitle.trim().length() != 0) {
                title = infos.themeTitle;
                news_pic_title.setText(title);
            } else {
                title = infos.title;
                news_pic_title.setText(title);
            }
            // The same rule applies to the id: a non-blank id is used, otherwise newsMark.
            if (infos.id != null && infos.id.trim().length() != 0) {
                id = infos.id;
            } else {
                id = infos.newsMark;
            }
            // These calls must follow the assignments above: the pager reads urls and the
            // view-count request sends id.
            setViewPagerImage();
            setViewCount();
        }
    }

    /**
     * Reports one view of the item. On success the reply is only logged and nothing on screen
     * changes. Without a network a long toast is shown and no request is sent.
     */
    private void setViewCount() {
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            Toast.makeText(this, R.string.has_no_network, Toast.LENGTH_LONG).show();
        } else {
            GetMsg engine = new GetMsg(this);
            engine.setPostResult(new PostResult<String>() {

                @Override
                public void getResult(Status status, List<String> datas) {
                    DialogUtils.closeProgressDialog();
                    String infos = datas.get(0);
                    Log.i("Shakefun", "reuslt = " + infos);
                    // Non-200 codes are logged under TAG; a 200 reply is not parsed.
                    if (status.getCode() != 200) {
                        Log.i(TAG, status.getCode() + "  " + status.getMsg());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    DialogUtils.closeProgressDialog();
                    ToastUtil.showToast(PictureDetailActivity.this, R.string.loading_data_error);
                }
            });
            engine.getData("http://api.newsportal.example/newsAction!request.action", ParamsUtils.getNewsViewCountParam(id), Request.Method.POST);
        }

    }

    /**
     * Inflates the pager item layout once per URL and tags each view with its index. Image loading
     * is handed to BitmapUtils. One adapter then serves all the collected views.
     */
    private void setViewPagerImage() {
        for (int i = 0; i < urls.length; i++) {
            ImageView iv = (ImageView) mInflater.inflate(R.layout.first_welcom_pager_item, null);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(i);
            mbitmapUtils.display(iv, urls[i]);
            views.add(iv);
        }
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        picViewpager.setAdapter(vpAdapter);
    }

    @Override
    public void onClick(View v) {
        // The back arrow behaves like the system back key; the share icon opens the drawer holding
        // the share buttons.
        switch (v.getId()) {
            case R.id.iv_back_detail:
                onBackPressed();
                break;
            case R.id.iv_news_picture_share:
                openRightDrawer();
                break;

        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    /**
     * The four share callbacks pass codes 2, 4, 1 and 3 to toShare; each code is handed unchanged
     * to shareInfo.
     */
    @Override
    public void clickWebChat() {
        toShare(2);
    }

    @Override
    public void clickWebChatFriend() {
        toShare(4);
    }

    @Override
    public void clickSinaWeibo() {
        toShare(1);
    }

    @Override
    public void clickFaceBook() {
        toShare(3);
    }

    /**
     * The link is the share action with type "tu" and the chosen id appended. The message text
     * puts the title after a fixed prefix, and urls[0] is the shared image. The drawer closes
     * after shareInfo returns.
     */
    private void toShare(int type) {
        String url = "http://api.newsportal.example/newsShare!request.action?type=tu&&newsMark=" + id;
        shareInfo(type, title, "我在中华微视-“第一时讯”看到 " + title, url, urls[0]);
        closeRightDrawer();
    }
}
