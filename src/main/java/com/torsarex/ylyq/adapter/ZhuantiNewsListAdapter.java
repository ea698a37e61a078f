/*
 * Puts one topic ahead of its news in a single list by shifting every position by one, so getItem
 * and getView map list position p to news p - 1. Two view types keep header rows and news rows
 * from being recycled into each other. Because of that, getView can pick the layout from the
 * position alone when inflating, and it can trust that a reused row's holder matches.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.NewsInfo;
import com.torsarex.ylyq.model.ZhuantiInfos;

import java.util.List;

/**
 * News of one topic. Row 0 is the topic header (picture and description); row n is news item
 * n - 1, in the news list's left-picture row.
 */
public class ZhuantiNewsListAdapter extends BaseAdapter {

    /**
     * These values must stay between 0 and getViewTypeCount() - 1, because the list's recycler
     * indexes its scrap views by them.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NEWS = 1;

    private final Context mContext;
    private final LayoutInflater mInflater;
    private List<NewsInfo> mList;
    private ZhuantiInfos mZhuantiInfo;

    public ZhuantiNewsListAdapter(Context context, List<NewsInfo> list, ZhuantiInfos zhuantiInfo) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mZhuantiInfo = zhuantiInfo;
    }

    @Override
    public int getCount() {
        // The extra row is the header. Three news items give four rows, and an empty news list
        // still shows the header alone.
        return mList.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 returns the topic object rather than a NewsInfo, so callers must check the
        // type. Position 3 returns news index 2.
        return position == 0 ? mZhuantiInfo : mList.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_NEWS;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The layout is chosen by position only when a row is inflated. getItemViewType makes
            // sure a reused row already has the matching layout.
            if (position == 0) {
                convertView = mInflater.inflate(R.layout.layout_zhuanti_header, parent, false);
                holder.pic = (ImageView) convertView.findViewById(R.id.zhuanti_img);
                holder.text = (TextView) convertView.findViewById(R.id.zhuanti_description);
            } else {
                convertView = mInflater.inflate(R.layout.layout_news_adapter_left_pic, parent, false);
                holder.pic = (ImageView) convertView.findViewById(R.id.left_pic);
                holder.text = (TextView) convertView.findViewById(R.id.text_title);
                // Only news rows fill lookNum. In a header holder it stays null, and the header
                // branch below never reads it.
                holder.lookNum = (TextView) convertView.findViewById(R.id.text_author);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0) {
            holder.text.setText(mZhuantiInfo.description);
            ImageLoader.getInstance().displayImage(mZhuantiInfo.news_img, holder.pic,
                    ImageLoaderOptions.getImageLoaderOptions());
        } else {
            NewsInfo info = mList.get(position - 1);
            holder.text.setText(info.news_title);
            // info.look_num is formatted through the look_num string resource into the view the
            // layout names text_author.
            holder.lookNum.setText(mContext.getString(R.string.look_num, info.look_num));
            ImageLoader.getInstance().displayImage(info.news_img_url, holder.pic,
                    ImageLoaderOptions.getImageLoaderOptions());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView pic;
        TextView text;
        TextView lookNum;
    }
}
