/*
 * Shows one channel's videos from the server in a pull-to-refresh grid, ten per request. Pulling
 * down asks for page 1 and replaces the list, while pulling up asks for the next page and appends
 * it. curPage is advanced before a request is sent and stepped back when the network is down, the
 * request fails or the reply is empty, so the next pull-up retries the same page. Replies stop the
 * refresh spinner and post list changes to the UI thread. Tapping an item opens the detail screen.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.VideoDetailActivity;
import com.torsarex.ylyq.adapter.OriginalityGridViewAdapter;
import com.torsarex.ylyq.engine.requests.RequestVideoListManager;
import com.torsarex.ylyq.imp.OnVideoListRequestCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.qiniu.android.utils.AsyncRun;

import java.util.ArrayList;
import java.util.List;

public class OriginalityViewPagerFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener2<GridView>, OnVideoListRequestCallback {

    /**
     * Sent as the channel for every request. The first request goes out from onCreate, so a
     * channel set after that only affects later pulls.
     */
    private String channelId = "-1";
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private RequestVideoListManager mRequestVideoListManager;
    private OriginalityGridViewAdapter mAdapter;
    /**
     * Page of the last request, counting from 1, and the page the next reply is treated as.
     */
    private int curPage = 1;
    private boolean isListCompelete;
    private List<VideoInfo> mContentList = new ArrayList<>();
    private boolean isLoad = false;

    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_originality_viewpage_fragment);
        initViews();
    }

    private void initViews() {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pulltorefresh_gridview);
        mGridView = mPullRefreshGridView.getRefreshableView();
        // Both directions are enabled: pulling down reloads and pulling up loads more.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullRefreshGridView.setOnRefreshListener(this);
        mGridView.setOnItemClickListener(this);
        getVideoListInfos(true, curPage);
    }

    private void getVideoListInfos(boolean isShowDialog, int page) {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            Toast.makeText(getActivity(), R.string.net_error,
                    Toast.LENGTH_SHORT).show();
            stopRefresh();
            // A pull-up that cannot be sent gives its page step back.
            if (page > 1) {
                curPage--;
            }
        } else {
            if (mRequestVideoListManager == null) {
                mRequestVideoListManager = new RequestVideoListManager();
            }
            // The page number and a page size of 10 are sent as strings. The reply comes back to
            // onVideoListSuccess or onVideoListFail.
            mRequestVideoListManager.getVideoList(getActivity(),
                    channelId, String.valueOf(page),
                    String.valueOf(10), this);
        }
    }

    private void stopRefresh() {
        mPullRefreshGridView.onRefreshComplete();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("VideoInfo", mContentList.get(position));
        bundle.putString("flag", "2");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        //刷新重新从1开始加载
        curPage = 1;
        getVideoListInfos(true, curPage);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        //加载更多
        curPage++;
        getVideoListInfos(true, curPage);
    }


    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }


    @Override
    public void onVideoListSuccess(final List<VideoInfo> infoList) {
        isListCompelete = true;
        // The spinner is stopped before the activity check below, so it stops even if the list
        // update is skipped.
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
            }
        });
        // List and adapter changes are posted to the UI thread, where the grid reads them, unless
        // the fragment has already left its activity.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setVideoListInfo(infoList);

                if (mAdapter == null) {
                    mAdapter = new OriginalityGridViewAdapter(getActivity(), mContentList);
                    mGridView.setAdapter(mAdapter);
                } else {
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * A non-empty reply for page 1 replaces the list, and a later page is appended to its end. A
     * null or empty reply steps curPage back and shows a no-more-data toast. For example, if page
     * 4 comes back empty, curPage returns to 3.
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
            ToastUtil.showToast(getActivity(), "没有更多数据了");
        }
    }

    @Override
    public void onVideoListFail(int errCode, String msg) {
        AsyncRun.run(new Runnable() {
            @Override
            public void run() {
                stopRefresh();
                // A failed pull-up gives its page step back, so the next pull-up asks for it again.
                if (curPage > 1) {
                    curPage--;
                }
                // getString and the toast need the fragment to be attached, so a failure after it
                // has left its activity only stops the spinner.
                if (getActivity() != null) {
                    ToastUtil.showToast(getActivity(), getString(R.string.data_load_fail));
                }
            }
        });
    }
}
