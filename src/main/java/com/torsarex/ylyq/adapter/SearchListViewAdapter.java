/*
 * Feeds a ranked search list whose rows show a 1-based rank badge and a name. The int passed to
 * the constructor picks the data: 2 means the list holds SearchOriginalityHotInfo and rows show
 * its name, and any other value means NewsInfo and rows show its news_title. getCount and getView
 * repeat the same type test so that they read whichever list the constructor kept.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.SearchOriginalityHotInfo;

import java.util.ArrayList;

public class SearchListViewAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<SearchOriginalityHotInfo> mList;
    private Context context;
    /**
     * Set once in the constructor. The list that this value does not pick stays null, so getCount
     * and getView must keep testing the same value.
     */
    private int type;
    private ArrayList<NewsInfo> mNewsList;


    /**
     * The raw ArrayList is assigned without a check, so its elements must match type. Otherwise
     * the implicit cast in getView fails with ClassCastException when a row is bound.
     */
    public SearchListViewAdapter(Context context, ArrayList list, int type) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        this.type = type;
        if (2 == type) {
            mList = list;
        } else
            mNewsList = list;
    }


    @Override
    public int getCount() {
        return 2 == type ? mList.size() : mNewsList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row gets a ViewHolder stored as its view tag, and a recycled row reuses it. This
        // is why every branch of the badge switch below must overwrite the badge style.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_listview, parent, false);
            holder.idTextView = (TextView) convertView.findViewById(R.id.search_item_id);
            holder.nameTextView = (TextView) convertView.findViewById(R.id.search_item_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Bind the data efficiently with the holder.
        switch (position) {
            case 0:
                holder.idTextView.setBackground(context.getResources().getDrawable(R.drawable.background_search_item_red));
                holder.idTextView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 1:
                holder.idTextView.setBackground(context.getResources().getDrawable(R.drawable.background_search_item_yellow));
                holder.idTextView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case 2:
                holder.idTextView.setBackground(context.getResources().getDrawable(R.drawable.background_search_item_blue));
                holder.idTextView.setTextColor(context.getResources().getColor(R.color.white));
                break;
            default:
                // Lower ranks get the layout's plain badge back, since a recycled row may carry a
                // top-three colour.
                holder.idTextView.setBackground(context.getResources().getDrawable(R.color.light_gray));
                holder.idTextView.setTextColor(context.getResources().getColor(R.color.gray));
                break;
        }
        if (2 == type) {
            SearchOriginalityHotInfo info = mList.get(position);
            // The rank is the position plus one, so position 4 shows "5".
            holder.idTextView.setText(((position + 1) + ""));
            holder.nameTextView.setText(info.name);
        } else {
            NewsInfo info = mNewsList.get(position);
            holder.idTextView.setText((position + 1) + "");
            holder.nameTextView.setText(info.news_title);
        }
        return convertView;
    }

    class ViewHolder {
        private TextView idTextView;
        private TextView nameTextView;
    }
}
