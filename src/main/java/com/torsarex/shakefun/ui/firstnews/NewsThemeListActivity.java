/*
 * Lists news found for a theme key taken from the launching intent's "themeKey" extra, and opens
 * the detail screen for a tapped row. onCreate sends one POST search for type "wen", page 1, up to
 * 100 items, with a progress dialog shown. It then looks up the list view. The engine callback
 * parses the response into themeInfoList and posts message 1 to mHandler, which creates or
 * refreshes the list adapter. Pull-refresh and load-more are switched off, and their listener
 * methods are empty.
 */
package com.torsarex.shakefun.ui.firstnews;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.valratro.pulltorefresh.view.XListView;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.torsarex.shakefun.bean.Status;
import com.torsarex.shakefun.engine.PostResult;
import com.torsarex.shakefun.enginemp.GetMsg;
import com.torsarex.shakefun.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.shakefun.ui.firstnews.adapter.ListenListViewAdapter;
import com.torsarex.shakefun.ui.firstnews.bean.NewsInfoList;
import com.torsarex.shakefun.utils.DialogUtils;
import com.torsarex.shakefun.utils.net.ParamsUtils;
import com.torsarex.ylyq.R;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsThemeListActivity extends Activity implements AdapterView.OnItemClickListener,XListView.IXListViewListener{

    /**
     * themeInfoList holds the last parsed response; both the handler and onItemClick read its
     * content list.
     */
    private XListView listView;
    private NewsInfoList themeInfoList;
    private ListenListViewAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_listen);
        // The key is passed unchanged as the search key, so it is null if the extra is absent.
        String themeKey = this.getIntent().getStringExtra("themeKey");
        searchInfos(themeKey);
        initView();
    }

    private void initView() {
        listView = (XListView) findViewById(R.id.listenList);
        listView.setOnItemClickListener(this);
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(false);
    }

    private void searchInfos(String themeKey) {
        // Without a network only a toast is shown: no dialog and no request, so the list stays
        // empty.
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.has_no_network);
        } else {
            DialogUtils.showProgressDialog(this, "正在加载中...");
            getListenInfos("wen",themeKey);
        }
    }

    /**
     * The result arrives through the PostResult callback; type and searchKey are final so the
     * callback can log and use them.
     */
    private void getListenInfos(final String type, final String searchKey) {
        GetMsg engine = new GetMsg(this);
        engine.setPostResult(new PostResult<String>() {

            @Override
            public void getResult(Status status, List<String> datas) {
                // The dialog is closed on both the result and the error path, so it does not stay
                // on screen after any reply.
                DialogUtils.closeProgressDialog();
                String infos = datas.get(0);
                Log.i("Shakefun", type+",,,reuslt = " + infos);
                // Only code 200 is parsed; any other code is only logged and the list is left as
                // it was.
                if (status.getCode() == 200) {
                    parseJsonInfo(infos,type);
                } else {
                    Log.i("NewsThemeListActivity", status.getCode() + "  " + status.getMsg());
                }
            }

            @Override
            public void onError(VolleyError error) {
                DialogUtils.closeProgressDialog();
                ToastUtil.showToast(NewsThemeListActivity.this, R.string.loading_data_error);
            }
        });
        engine.getData("http://api.newsportal.example/newsAction!request.action", ParamsUtils.getSearchNewsListParam(type, 1, 100,searchKey), Request.Method.POST);
    }

    /**
     * Replaces themeInfoList with a fresh parse and signals the handler with 1. On malformed JSON
     * the trace is printed and no message is sent, so the list is not updated.
     */
    public void parseJsonInfo(String result,String type) {
        try {
            themeInfoList = new NewsInfoList(new JSONObject(result));
            mHandler.sendEmptyMessage(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Created as a field of the activity, this no-argument Handler is bound to the main thread's
     * looper, so adapter work in handleMessage runs on the UI thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    initListView();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The first call builds the adapter over the current content list and attaches it. Later calls
     * only notify the existing adapter.
     */
    private void initListView() {
        if (adapter == null) {
            adapter = new ListenListViewAdapter(this, themeInfoList.getContentList());
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the list view's header takes position 0
        Intent i = new Intent(this, NewsDetailActivity.class);
        // position - 1 turns the tapped row into a content-list index, for example row 1 maps to
        // item 0.
        i.putExtra("newsMark", themeInfoList.getContentList().get(position - 1).get("newsMark").toString());
        i.putExtra("title", themeInfoList.getContentList().get(position - 1).get("title").toString());
        i.putExtra("image_url", themeInfoList.getContentList().get(position - 1).get("image_url").toString());
        startActivity(i);
    }
}
