/*
 * Shows picture news (type "tu", filter "good") ten per page in a pull-to-refresh grid, with a
 * banner pager of theme items above it. onCreate loads page 1 with a progress dialog. Pull-down
 * reloads page 1 and pull-up asks for the next page. parseJsonInfo creates or merges into infoList
 * and posts 1 to mHandler. The handler rebuilds the banner only when curPage is 1, and creates or
 * refreshes the grid adapter. curPage is shared state: it is advanced before a request and reset
 * to page - 1 when there is no network or the request fails. A tap on a banner or grid item packs
 * that item into a PictureNewsInfo and opens PictureDetailActivity.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.ylyq.adapter.ViewPagerAdapter;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.adapter.SearchViewsListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.ui.firstnews.bean.PictureNewsInfo;
import com.torsarex.shakefun.ui.travel.BaseFragment;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadFragment extends BaseFragment implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<GridView> {

    private LayoutInflater mInflater;
    private SearchViewsListViewAdapter mGridAdapter;
    private PullToRefreshGridView mPullGridView;
    private GridView mGridView;
    private ViewPager mViewPager;
    private ArrayList<View> views = new ArrayList<View>();

    private BitmapUtils bitmapUtils;

    /**
     * Data shown by both the banner and the grid. It is created by the first successful parse and
     * merged into afterwards. Click handlers index into its lists by position or tag.
     */
    private NewsInfoList infoList;

    /**
     * The page last requested. It starts at 0, so the increment in onCreate makes the first
     * request page 1. The handler and parseJsonInfo treat a value of 1 as a refresh.
     */
    private int curPage = 0;

    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_read);
        initViews();
        bitmapUtils = new BitmapUtils(getActivity());
        // These placeholders apply to every display call made through this fragment's BitmapUtils,
        // in both the banner and the grid.
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default_big);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading_big);
        curPage++;
        getListenInfos(curPage,true);
    }

    private void initViews() {
        mInflater = LayoutInflater.from(getActivity());
        mViewPager = (ViewPager) findViewById(R.id.banner);
        mPullGridView = (PullToRefreshGridView) findViewById(R.id.mainGrid);
        mGridView = mPullGridView.getRefreshableView();
        mPullGridView.setOnRefreshListener(this);
        mGridView.setOnItemClickListener(this);
    }

    /**
     * true gives a single column; false gives three columns.
     */
    public void changeAdapterLayout(boolean isBigPic) {
        if (isBigPic) {
            mGridView.setNumColumns(1);
        } else {
            mGridView.setNumColumns(3);
        }
    }

    private void initGridView() {
        // A reply can arrive after the fragment is detached or its activity is finishing; the grid
        // is then left untouched.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // The adapter is built once over the content list that infoList returns at that time.
        // Later calls only notify it of changes.
        if (mGridAdapter == null) {
            mGridAdapter = new SearchViewsListViewAdapter(getActivity(), infoList.getContentList());
            mGridView.setAdapter(mGridAdapter);
            mGridView.setOnItemClickListener(this);
        } else {
            mGridAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Drops the old pages and builds one ImageView per theme, tagged with its index. Only the
     * first comma-separated URL is shown, for example "x.jpg,y.jpg" shows x.jpg.
     */
    private void initBanner() {
        views.clear();
        ArrayList<Map<String, Object>> bannerList = infoList.getThemeList();
        for (int i = 0; i < bannerList.size(); i++) {
            Map<String, Object> mInfo = bannerList.get(i);

            ImageView iv = (ImageView) mInflater.inflate(R.layout.first_welcom_pager_item, null);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setTag(i);
            iv.setOnClickListener(mBannerItemClickListener);
            String imgUrlStr = mInfo.get("imageUrl").toString();
            if (imgUrlStr != null) {
                String[] imgUrls = imgUrlStr.split(",");
                if (imgUrls != null && imgUrls.length > 0) {
                    bitmapUtils.display(iv, imgUrls[0]);
                } else {
                    bitmapUtils.display(iv, "");
                }
            }
            views.add(iv);
        }
        ViewPagerAdapter vpAdapter = new ViewPagerAdapter(views);
        mViewPager.setAdapter(vpAdapter);
    }

    View.OnClickListener mBannerItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The tag is the theme's index set in initBanner, so the same position is read back
            // from the theme list.
            int tag = (Integer) view.getTag();
            Map<String, Object> infoObj = infoList.getThemeList().get(tag);
            gotoDetailPage(true, infoObj);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Grid positions start at 0 and index the content list directly.
        Map<String, Object> infoObj = infoList.getContentList().get(position);
        gotoDetailPage(false, infoObj);
    }

    /**
     * Theme items carry id, imageUrl and themeTitle. Grid items carry newsMark, image_url and
     * title. The other five fields use the same keys in both. The object travels as the "picInfos"
     * extra that PictureDetailActivity reads.
     */
    private void gotoDetailPage(boolean isTheme, Map<String, Object> infoObj) {
        PictureNewsInfo mInfo = new PictureNewsInfo();
        if (isTheme) {
            mInfo.id = infoObj.get("id").toString();
            mInfo.content = infoObj.get("content").toString();
            mInfo.autor = infoObj.get("author").toString();
            mInfo.time = infoObj.get("creatTime").toString();
            mInfo.lookTimes = infoObj.get("views").toString();
            mInfo.img_urls = infoObj.get("imageUrl").toString();
            mInfo.themeTitle = infoObj.get("themeTitle").toString();
            mInfo.source = infoObj.get("source").toString();
        } else {
            mInfo.newsMark = infoObj.get("newsMark").toString();
            mInfo.content = infoObj.get("content").toString();
            mInfo.autor = infoObj.get("author").toString();
            mInfo.time = infoObj.get("creatTime").toString();
            mInfo.lookTimes = infoObj.get("views").toString();
            mInfo.img_urls = infoObj.get("image_url").toString();
            mInfo.title = infoObj.get("title").toString();
            mInfo.source = infoObj.get("source").toString();
        }
        Intent intent = new Intent(getActivity(), PictureDetailActivity.class);
        intent.putExtra("picInfos", mInfo);
        startActivity(intent);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
        // A pull-down always returns to page 1 without a dialog; the parse then clears the old
        // rows and themes.
        curPage = 1;
        Log.i("android", "onRefresh");
        getListenInfos(curPage,false);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
        // The page is advanced before the request. On failure getListenInfos sets it back, for
        // example 3 goes to 4 and an error resets it to 3.
        curPage++;
        Log.i("android", "onLoadMore");
        getListenInfos(curPage,false);
    }

    private void stopRefresh() {
        mPullGridView.onRefreshComplete();
    }

    /**
     * page is final so the callbacks can restore it. The dialog is shown only when asked for,
     * which here means only the first load from onCreate.
     */
    private void getListenInfos(final int page, boolean isShowDialog) {
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            Toast.makeText(getActivity(), R.string.has_no_network, Toast.LENGTH_LONG).show();
            stopRefresh();
            // This undoes the caller's increment, so a later pull-up asks for the same page again.
            curPage = page - 1;
        } else {
            if (isShowDialog) {
                DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
            }
            GetMsg engine = new GetMsg(getActivity());
            engine.setPostResult(new PostResult<String>() {

                @Override
                public void getResult(Status status, List<String> datas) {
                    DialogUtils.closeProgressDialog();
                    stopRefresh();
                    mHandler.sendEmptyMessage(1002);
                    String infos = datas.get(0);
                    Log.i("Shakefun", "reuslt = " + infos);
                    // Only code 200 is parsed; other codes are logged and the data is left
                    // unchanged.
                    if (status.getCode() == 200) {
                        parseJsonInfo(infos);
                    } else {
                        Log.i("ListenFragment", status.getCode() + "  " + status.getMsg());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                    DialogUtils.closeProgressDialog();
                    stopRefresh();
                    curPage = page - 1;
                    ToastUtil.showToast(getActivity(), R.string.loading_data_error);
                }
            });
            // Asks for ten items per page.
            engine.getData("http://api.newsportal.example/newsAction!request.action", ParamsUtils.getNewsListParam("tu", page, 10, "good"), Request.Method.POST);
        }
    }

    /**
     * The first reply becomes infoList outright. A later reply with neither rows nor themes only
     * shows a "no more data" toast. Any other reply is merged into infoList.
     */
    public void parseJsonInfo(String result) {
        try {
            if (infoList == null) {
                infoList = new NewsInfoList(new JSONObject(result));
            } else {
                NewsInfoList mNewsInfoList = new NewsInfoList(new JSONObject(result));
                if (mNewsInfoList.getContentList().size() <= 0 && mNewsInfoList.getThemeList().size() <= 0) {
                    ToastUtil.showToast(getActivity(), "没有更多数据了");
                } else {
                    // On a refresh (page 1), the current rows and banner themes are cleared
                    // before the new page is set (setThemeList appends).
                    if (1 == curPage) {
                        infoList.getContentList().clear();
                        infoList.getThemeList().clear();
                    }
                    infoList.setContentList(mNewsInfoList.getContentList());
                    infoList.setThemeList(mNewsInfoList.getThemeList());
                }
            }
            // Sent after every successful parse, even an empty page; a JSON error skips it, so the
            // views are not touched.
            mHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Bound to the main thread because it is created as a fragment field. Message 1 redraws the
     * data, and message 1002 ends the pull animation.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                // The banner is rebuilt only for page 1, that is the first load or a pull-down.
                // Later pages leave it as it is.
                if (1 == curPage) {
                    initBanner();
                }
                initGridView();
                break;
            case 1002:
                stopRefresh();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any dialog still open, so none outlives the fragment.
        DialogUtils.closeProgressDialog();
    }
}
