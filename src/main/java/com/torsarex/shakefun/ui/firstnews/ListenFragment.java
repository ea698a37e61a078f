/*
 * Shows a pull-to-refresh list of news and theme items, fetched from a server ten at a time. A
 * request goes out through GetMsg, and its callback reads the response text and parses it in
 * parseJsonInfo. Parsing fills or replaces the shared infoList, then messages mHandler so
 * initListView can put theme entries ahead of content entries and bind or refresh the adapter.
 * curPage is shared by the first load, refresh and load-more paths, and each failure path moves it
 * back one page.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.valratro.pulltorefresh.view.XListView;
import com.valratro.pulltorefresh.view.XListView.IXListViewListener;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.adapter.ListenListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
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

public class ListenFragment extends BaseFragment implements OnItemClickListener, IXListViewListener {
    private XListView listView;
    private NewsInfoList infoList;
    private ListenListViewAdapter adapter;
    private BitmapUtils bitmapUtils;
    /**
     * Page of the most recent request. It is 0 until onCreate raises it to 1 for the first load,
     * the only load that shows a progress dialog.
     */
    private int curPage = 0;
    // 1: data parsed, refresh the list; 1002: stop refresh / load more
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                initListView();
                break;
            case 1002:
                stopLoad();
                break;
            default:
                break;
            }
        }
    };
    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_listen);
        bitmapUtils = new BitmapUtils(getActivity());
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.tu_default);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_loading);
        listView = (XListView) findViewById(R.id.listenList);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        ++curPage;
        getListenInfos(curPage,true);        
    }
    
    /**
     * Both branches insert the theme list at index 0 of the list returned by getContentList. The
     * first call builds the adapter with that list, and later calls only notify it.
     */
    private void initListView() {
        if (adapter == null) {
            ArrayList<Map<String, Object>> list= infoList.getContentList();
            list .addAll(0, infoList.getThemeList());
            adapter = new ListenListViewAdapter(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            ArrayList<Map<String, Object>> list= infoList.getContentList();
            list .addAll(0, infoList.getThemeList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list position is lowered by one before indexing the content list, so position 1
        // reads index 0. Entries with a themeKey open the theme list, and all others open the
        // detail screen. The detail path calls toString on newsMark, title and image_url, so those
        // keys must be present.
        if(infoList.getContentList().get(position - 1).get("themeKey")!=null){
            Intent intent = new Intent(getActivity(), NewsThemeListActivity.class);
            intent.putExtra("themeKey", infoList.getContentList().get(position - 1).get("themeKey").toString());
            startActivity(intent);
        }else{
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("newsMark", infoList.getContentList().get(position - 1).get("newsMark").toString());
            intent.putExtra("title",  infoList.getContentList().get(position - 1).get("title").toString());
            intent.putExtra("image_url",  infoList.getContentList().get(position - 1).get("image_url").toString());
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 without a dialog; parseJsonInfo then sees curPage equal
        // to 1 and clears the old lists before installing the new ones.
        curPage = 1;
        getListenInfos(curPage,false);
       
    }

    @Override
    public void onLoadMore() {
        // The page counter advances before the request is sent; a failed request sets it back.
        ++curPage;
        // From page 1 this requests page 2. If that request fails, curPage returns to 1, so the
        // next load-more asks for page 2 again.
        getListenInfos(curPage,false);
        
    }
    
    private void stopLoad() {
        listView.stopRefresh();
        listView.stopLoadMore();
    }
    
    private void getListenInfos(final int page,boolean isShowDialog){
        // Without a network no request is sent, and curPage is set to page - 1, so the counter
        // does not move past a page that was never fetched.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            Toast.makeText(getActivity(), R.string.has_no_network, Toast.LENGTH_LONG).show();
            stopLoad();
            curPage = page - 1;
        } else {
            if(isShowDialog){
                DialogUtils.showProgressDialog(getActivity(), "正在加载中...");
            }
            
            GetMsg engine = new GetMsg(getActivity());
            engine.setPostResult(new PostResult<String>() {
                @Override
                public void getResult(Status status, List<String> datas) {
                    stopLoad();
                    mHandler.sendEmptyMessage(1002);
                    DialogUtils.closeProgressDialog();
                    // The first element of datas is taken as the raw response text. It is parsed
                    // only for status 200; any other code is logged and the list is left
                    // unchanged.
                    String infos = datas.get(0);
                    Log.i("Shakefun", "reuslt = " + infos);
                    if (status.getCode() == 200) {
                        parseJsonInfo(infos);
                    } else {
                        Log.i("ListenFragment", status.getCode() + "  " + status.getMsg());
                    }
                }

                @Override
                public void onError(VolleyError error) {
                	stopLoad();
                    curPage = page - 1;
                    DialogUtils.closeProgressDialog();
                    ToastUtil.showToast(getActivity(), R.string.loading_data_error);
                }
            });

            // Asks for 10 items of the given page by POST, with the remaining parameters built by
            // ParamsUtils.
            engine.getData("http://app.newsservice.example/newsAction!request.action", ParamsUtils.getNewsListParam("wen", page, 10,"good"),
                    Request.Method.POST);
        }
    }

    public void parseJsonInfo(String result) {
        try {
            // The first response is kept as is, even when empty. Later responses replace the lists
            // only if either one has entries. Otherwise "no more data" is shown and the list stays.
            if(infoList==null){
                infoList = new NewsInfoList(new JSONObject(result));
            }else{
                NewsInfoList mNewsInfoList = new NewsInfoList(new JSONObject(result));
                if(mNewsInfoList.getContentList().size()>0||mNewsInfoList.getThemeList().size()>0){
                    // Only a refresh, where curPage is 1, clears the content list here, while the
                    // theme list is cleared on every non-empty response. The setters then install
                    // the new lists in place of the old ones.
                    if(1==curPage){
                        infoList.getContentList().clear();
                        infoList.getThemeList().clear();
                    }
                    infoList.getThemeList().clear();
                    infoList.setContentList(mNewsInfoList.getContentList());
                    infoList.setThemeList(mNewsInfoList.getThemeList());
                }else{
                    ToastUtil.showToast(getActivity(), "没有更多数据了");
                    return;
                }
            }
            // The list is redrawn through mHandler rather than directly, so initListView runs on
            // the thread whose looper mHandler was bound to when the fragment was built.
            mHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            // A malformed response is only printed, so infoList keeps its previous contents and no
            // redraw message is sent.
            e.printStackTrace();
        }

    }
}
