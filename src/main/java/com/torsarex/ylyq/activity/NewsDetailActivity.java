/*
 * Shows a NewsInfo from the "key_news_info" extra: its title in the title bar, its detail_url in a
 * WebView, and three controls drawn by updateViews from the record's commendNum, like and collect
 * fields. Each request manager calls back into this activity. The success callbacks write the new
 * value into mNewsInfo and call updateViews again, so mNewsInfo is the single source for what the
 * controls show. Praise and collect contact the server only when a user is logged in.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.db.dao.CollectNewsInfoDao;
import com.torsarex.ylyq.engine.requests.RequestCollectManager;
import com.torsarex.ylyq.engine.requests.RequestCommendNumsManager;
import com.torsarex.ylyq.engine.requests.RequestPraiseManager;
import com.torsarex.ylyq.imp.OnAddCollectCallback;
import com.torsarex.ylyq.imp.OnNewsCommendNumCallback;
import com.torsarex.ylyq.imp.OnPriseCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;

import org.litepal.crud.DataSupport;

/**
 * One news page (its detail_url) with its comment count, praise and collect; the count opens the
 * comments.
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener,
        OnNewsCommendNumCallback, OnPriseCallback, OnAddCollectCallback {
    private NewsInfo mNewsInfo;
    private TextView mCommentText;
    private ImageView mPraiseView;
    private ImageView mCollectView;
    /**
     * One instance of each manager per screen, reused for every request.
     */
    private RequestCommendNumsManager mRequestCommendNumsManager = new RequestCommendNumsManager();
    private RequestPraiseManager mRequestPraiseManager = new RequestPraiseManager();
    private RequestCollectManager mRequestCollectManager = new RequestCollectManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        mNewsInfo = (NewsInfo) getIntent().getSerializableExtra("key_news_info");
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(mNewsInfo.news_title);
        WebView webView = (WebView) findViewById(R.id.news_detail_webview);
        webView.setWebViewClient(new WebViewClient());
        // Links followed in the page stay in this WebView because a WebViewClient is set.
        webView.loadUrl(mNewsInfo.detail_url);
        mCommentText = (TextView) findViewById(R.id.news_detail_comment);
        mPraiseView = (ImageView) findViewById(R.id.news_detail_praise);
        mCollectView = (ImageView) findViewById(R.id.news_detail_collect);
        mCommentText.setOnClickListener(this);
        mPraiseView.setOnClickListener(this);
        mCollectView.setOnClickListener(this);
        updateViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asked on every resume, so the count follows comments written on the comment screen.
        mRequestCommendNumsManager.getCommendNum(this, mNewsInfo.categroy_id, mNewsInfo.news_id, this);
    }

    private void updateViews() {
        // A count not yet received shows as 0: a null commendNum fills the comment_num string with
        // "0".
        mCommentText.setText(getString(R.string.comment_num, mNewsInfo.commendNum == null ? "0" : mNewsInfo.commendNum));
        mPraiseView.setImageResource(mNewsInfo.like ? R.drawable.icon_prise_yes : R.drawable.icon_praise);
        mCollectView.setImageResource(mNewsInfo.collect ? R.drawable.icon_collect_yes : R.drawable.icon_collect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                finish();
                break;
            case R.id.news_detail_comment:
                Intent intent = new Intent(this, NewsCommentActivity.class);
                // Passed under the same key this screen reads, so the comment screen gets the same
                // news record.
                intent.putExtra("key_news_info", mNewsInfo);
                startActivity(intent);
                break;
            case R.id.news_detail_praise:
                // Without a login no request is sent; a toast asks the user to log in first.
                if (UserUtils.isLogin()) {
                    mRequestPraiseManager.prise(this, "1", mNewsInfo.news_id, UserUtils.getUserInfo().getUser_id(), this);
                } else {
                    ToastUtil.showToast(this, R.string.login_first);
                }
                break;
            case R.id.news_detail_collect:
                if (UserUtils.isLogin()) {
                    mRequestCollectManager.addCollect(this, UserUtils.getUserInfo().getUser_id(), "1", mNewsInfo.news_id, this);
                } else {
                    ToastUtil.showToast(this, R.string.login_first);
                }
                break;
        }
    }

    @Override
    public void onNewsCommendNumSuccess(String count) {
        // Stored on mNewsInfo, so the count also travels with the record when the comment screen
        // is opened.
        mNewsInfo.commendNum = count;
        updateViews();
    }

    /**
     * A failed count request leaves the last shown count as it is.
     */
    @Override
    public void onNewsCommendNumFail(int errCode, String errMsg) {
    }

    @Override
    public void onPriseSuccess(boolean flag) {
        // The server's flag is the new state: true gives the filled icon and the praise toast,
        // false gives the plain icon and the cancel toast.
        mNewsInfo.like = flag;
        ToastUtil.showToast(this, flag ? R.string.prise : R.string.cancel_prise);
        updateViews();
    }

    @Override
    public void onPriseFail(int errCode, String errMsg) {
        // Code 300 shows the server's message; any other code shows the collect_fail string. This
        // applies to praise and, through onAddCollectFail, to collect as well.
        if (300 == errCode) {
            ToastUtil.showToast(this, errMsg);
        } else {
            ToastUtil.showToast(this, R.string.collect_fail);
        }
    }

    @Override
    public void onAddCollectSuccess(boolean isSuccess) {
        mNewsInfo.collect = isSuccess;
        // The local row follows the server: collecting saves it, uncollecting deletes it.
        if (isSuccess) {
            // Saves a row built from mNewsInfo; the delete below matches rows by news_id.
            new CollectNewsInfoDao(mNewsInfo).save();
            ToastUtil.showToast(this, R.string.collect_success);
        } else {
            DataSupport.deleteAll(CollectNewsInfoDao.class, "news_id=?", mNewsInfo.news_id);
            ToastUtil.showToast(this, R.string.cancel_collect);
        }
        updateViews();
    }

    @Override
    public void onAddCollectFail(int errCode, String errMsg) {
        onPriseFail(errCode, errMsg);
    }
}
