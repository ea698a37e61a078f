/*
 * Runs one keyword search over three news kinds at once and spreads the results over three tabs.
 * search() swaps in fresh fragments and shows the current tab. It then sends the "tu", "wen" and
 * "shi" requests through GetMsg with the paging values 1 and 100. Each reply hands its
 * NewsInfoList to the matching fragment and adds its item count to mFound. Every reply or error
 * calls onSearchDone, which closes the dialog after the third and toasts when nothing was found.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.travel.BaseFragmentActivity;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.tools.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches picture ("tu"), text ("wen") and video ("shi") news by the typed keyword; each kind is
 * shown in its tab by SearchReadFragment, SearchListenFragment and SearchViewsFragment.
 */
public class NewsSearchActivity extends BaseFragmentActivity implements View.OnClickListener {

    private EditText mKeyEdit;
    private TextView mReadTab, mListenTab, mViewsTab;
    /**
     * Replaced by every search; callbacks read these fields when replies arrive, so results go to
     * the fragments current at that moment.
     */
    private SearchReadFragment mReadFragment = new SearchReadFragment();
    private SearchListenFragment mListenFragment = new SearchListenFragment();
    private SearchViewsFragment mViewsFragment = new SearchViewsFragment();
    /**
     * Kept so a new search reopens the tab the user was on.
     */
    private int mCurTab = R.id.search_tab_read;
    /** Replies still awaited for the current search, and the news found so far. */
    private int mPending;
    /**
     * Both are reset at the start of each search.
     */
    private int mFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_news_search);
        mKeyEdit = (EditText) findViewById(R.id.news_search_key);
        mReadTab = (TextView) findViewById(R.id.search_tab_read);
        mListenTab = (TextView) findViewById(R.id.search_tab_listen);
        mViewsTab = (TextView) findViewById(R.id.search_tab_views);
        mReadTab.setOnClickListener(this);
        mListenTab.setOnClickListener(this);
        mViewsTab.setOnClickListener(this);
        findViewById(R.id.news_search_back).setOnClickListener(this);
        findViewById(R.id.news_search_btn).setOnClickListener(this);
        showTab(mCurTab);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.news_search_back:
            finish();
            break;
        case R.id.news_search_btn:
            search(mKeyEdit.getText().toString().trim());
            break;
        default:
            // Every other click comes from a tab, and showTab maps its id to a fragment.
            showTab(v.getId());
            break;
        }
    }

    private void showTab(int tabId) {
        mCurTab = tabId;
        // All three tabs are reset to black, then the chosen one turns littleblue.
        mReadTab.setTextColor(getResources().getColor(R.color.black));
        mListenTab.setTextColor(getResources().getColor(R.color.black));
        mViewsTab.setTextColor(getResources().getColor(R.color.black));
        ((TextView) findViewById(tabId)).setTextColor(getResources().getColor(R.color.littleblue));
        // Any id other than listen or views falls back to the read fragment.
        Fragment fragment = tabId == R.id.search_tab_listen ? mListenFragment
                : tabId == R.id.search_tab_views ? mViewsFragment : mReadFragment;
        replace(R.id.search_content, fragment);
    }

    private void search(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.showToast(this, R.string.sf_search_hint);
            return;
        }
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.has_no_network);
            return;
        }
        // New fragments for every search, each starting again from its first page.
        mReadFragment = new SearchReadFragment();
        mListenFragment = new SearchListenFragment();
        mViewsFragment = new SearchViewsFragment();
        // Showing the current tab again attaches its new fragment in place of the discarded one.
        showTab(mCurTab);
        // Three requests follow, so exactly three calls of onSearchDone close the dialog.
        mPending = 3;
        mFound = 0;
        DialogUtils.showProgressDialog(this, getString(R.string.sf_searching));
        searchNews("tu", key);
        searchNews("wen", key);
        searchNews("shi", key);
    }

    private void searchNews(final String type, String key) {
        GetMsg engine = new GetMsg(this);
        engine.setPostResult(new PostResult<String>() {

            @Override
            public void getResult(Status status, List<String> datas) {
                if (status.getCode() == 200) {
                    try {
                        NewsInfoList infoList = new NewsInfoList(new JSONObject(datas.get(0)));
                        // Counts add up over the three kinds; e.g. 3, 0 and 2 items give 5, so the
                        // no-result toast needs all three to be empty.
                        mFound += infoList.getContentList().size();
                        // Anything but "tu" or "wen" goes to the views fragment.
                        if ("tu".equals(type)) {
                            mReadFragment.setSearchContent(infoList);
                        } else if ("wen".equals(type)) {
                            mListenFragment.setSearchContent(infoList);
                        } else {
                            mViewsFragment.setSearchContent(infoList);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showToast(NewsSearchActivity.this, status.getMsg());
                }
                // Reached on every outcome here, including a parse error, so each reply lowers the
                // count once.
                onSearchDone();
            }

            @Override
            public void onError(VolleyError error) {
                // Errors show no toast but still count, so the dialog closes even if all three
                // fail.
                onSearchDone();
            }
        });
        engine.getData("http://api.newsportal.example/newsAction!request.action",
                ParamsUtils.getSearchNewsListParam(type, 1, 100, key), Request.Method.POST);
    }

    private void onSearchDone() {
        // Pre-decrement: the third reply takes 1 to 0, and only then does the dialog close.
        if (--mPending == 0) {
            DialogUtils.closeProgressDialog();
            if (mFound == 0) {
                ToastUtil.showToast(this, R.string.sf_no_search_result);
            }
        }
    }
}
