/*
 * Search screen that runs video searches when the type extra is 2 and news searches for any other
 * value. On start it shows hot keywords in a list and past queries in a tag cloud. History comes
 * from the server for a logged-in user and from SharedPreferences otherwise. Submitting a query
 * from the keyboard or tapping a tag hides those panels, shows the pull-to-refresh grid and
 * requests page one. The success callback for the current type then fills the grid and adds the
 * query to the history; curPage, name and tags are shared by all these steps.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.OriginalityGridViewAdapter;
import com.torsarex.ylyq.adapter.SearchListViewAdapter;
import com.torsarex.ylyq.adapter.SearchNewsListViewAdapter;
import com.torsarex.ylyq.engine.requests.RequestHotNewsSearchListManager;
import com.torsarex.ylyq.engine.requests.RequestHotSearchListManager;
import com.torsarex.ylyq.engine.requests.RequestSearchHistoryManager;
import com.torsarex.ylyq.engine.requests.RequestSearchNewsListManager;
import com.torsarex.ylyq.engine.requests.RequestSearchVideoListManager;
import com.torsarex.ylyq.imp.OnNewsListRequestCallback;
import com.torsarex.ylyq.imp.OnNewsSearchHotListRequestCallback;
import com.torsarex.ylyq.imp.OnOriginalitySearchHotListRequestCallback;
import com.torsarex.ylyq.imp.OnSearchHistoryRequestCallback;
import com.torsarex.ylyq.imp.OnVideoListRequestCallback;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.SearchOriginalityHistoryInfo;
import com.torsarex.ylyq.model.SearchOriginalityHotInfo;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.qiniu.android.utils.AsyncRun;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

/**
 * 搜索页面
 */
public class SearchActivity extends AppCompatActivity implements TagCloudView.OnTagClickListener, View.OnClickListener, OnOriginalitySearchHotListRequestCallback, OnSearchHistoryRequestCallback, OnNewsSearchHotListRequestCallback, OnNewsListRequestCallback, TextView.OnEditorActionListener, OnVideoListRequestCallback, PullToRefreshBase.OnRefreshListener2 {
    /**
     * Page number for the next request. It is reset to 1 for each new query or pull-down, raised
     * on pull-up, and stepped back when a page comes back empty.
     */
    private int curPage = 1; // 分页页码
    private EditText mEditText;
    private ListView mListView;
    private LinearLayout mSearchLayout;
    private TextView mTextView;
    /**
     * Hot keywords for the video type. The list adapter and the list click handler both read this
     * same object, so it is cleared and refilled in place rather than reassigned.
     */
    private ArrayList<SearchOriginalityHotInfo> mList = new ArrayList<SearchOriginalityHotInfo>();
    /**
     * Hot news entries for every non-video type, kept in place for the same reason as mList.
     */
    private ArrayList<NewsInfo> mNewsList = new ArrayList<NewsInfo>();
    private RequestHotSearchListManager mRequestHotSearchListManager;
    private RequestHotNewsSearchListManager mRequestHotNewsSearchListManager;
    private SearchListViewAdapter mAdapter;
    private SearchNewsListViewAdapter mNewsGridViewAdapter;
    private TagCloudView tagCloudView;
    private PullToRefreshGridView mPullRefreshGridView;
    private RequestSearchHistoryManager mRequestSearchHistoryManager;
    private RequestSearchVideoListManager mRequestSearchVideoListManager;
    private RequestSearchNewsListManager mRequestSearchNewsListManager;
    /**
     * Read from the intent with 3 as the default. 2 selects the video path everywhere, any other
     * value selects news, and hot keywords are requested only for 1 and 2.
     */
    private int type; // 类型
    private GridView mGridView;
    private OriginalityGridViewAdapter mGridViewAdapter;
    /**
     * Last submitted query. Pull-to-refresh and the success callbacks reuse it, so paging always
     * continues the query shown in the grid.
     */
    private String name;
    private LinearLayout mTagLayout;
    public static final String KEY_IS_FROM_SEARCH = "key_is_from_search";// 是否跳转的键值
    public static final String KEY_NEWS_INFO = "key_news_info";// 资讯键值
    /**
     * Recent queries shown in the tag cloud. A tag position indexes this list, and the list is
     * saved under a SharedPreferences key chosen by type.
     */
    private List<String> tags = new ArrayList<String>();
    /**
     * Video results gathered across pages. The grid adapter and the grid click handler both read
     * this list.
     */
    private List<VideoInfo> mContentList = new ArrayList<VideoInfo>();
    /**
     * News results gathered across pages, bound to the news grid adapter and read by the grid
     * click handler.
     */
    private ArrayList<NewsInfo> mNewsInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Without a "type" extra the value is 3, which takes the news path but gets no hot
        // keywords.
        type = getIntent().getIntExtra("type", 3);
        initViews();
    }

    /**
     * 初始化相关内容
     */
    private void initViews() {
        mTagLayout = (LinearLayout) findViewById(R.id.search_tag_layout);
        mTextView = (TextView) findViewById(R.id.search_hot_textview);
        mSearchLayout = (LinearLayout) findViewById(R.id.search_history_layout);
        findViewById(R.id.search_cancel_view).setOnClickListener(this);
        findViewById(R.id.search_history_clean_imageview).setOnClickListener(this);
        mEditText = (EditText) findViewById(R.id.search_edit_text);
        mListView = (ListView) findViewById(R.id.search_hot_listview);
        // Positions match the list chosen in refreshAdatper: mList for type 2, mNewsList
        // otherwise. Hot video entries are SearchOriginalityHotInfo, so a VideoInfo is built by
        // copying id, catayId, userId and name before opening the detail screen.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 2) {
                    VideoInfo info = new VideoInfo();
                    info.id = mList.get(position).id;
                    info.catayId = mList.get(position).catayId;
                    info.userId = mList.get(position).userId;
                    info.name = mList.get(position).name;
                    Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VideoInfo",info);
                    bundle.putString("flag","1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    NewsInfo info = mNewsList.get(position);
                    Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                    // Marks the search screen as the source, so the detail screen can tell where
                    // it was opened from.
                    intent.putExtra(KEY_IS_FROM_SEARCH, true);
                    intent.putExtra(KEY_NEWS_INFO, info);
                    startActivity(intent);
                }
            }
        });

        tagCloudView = (TagCloudView) findViewById(R.id.tag_cloud_view);
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.search_pulltorefresh_gridview);
        // Click listener and adapters go on the inner GridView, while mode, refresh listener and
        // visibility are set on the pull-to-refresh wrapper.
        mGridView = mPullRefreshGridView.getRefreshableView();

        // With BOTH, pulling down calls onPullDownToRefresh and pulling up calls
        // onPullUpToRefresh.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.setOnRefreshListener(this);
        // Position indexes mContentList for videos or mNewsInfoList for news, matching the adapter
        // that the success callback attached.
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 2) {
                    Intent intent = new Intent(SearchActivity.this, VideoDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("VideoInfo",mContentList.get(position));
                    bundle.putString("flag","1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    NewsInfo info = mNewsInfoList.get(position);
                    Intent intent = new Intent(SearchActivity.this, NewsDetailActivity.class);
                    intent.putExtra(KEY_IS_FROM_SEARCH, true);
                    intent.putExtra(KEY_NEWS_INFO, info);
                    startActivity(intent);
                }
            }
        });
        // The results grid stays hidden until a search starts.
        mPullRefreshGridView.setVisibility(View.GONE);
        getHotSearch();
        // Local history is read again after getHotSearch so the tag cloud has content at once. For
        // a logged-in user, the server reply later replaces it in onSearchHistoryRequestSuccess.
        if (type == 2) {
            tags = (List<String>) SharedPreferencesUtils.getObject(this, "key_search_history", new ArrayList<String>());
        }else{
            tags = (List<String>) SharedPreferencesUtils.getObject(this, "key_search_news_history", new ArrayList<String>());
        }

        tagCloudView.setTags(tags);
        tagCloudView.setOnTagClickListener(this);
        mEditText.setOnEditorActionListener(this);
    }

    @Override
    public void onTagClick(int position) {
        // Position -1 gets only a toast; any other position makes that tag the query and starts
        // again from page one.
        if (position == -1) {
            ToastUtil.showToast(getApplicationContext(), "点击末尾文字");
        } else {
            mTextView.setVisibility(View.GONE);
            mSearchLayout.setVisibility(View.GONE);
            mTagLayout.setVisibility(View.GONE);
            mListView.setVisibility(View.GONE);
            mPullRefreshGridView.setVisibility(View.VISIBLE);
            name = tags.get(position);
            curPage = 1;
            getSearchListInfos(true, name, curPage);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel_view:
                // The grid is hidden before leaving, then normal back handling closes or pops the
                // screen.
                mPullRefreshGridView.setVisibility(View.INVISIBLE);
                SearchActivity.this.onBackPressed();
                break;
            case R.id.search_history_clean_imageview:
                // 隐藏历史记录区域
                if (mTagLayout.getVisibility() == View.VISIBLE) {
                    // Only the views are hidden, and the stored history is left as it is. A second
                    // tap finds the layout already gone and shows the cleared message instead.
                    mTagLayout.setVisibility(View.GONE);
                    mSearchLayout.setVisibility(View.GONE);
                } else {
                    ToastUtil.showToast(SearchActivity.this, "歷史記錄已清空");
                }
                break;
        }
    }

    /**
     * Nothing is requested without a network. Logged-in users get history from the server with "3"
     * for videos and "1" otherwise, and others reload it from SharedPreferences. Hot keywords are
     * then requested only for type 2 or 1, with each manager created on first use and reused
     * afterwards.
     */
    public void getHotSearch() {
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
        } else {
            if (UserUtils.isLogin()) {
                if (mRequestSearchHistoryManager == null) {
                    mRequestSearchHistoryManager = new RequestSearchHistoryManager();
                }
                mRequestSearchHistoryManager.getSearchHistory(this, UserUtils.getUserInfo().getUser_id(), type == 2 ? "3" : "1", this);
            }else {
                if (type == 2) {
                    tags = (List<String>) SharedPreferencesUtils.getObject(this, "key_search_history", new ArrayList<String>());
                }else{
                    tags = (List<String>) SharedPreferencesUtils.getObject(this, "key_search_news_history", new ArrayList<String>());
                }
            }
            if (2 == type) {
                if (mRequestHotSearchListManager == null) {
                    mRequestHotSearchListManager = new RequestHotSearchListManager();
                }
                mRequestHotSearchListManager.getOriginalitySearchList(this, this);
            } else if (1 == type) {
                if (mRequestHotNewsSearchListManager == null) {
                    mRequestHotNewsSearchListManager = new RequestHotNewsSearchListManager();
                }
                mRequestHotNewsSearchListManager.getNewsSearchList(this, this);
            }
        }
    }

    @Override
    public void onOriginalitySearchHotListRequestSuccess(final List<SearchOriginalityHotInfo> infoList) {
        // List and adapter changes run through runOnUiThread so they happen on the main thread,
        // whichever thread delivers the result.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty reply keeps the entries already shown and only shows the no-data
                // message.
                if (infoList != null && infoList.size() > 0) {
                    mList.clear();
                    mList.addAll(infoList);
                    refreshAdatper();
                } else {
                    ToastUtil.showToast(SearchActivity.this, SearchActivity.this.getString(R.string.no_search_data));
                }
            }
        });

    }

    /**
     * The adapter is created once, bound to mList for videos or mNewsList otherwise. Later calls
     * only notify it, which works because those lists are refilled in place.
     */
    private void refreshAdatper() {
        if (mAdapter == null) {
            if (2 == type) {
                mAdapter = new SearchListViewAdapter(SearchActivity.this, mList, type);
            } else {
                mAdapter = new SearchListViewAdapter(SearchActivity.this, mNewsList, type);
            }
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onOriginalitySearchHotListRequestFail(int errCode, String msg) {

    }

    @Override
    public void onNewsSearchHotListRequestSuccess(final List<NewsInfo> infoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (infoList != null && infoList.size() > 0) {
                    mNewsList.clear();
                    mNewsList.addAll(infoList);
                    refreshAdatper();
                } else {
                    ToastUtil.showToast(SearchActivity.this, SearchActivity.this.getString(R.string.no_search_data));
                }
            }
        });
    }

    @Override
    public void onNewsSearchHotListRequestFail(int errCode, String msg) {

    }

    @Override
    public void onSearchHistoryRequestSuccess(List<SearchOriginalityHistoryInfo> infoList) {
        // The server history replaces the local tags completely, using each entry's retName in
        // server order.
        if (tags != null) {
            tags.clear();
        }
        for (int i = 0; i < infoList.size(); i++) {
            tags.add(infoList.get(i).retName);
        }
        // The rebuilt tags are shown and cached under the key for the current type, so a later
        // logged-out start shows the same history.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                tagCloudView.setTags(tags);
                SharedPreferencesUtils.putObject(SearchActivity.this, type == 2 ? "key_search_history" : "key_search_news_history", tags);
            }
        });
    }

    @Override
    public void onSearchHistoryRequestFail(int errCode, String msg) {

    }

    @Override
    public void onVideoListSuccess(final List<VideoInfo> infoList) {
        // 搜索成功后将搜索关键字加入历史记录
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                stopRefresh();

            }
        });
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Records the query. Under five tags it is appended; at five or more, index 0 is
                // dropped first, so A B C D E becomes B C D E F after searching F. This runs on
                // every successful page, pull-ups included, so a repeated query is added again.
                if (name != null && name.length() > 0 && tags.size() < 5) {
                    tags.add(name);
                    tagCloudView.setTags(tags);
                    SharedPreferencesUtils.putObject(SearchActivity.this, "key_search_history", tags);
                } else if (name != null && name.length() > 0 && tags.size() >= 5) {
                    tags.remove(0);
                    tags.add(name);
                    tagCloudView.setTags(tags);
                    SharedPreferencesUtils.putObject(SearchActivity.this, "key_search_history", tags);
                }
                // Results are merged into mContentList before the adapter is created or notified,
                // so the grid sees the final list.
                setVideoListInfo(infoList);
                if (mGridViewAdapter == null) {
                    // Created once on mContentList; later pages only need notifyDataSetChanged
                    // because the list object stays the same.
                    mGridViewAdapter = new OriginalityGridViewAdapter(SearchActivity.this, mContentList);
                    mGridView.setAdapter(mGridViewAdapter);
                } else {
                    mGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onVideoListFail(int errCode, String msg) {
        // Ends the pull indicator and reports the failure; the grid keeps whatever it already
        // showed.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                ToastUtil.showToast(SearchActivity.this, SearchActivity.this.getString(R.string.data_load_fail));
            }
        });
    }

    /**
     * Page one replaces the results and later pages append them. An empty or null reply steps
     * curPage back: if page 3 is empty, curPage returns to 2 and the next pull-up asks for 3
     * again. If page one is empty, curPage becomes 0 and the next pull-up asks for 1.
     */
    private void setVideoListInfo(List<VideoInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            if (curPage == 1) {
                mContentList.clear();
            }
            if (curPage == 1) {
                mContentList.addAll(infoList);
            } else {
                mContentList.addAll(mContentList.size(), infoList);
            }
        } else {
            curPage--;
            ToastUtil.showToast(this, "没有更多数据了");
        }
    }

    /**
     * Same paging rules as setVideoListInfo, applied to mNewsInfoList. For example, an empty page
     * 2 brings curPage back to 1.
     */
    private void setNewsListInfo(List<NewsInfo> infoList) {
        if (infoList != null && infoList.size() > 0) {
            if (curPage == 1) {
                mNewsInfoList.clear();
            }
            if (curPage == 1) {
                mNewsInfoList.addAll(infoList);
            } else {
                mNewsInfoList.addAll(mNewsInfoList.size(), infoList);
            }
        } else {
            curPage--;
            ToastUtil.showToast(this, "没有更多数据了");
        }
    }

    /**
     * Only the keyboard search action is handled. Empty text shows a prompt and leaves the panels
     * as they are. Returning false leaves the action unconsumed for the editor's default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                name = v.getText().toString();
                if (name != null && name.length() > 0) {
                    mTextView.setVisibility(View.GONE);
                    mSearchLayout.setVisibility(View.GONE);
                    mTagLayout.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mPullRefreshGridView.setVisibility(View.VISIBLE);
                    curPage = 1;
                    getSearchListInfos(true, name, curPage);
                } else {
                    ToastUtil.showToast(SearchActivity.this, "請輸入搜索關鍵字");
                }
                break;
        }
        return false;
    }

    /**
     * The request sends the curPage field as the page number with a fixed page size of 10, on the
     * video or news manager chosen by type. Without a network, stopRefresh still runs so a pending
     * pull gesture does not keep spinning.
     */
    private void getSearchListInfos(boolean isShowDialog, String name, int page) {
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            Toast.makeText(this, R.string.net_error, Toast.LENGTH_SHORT).show();
            stopRefresh();
        } else {
            if (2 == type) {
                if (mRequestSearchVideoListManager == null) {
                    mRequestSearchVideoListManager = new RequestSearchVideoListManager();
                }
                mRequestSearchVideoListManager.getSearchVideoList(this, name, String.valueOf(curPage), String.valueOf(10), this);
            } else {
                if (mRequestSearchNewsListManager == null) {
                    mRequestSearchNewsListManager = new RequestSearchNewsListManager();
                }
                mRequestSearchNewsListManager.getNewsSearchList(this, name, String.valueOf(curPage), String.valueOf(10), this);
            }
        }
    }

    /**
     * Ends the pull indicator after a refresh, a load, a failure or a missing network.
     */
    private void stopRefresh() {
        mPullRefreshGridView.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts the current query from page one, so setVideoListInfo or
        // setNewsListInfo replaces the list instead of appending.
        curPage = 1;
        getSearchListInfos(true, name, curPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up asks for the next page of the same query. If it comes back empty, the success
        // callback steps curPage back.
        curPage += 1;
        getSearchListInfos(true, name, curPage);
    }

    @Override
    public void onNewsListSuccess(final List<NewsInfo> infoList) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                // Same five-entry history rule as the video callback, saved under the news history
                // key.
                if (name != null && name.length() > 0 && tags.size() < 5) {
                    tags.add(name);
                    tagCloudView.setTags(tags);
                    SharedPreferencesUtils.putObject(SearchActivity.this, "key_search_news_history", tags);
                } else if (name != null && name.length() > 0 && tags.size() >= 5) {
                    tags.remove(0);
                    tags.add(name);
                    tagCloudView.setTags(tags);
                    SharedPreferencesUtils.putObject(SearchActivity.this, "key_search_news_history", tags);
                }
                setNewsListInfo(infoList);
                if (mNewsGridViewAdapter == null) {
                    mNewsGridViewAdapter = new SearchNewsListViewAdapter(SearchActivity.this, mNewsInfoList);
                    // The news adapter switches the grid to a single column the first time it is
                    // attached. Later pages only notify the adapter.
                    mGridView.setNumColumns(1);
                    mGridView.setAdapter(mNewsGridViewAdapter);
                } else {
                    mNewsGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onNewsListFail(int errCode, String msg) {
        // Ends the pull indicator and shows the load failure; mNewsInfoList is left unchanged.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                ToastUtil.showToast(SearchActivity.this, SearchActivity.this.getString(R.string.data_load_fail));
            }
        });
    }
}
