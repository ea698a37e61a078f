/*
 * Shows MessageInfo items as rows holding a title and a date formatted by DateUtil. No holder is
 * kept, so both text views are looked up again on every bind.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.model.MessageInfo;
import com.torsarex.ylyq.tools.DateUtil;

import java.util.List;

/**
 * Message rows: title and date.
 */
public class MessageListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<MessageInfo> mList;

    public MessageListAdapter(Context context, List<MessageInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a null convertView is inflated. There is a single row layout, so any recycled row
        // already fits.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_item_message, parent, false);
        }
        // The row for position p always shows mList element p, so the list's order is the display
        // order.
        MessageInfo info = mList.get(position);
        ((TextView) convertView.findViewById(R.id.msg_title)).setText(info.title);
        ((TextView) convertView.findViewById(R.id.msg_date)).setText(DateUtil.getDateStr(info.createDate));
        return convertView;
    }
}
