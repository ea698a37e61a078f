/*
 * Fills a refreshable list with sample news built in code: 5 banner entries and 20 list entries,
 * with numbered titles and one shared image address. The adapter gets this data once, at creation.
 * The refresh, load-more and item-click callbacks are empty, and stopLoad ends both of the list's
 * loading indicators.
 */
package com.torsarex.ylyq.activity.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.WeiShiListViewAdapter;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.NewsInfoList;
import com.valratro.pulltorefresh.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WeiShiViewPagerFragment extends BaseFragment implements XListView.IXListViewListener, AdapterView.OnItemClickListener {


    private XListView mListView;
    private WeiShiListViewAdapter adapter;
    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_weishi_viewpager_fragment);
        initViews();
    }

    private void initViews() {
        mListView = (XListView) findViewById(R.id.xListView);
        // The adapter is given the generated data once and is not refreshed afterwards.
        adapter = new WeiShiListViewAdapter(getActivity(), getNewsInfo());
        mListView.setAdapter(adapter);
    }

    private NewsInfoList getNewsInfo() {
        NewsInfo info = null;
        List<NewsInfo> list = new ArrayList<>();
        List<NewsInfo> bannerList = new ArrayList<>();
        NewsInfoList infoList = new NewsInfoList();
        // Both loops number from 0, so titles 0 to 4 appear both in the banner and in the list.
        for (int i = 0; i < 5; i++) {
            info = new NewsInfo();
            info.news_title = "boss有话说" + i;
            info.news_img_url = "http://203.0.113.1:8080/news_images/2015-11-13/c80fc736-3800-49da-9c9b-0e77459ee9d6.jpg";
            bannerList.add(info);
        }

        for (int i = 0; i < 20; i++) {
            info = new NewsInfo();
            info.news_title = "boss有话说" + i;
            info.news_img_url = "http://203.0.113.1:8080/news_images/2015-11-13/c80fc736-3800-49da-9c9b-0e77459ee9d6.jpg";
            list.add(info);
        }
        infoList.lastInfos = list;
        infoList.bannerInfos = bannerList;
        return infoList;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Ends both the pull-down refresh and the load-more indicator in one call.
     */
    private void stopLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }
}
