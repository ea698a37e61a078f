/*
 * Shows the user's saved videos in a grid and lets them remove entries in a delete mode. The list
 * is first filled from the local CollectOriDao table, and then a server query is sent; when that
 * query succeeds, the local table is read again. mContentList is the one list the adapter holds,
 * so every reload clears and refills it in place. In delete mode, a tap toggles an item's check
 * instead of opening it, and a bottom popup offers select-all and remove. selectItemCount drives
 * the remove button's label. Removal deletes local rows, sends a server cancel for each one, and
 * then rebuilds the list from the table.
 */
package com.torsarex.ylyq.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.activity.VideoDetailActivity;
import com.torsarex.ylyq.adapter.OriginalityGridViewAdapter;
import com.torsarex.ylyq.db.dao.CollectOriDao;
import com.torsarex.ylyq.engine.requests.RequestCollectManager;
import com.torsarex.ylyq.engine.requests.RequestOriCollectQueryManager;
import com.torsarex.ylyq.engine.requests.RequestVideoListManager;
import com.torsarex.ylyq.imp.OnCancelCollectCallback;
import com.torsarex.ylyq.imp.OnSearchMyCollectCallback;
import com.torsarex.ylyq.model.VideoInfo;
import com.valratro.pulltorefresh.view.PullToRefreshBase;
import com.valratro.pulltorefresh.view.PullToRefreshGridView;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.SelectAllPopupWindow;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class OriginalityCollectFragment extends BaseFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<GridView>, OnSearchMyCollectCallback, View.OnClickListener, OnCancelCollectCallback {

    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private RequestVideoListManager mRequestVideoListManager;
    private RequestOriCollectQueryManager mRequestOriCollectQueryManager;
    private RequestCollectManager mRequestCollectManager;
    private OriginalityGridViewAdapter mAdapter;

    private SelectAllPopupWindow popupWindow;
    /**
     * When true, taps toggle item checks instead of opening the detail screen. It changes only
     * through setDeleteState, which also shows or hides the popup.
     */
    private boolean isdeleteState;
    /**
     * The adapter is built on this exact list, and the field is assigned once. Reloads therefore
     * clear and refill it rather than replace it, so the adapter sees the changes.
     */
    private List<VideoInfo> mContentList = new ArrayList<>();
    private TextView deleteBtn;
    /**
     * Number of checked items, shown on the remove button. Set it through setSelectItemCount so
     * the label stays in step.
     */
    private int selectItemCount = 0;

    @Override
    protected void onCreate() {
        setContentView(R.layout.fragment_originality_viewpage_fragment);
        initViews();
    }

    private void initViews() {
        mPullRefreshGridView = (PullToRefreshGridView) findViewById(R.id.pulltorefresh_gridview);
        mGridView = mPullRefreshGridView.getRefreshableView();
        mPullRefreshGridView.setOnRefreshListener(this);
        mPullRefreshGridView.setRefreshing(false);
        // Pulling is disabled, so the empty refresh callbacks below are never triggered by the
        // grid.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
        mGridView.setOnItemClickListener(this);
        //底部弹窗
        popupWindow = new SelectAllPopupWindow(getActivity(), this);
        // A non-focusable popup leaves the grid underneath able to take taps while the popup is
        // shown.
        popupWindow.setFocusable(false);
        // Kept so that changeDeleteBtn can relabel the remove button with the selection count.
        deleteBtn = popupWindow.getBtnDelete();

        mRequestCollectManager = new RequestCollectManager();
        // The local read comes first, so saved items show at once. The server request follows, and
        // its success rereads the table.
        getCollectListInfosFromDB();
        getCollectListInfosFromServer();
    }

    /**
     *
     * 获取收藏列表信息本地
     */
    private void getCollectListInfosFromDB() {
        List<CollectOriDao> list = DataSupport.findAll(CollectOriDao.class);
        // Cleared before refilling, so a reload replaces the previous contents instead of
        // appending to them.
        mContentList.clear();
        if (list != null && list.size() > 0) {
            for (CollectOriDao info : list) {
                VideoInfo mVideoInfo = info.getVideoInfo();
                mContentList.add(mVideoInfo);
            }
        }
        updateAdapter();
    }

    /**
     * On an empty list, shows the empty-content view, closes the popup and leaves delete mode.
     * Otherwise it hides that view. Either way, the first call creates the adapter and later calls
     * only notify it.
     */
    private void updateAdapter() {
        if (mContentList != null && mContentList.size() > 0) {
            dismissNetErrorView();
        } else {
            showNetErrorView(R.drawable.icon_no_content, getString(R.string.content_has_a_travel),
                    getString(R.string.goto_add));

            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }

            // The popup is closed here because deleteIcon, called through setDeleteState, does
            // nothing once the list is empty.
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }

            setDeleteState(false);
        }

        if (mAdapter == null) {
            mAdapter = new OriginalityGridViewAdapter(getActivity(), mContentList);
            mGridView.setAdapter(mAdapter);
            mGridView.setOnItemClickListener(this);
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 获取收藏列表信息服务器
     */
    private void getCollectListInfosFromServer() {
        // Offline, only a toast is shown, and the locally loaded list stays on screen.
        if (!NetworkUtils.isNetworkAvaliable(getActivity())) {
            ToastUtil.showToast(getActivity(),R.string.net_error);
        } else {
            mRequestOriCollectQueryManager = new RequestOriCollectQueryManager();
            if (NetworkUtils.isNetworkAvaliable(getActivity())
                    && (UserUtils.isLogin())) {
                // Sent only for a logged-in user, with that user's id. The reply arrives at
                // onSearchMyCollectSuccess or onSearchMyCollectFail.
                mRequestOriCollectQueryManager.searchMyCollect(getActivity(),
                        UserUtils.getUserInfo()
                                .getUser_id(),
                        this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        VideoInfo info = mContentList.get(position);

        if (!isdeleteState) {
            Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
            Bundle bundle = new Bundle();
            // The whole VideoInfo is passed to the detail screen as a serializable extra under the
            // key "VideoInfo".
            bundle.putSerializable("VideoInfo", mContentList.get(position));
            bundle.putString("flag", "2");
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            // Toggles the check and keeps the count in step. For example, with 3 items checked,
            // tapping a checked one leaves 2, and the button reads remove(2).
            info.isChecked = !info.isChecked;
            if (info.isChecked) {
                selectItemCount++;
            } else {
                selectItemCount--;
            }
            //设置选中数量
            setSelectItemCount(selectItemCount);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {

    }

    /**
     * Switches between browsing and delete mode. deleteIcon then shows or hides the popup and
     * tells the adapter.
     */
    public void setDeleteState(boolean isdeleteState) {
        this.isdeleteState = isdeleteState;
        deleteIcon();
    }

    @Override
    public void onSearchMyCollectSuccess() {
        // A reply that arrives after the fragment has left its activity changes nothing.
        if (getActivity() == null) {
            return;
        }
        getCollectListInfosFromDB();
        updateAdapter();
    }

    @Override
    public void onSearchMyCollectFail(int errCode, String errMsg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel: {
                TextView cancelBtn = (TextView) v;
                // The button's current text picks the direction. If it reads select-all, every
                // item is checked and the label flips to cancel. Otherwise, every check is cleared
                // and the label flips back.
                if (cancelBtn.getText().equals(getString(R.string.select_all))) {
                    cancelBtn.setText(R.string.cancel_select_all);
                    selectAll(true);
                } else {
                    cancelBtn.setText(R.string.select_all);
                    unSelectAll(true);
                }

                break;
            }
            case R.id.btn_delete:
                deleteCollectNews();
                break;

            default:
                break;
        }
    }

    /**
     * Acts only on a non-empty list. Entering delete mode clears all checks and shows the popup at
     * the bottom centre, 20 pixels up. Leaving delete mode closes it.
     */
    private void deleteIcon() {
        if (mContentList != null && mContentList.size() > 0) {
            if (isdeleteState) {
                // false here because the adapter is notified a few lines below.
                unSelectAll(false);
                popupWindow.showAtLocation(mPullRefreshGridView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
            } else {
                popupWindow.dismiss();
            }

            if (mAdapter != null) {
                mAdapter.setDeleteState(isdeleteState);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     *
     * 全选
     * @param isUpdate 是否更新数据
     */
    public void selectAll(boolean isUpdate) {
        for (int i = 0; i < mContentList.size(); i++) {
            mContentList.get(i).isChecked = true;
        }
        setSelectItemCount(mContentList.size());

        if (isUpdate) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 不选
     */
    public void unSelectAll(boolean isUpdate) {
        for (int i = 0; i < mContentList.size(); i++) {
            mContentList.get(i).isChecked = false;
        }
        // Resets the count to 0, which puts the remove button back to its plain label.
        setSelectItemCount(0);

        if (isUpdate) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * For each checked item, the local row is deleted at once and, when logged in, a server cancel
     * is sent. The cancel callbacks are empty, so a server failure leaves the local deletion in
     * place.
     */
    private void deleteCollectNews() {
        if (mContentList != null && mContentList.size() > 0) {

            // Only database rows are deleted inside this loop, so the list being iterated is not
            // modified while the loop runs.
            for (VideoInfo info : mContentList) {
                if (info.isChecked) {
                    //删除本地收藏
                    DataSupport.deleteAll(CollectOriDao.class, "vedio_id=?", info.id);

                    //删除服务器收藏
                    if (UserUtils.isLogin())
                    mRequestCollectManager.cancelCollect(getActivity(), UserUtils.getUserInfo()
                            .getUser_id(), "3", info.id,
                            this);
                }
            }

            // Rebuilds the list from the table, which drops the deleted items. If nothing is left,
            // updateAdapter also ends delete mode.
            getCollectListInfosFromDB();
            setSelectItemCount(0);
        }
    }

    @Override
    public void onCancelCollectSuccess() {

    }

    @Override
    public void onCancelCollectFail(int errCode, String msg) {

    }


    /**
     * The label is the remove text alone at zero, and otherwise the remove text followed by the
     * count in brackets. For example, 2 checked items give remove(2).
     */
    public void changeDeleteBtn() {
        if (selectItemCount == 0) {
            deleteBtn.setText(getString(R.string.remove));
        } else {
            deleteBtn.setText(getString(R.string.remove) + "(" + selectItemCount
                    + ")");
        }
    }

    private void setSelectItemCount(int count) {
        selectItemCount = count;
        changeDeleteBtn();
    }
}
