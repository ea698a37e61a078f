/*
 * Loads the saved user channels and the recommended channel map from NewsChannelManage, then drops
 * from the map each channel the user already has. The two lists are shown in two grids of channel
 * names. Each tap moves one item between the in-memory lists and rebuilds both grid adapters.
 * Nothing is saved until back, and the left icon also goes through onBackPressed, so both exits
 * save.
 */
package com.torsarex.ylyq.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.ChannelItem;
import com.torsarex.ylyq.model.manager.NewsChannelManage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The user's news channels and the recommended ones: a tap on a user channel moves it to the
 * recommended list, a tap on a recommended one appends it to the user's. Back saves both lists
 * and returns result 2001 with the new user list under "userList".
 */
public class NewsChannelManagerActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener {
    private NewsChannelManage mNewsChannelManage;
    private List<ChannelItem> mUserList;
    private List<ChannelItem> mRecommendList;
    private GridView mUserGrid;
    private GridView mRecommendGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_channel_manager);
        findViewById(R.id.left_icon).setOnClickListener(this);
        ((TextView) findViewById(R.id.center_text)).setText(R.string.news_channel_manage);
        mNewsChannelManage = new NewsChannelManage();
        mUserList = mNewsChannelManage.getUserChannel();
        LinkedHashMap<String, ChannelItem> recommend = mNewsChannelManage.getRecommendChannelMap();
        for (ChannelItem item : mUserList) {// 推薦 offers only channels the user has not taken
            // The map is keyed by categoryId here, and LinkedHashMap keeps the stored order for
            // the channels that remain.
            recommend.remove(item.categoryId);
        }
        mRecommendList = new ArrayList<ChannelItem>(recommend.values());
        mUserGrid = (GridView) findViewById(R.id.user_channel_grid);
        mRecommendGrid = (GridView) findViewById(R.id.recommend_channel_grid);
        mUserGrid.setOnItemClickListener(this);
        mRecommendGrid.setOnItemClickListener(this);
        updateGrids();
    }

    private void updateGrids() {
        // New adapters are built each time rather than notified, so each grid shows its list as it
        // is now.
        mUserGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.channel_grid_item, names(mUserList)));
        mRecommendGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.channel_grid_item, names(mRecommendList)));
    }

    private List<String> names(List<ChannelItem> list) {
        List<String> names = new ArrayList<String>();
        for (ChannelItem item : list) {
            names.add(item.categoryName);
        }
        return names;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == mUserGrid) {
            // The removed item goes to the end of the other list. With user channels [A, B, C],
            // tapping position 1 leaves [A, C] and adds B at the end of the recommended list.
            mRecommendList.add(mUserList.remove(position));
        } else {
            mUserList.add(mRecommendList.remove(position));
        }
        updateGrids();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_icon) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        mNewsChannelManage.saveUserChannel(mUserList);
        mNewsChannelManage.saveRecommendChannel(mRecommendList);
        // The list is wrapped in a ChannelItem's myChannel field so it can travel as one extra
        // under "userList".
        ChannelItem item = new ChannelItem();
        item.myChannel = mUserList;
        Intent data = new Intent();
        data.putExtra("userList", item);
        // Set before super.onBackPressed, which finishes the screen, so the caller receives 2001
        // with the data.
        setResult(2001, data);
        super.onBackPressed();
    }
}
