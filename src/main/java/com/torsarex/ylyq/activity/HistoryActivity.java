/*
 * Shows the viewing history in a load-more list and lets the user select and delete entries. When
 * logged in, pages come from RequestHistoryListManager and deletes go to
 * RequestDeleteHistoryListManager. When logged out, the list is read from and deleted in the local
 * HistoryInfoDao table. mVideoInfoList backs the adapter, and each VideoInfo's isChecked flag
 * marks selection. selectItemCount tracks the checked count for the delete button label. The
 * delete icon toggles a bottom popup with select-all and delete buttons; outside delete mode,
 * tapping an item opens VideoDetailActivity.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.HistoryListViewAdapter;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.engine.requests.RequestDeleteHistoryListManager;
import com.torsarex.ylyq.engine.requests.RequestHistoryListManager;
import com.torsarex.ylyq.imp.OnDeleteHistoryCallback;
import com.torsarex.ylyq.imp.OnHistoryListCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.SelectAllPopupWindow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.litepal.crud.DataSupport;

public class HistoryActivity extends BaseActivity implements View.OnClickListener,
        HistoryListViewAdapter.OnItemClickListener, XListView.IXListViewListener, OnDeleteHistoryCallback,
        OnHistoryListCallback {


    private TextView deleteIcon;
    private XListView mListView;
    private HistoryListViewAdapter adapter;
    /**
     * True while the delete popup is showing; item taps then toggle selection instead of opening
     * the video.
     */
    private boolean isDeleteState;
    private List<VideoInfo> mVideoInfoList = new ArrayList<>();
    private SelectAllPopupWindow popupWindow;
    /**
     * Kept in step with the checked items by hand. It is reset to zero whenever the selection is
     * cleared or checked items are removed.
     */
    private int selectItemCount = 0;
    private TextView deleteBtn;

    private TextView selectAllBtn;
    /**
     * Last page requested from the server, starting at 1. It goes up before each load-more and
     * back down when a load fails or returns nothing, so the next pull asks for the same page.
     */
    private int curPage = 1;

    private RequestHistoryListManager mRequestHistoryListManager;
    private RequestDeleteHistoryListManager mRequestDeleteHistoryListManager;
    private boolean isSelectAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.left_icon).setOnClickListener(this);

        TextView tv = (TextView) findViewById(R.id.center_text);
        tv.setText(R.string.history_recode);

        deleteIcon = (TextView) findViewById(R.id.right_icon);
        deleteIcon.setVisibility(View.VISIBLE);
        deleteIcon.setBackgroundResource(R.drawable.icon_delete);
        deleteIcon.setOnClickListener(this);

        mListView = (XListView) findViewById(R.id.xListView);
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        popupWindow = new SelectAllPopupWindow(HistoryActivity.this, this);
        // Left unfocusable so the popup does not take focus from the activity while it is shown.
        popupWindow.setFocusable(false);
        deleteBtn = popupWindow.getBtnDelete();
        selectAllBtn = popupWindow.getSelectBtn();


        if (UserUtils.isLogin()) {
            getListInfoFromNet(true, curPage);
        } else {
            // get infos from db
            getListInfoFromDb();
        }
    }

    /**
     * Logged out, checked rows are removed from the database and the list is reloaded at once.
     * Logged in, the hIds of checked rows are joined, each followed by a comma, so ids 4 and 9
     * give "4,9,". They are sent in one request, and nothing is sent when no row is checked.
     */
    private void deleteSelectItem() {
        if (!UserUtils.isLogin()) {
            deleteInfoFromDb();
            cancelProgressDialog();

        } else {

            StringBuilder sb = new StringBuilder();

            for (VideoInfo info : mVideoInfoList) {
                if (info.isChecked) {
                    sb.append(info.hId + ",");
                }
            }

            if (!TextUtils.isEmpty(sb.toString())) {

                if (mRequestDeleteHistoryListManager == null) {
                    mRequestDeleteHistoryListManager = new RequestDeleteHistoryListManager();
                }

                mRequestDeleteHistoryListManager.delete(this, sb.toString(), this);
                showProgressDialog(getString(R.string.deleteing));

            }
        }


    }


    /**
     * Builds the adapter on first use and after that only notifies it of changes to
     * mVideoInfoList. The delete label is refreshed every time.
     */
    private void updateAdapter() {
        if (adapter == null) {
            adapter = new HistoryListViewAdapter(this, mVideoInfoList);
            mListView.setAdapter(adapter);
            adapter.setOnItemClickListener(this);
        } else {

            adapter.notifyDataSetChanged();

        }
        changeDeleteBtn();
    }

    //a value of true to select everything loaded, false to clear the selection
    private void setSelectAll(boolean isSelectAll, TextView v) {
        if (mVideoInfoList != null && mVideoInfoList.size() > 0) {
            for (VideoInfo info : mVideoInfoList) {
                info.isChecked = isSelectAll;
            }
        }
        v.setText(isSelectAll ? R.string.cancel_select_all : R.string.select_all);
        //update btn numbers
        selectItemCount = isSelectAll?mVideoInfoList.size():0;
        changeDeleteBtn();
        //update data
        updateAdapter();
    }

    /**
     * Does nothing on an empty list. A non-empty list means updateAdapter has already run, so
     * adapter is set here. Entering delete mode clears all checks and resets the select-all
     * toggle; leaving it only refreshes the list.
     */
    private void clickDeleteIcon() {
        if (mVideoInfoList.size() > 0) {
            selectItemCount = 0;
            isDeleteState = !isDeleteState;
            if (isDeleteState) {
                popupWindow.showAtLocation(mListView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            } else {
                popupWindow.dismiss();

            }

            adapter.setDeleteState(isDeleteState);

            //cancel select all
            if (isDeleteState) {
                isSelectAll = false;
                setSelectAll(false, selectAllBtn);
            } else {
                updateAdapter();
            }
        }
    }

    public void changeDeleteBtn() {
        if (selectItemCount == 0) {
            deleteBtn.setText(getString(R.string.remove));
        } else {
            deleteBtn.setText(getString(R.string.remove) + "(" + selectItemCount + ")");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                //select or cancel all
                isSelectAll = !isSelectAll;
                setSelectAll(isSelectAll, (TextView) v);
                break;

            case R.id.left_icon:
                finish();
                break;

            case R.id.right_icon:
                //enter or quit delete state
                clickDeleteIcon();

                break;

            case R.id.btn_delete:
                deleteSelectItem();

                break;
        }
    }

    private void getListInfoFromDb() {
        mVideoInfoList.clear();
        // Reads every saved row and converts each to a VideoInfo, so an empty table leaves an
        // empty list.
        List<HistoryInfoDao> temp = DataSupport.findAll(HistoryInfoDao.class);
        if (temp != null && temp.size() > 0) {
            for (HistoryInfoDao dao : temp) {
                mVideoInfoList.add(dao.getVideoInfo());
            }
        }

        updateAdapter();
    }

    private void deleteInfoFromDb() {

        for (VideoInfo info : mVideoInfoList) {
            if (info.isChecked) {
                // Rows are matched on the vedio_id column against the item's id, so every saved
                // row for that video is removed.
                DataSupport.deleteAll(HistoryInfoDao.class, "vedio_id=?", info.id);
            }
        }

        selectItemCount = 0;

        // The list is rebuilt from what remains in the table, not by removing items in memory.
        getListInfoFromDb();
    }

    private void getListInfoFromNet(boolean isShowLoadingDialog, int curPage) {

        if (isShowLoadingDialog) {
            showProgressDialog(getString(R.string.loading));
        }

        if (mRequestHistoryListManager == null) {
            mRequestHistoryListManager = new RequestHistoryListManager();
        }


        // The page number is sent as a string; the results arrive in onGetSuccess or onGetFail.
        mRequestHistoryListManager.getList(this, String.valueOf(curPage), this);

    }

    @Override
    public void itemClick(VideoInfo mVideoInfo) {

        // In delete mode a tap flips the item's check and moves the count by one. Checking two
        // items and then unchecking one leaves 1.
        if (isDeleteState) {
            mVideoInfo.isChecked = !mVideoInfo.isChecked;
            if (mVideoInfo.isChecked) {
                selectItemCount++;
            } else {
                selectItemCount--;
            }

            changeDeleteBtn();
            updateAdapter();
        } else {
            //跳到视频播放页
            Intent intent = new Intent(this, VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("VideoInfo", mVideoInfo);
            bundle.putString("flag", "2");

            intent.putExtras(bundle);

            startActivity(intent);
        }
    }


    /**
     * Pull-to-refresh is turned off in initViews, so this stays empty.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {

        // Logged-out history is read from the database in one go, so load-more only stops the
        // footer.
        if (UserUtils.isLogin()) {
            curPage++;
            getListInfoFromNet(false, curPage);
        } else {
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onGetSuccess(final List<VideoInfo> infos) {
        // The list and the views are changed inside a Runnable posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mListView.stopLoadMore();
                cancelProgressDialog();

                if (infos != null && infos.size() > 0) {
                    // New pages are appended, so the list grows with each load-more.
                    mVideoInfoList.addAll(infos);
                    updateAdapter();
                } else {

                    // An empty page undoes the increment from onLoadMore. If the first page is
                    // empty, curPage drops to 0 and the next load-more asks for page 1 again.
                    curPage--;
                    ToastUtil.showToast(HistoryActivity.this, R.string.no_more_data);
                }
            }
        });
    }

    @Override
    public void onGetFail(int errCode, String errMsg) {
        cancelProgressDialog();
        mListView.stopLoadMore();
        // Undoes the page step, as an empty result does, so a retry requests the same page.
        curPage--;

        if (300 == errCode) {
            ToastUtil.showToast(this, errMsg);
        } else {
            ToastUtil.showToast(this, getString(R.string.get_fail_try_again));
        }

    }


    @Override
    public void onDeleteHistorySucces() {
        cancelProgressDialog();

        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // inside a for-each loop would throw.
        Iterator<VideoInfo> iter = mVideoInfoList.iterator();
        while (iter.hasNext()) {
            VideoInfo info = iter.next();
            if (info.isChecked) {
                iter.remove();
            }
        }
        selectItemCount = 0;
        updateAdapter();



    }

    @Override
    public void onDeleteHistoryFail(int errCode, String msg) {
        cancelProgressDialog();

        // Code 300 shows the message passed in; other codes get a generic one.
        if (300 == errCode) {
            ToastUtil.showToast(this, msg);
        } else {
            ToastUtil.showToast(this, getString(R.string.get_fail_try_again));
        }
    }
}
