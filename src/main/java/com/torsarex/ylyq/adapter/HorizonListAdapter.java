/*
 * Binds RelatedVideoInfo items to recycled rows. getView inflates a row once, keeps its two views
 * in a ViewHolder stored as the row's tag, and then fills in the name and picture every time the
 * row is shown. The listener set through setOnVideoItemListener is read at tap time, so it can be
 * set before or after rows exist. With no listener, taps do nothing.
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
import com.torsarex.ylyq.model.RelatedVideoInfo;

import java.util.ArrayList;

/**
 * Related videos in the sideways strip: picture and name. A tap on an item is reported through
 * OnVideoItemListener.
 */
public class HorizonListAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private ArrayList<RelatedVideoInfo> mList;
    /**
     * This is null until setOnVideoItemListener is called. Each row click checks it, so a null
     * listener just drops the tap.
     */
    private OnVideoItemListener mOnVideoItemListener;

    public HorizonListAdapter(Context context, ArrayList<RelatedVideoInfo> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnVideoItemListener(OnVideoItemListener listener) {
        mOnVideoItemListener = listener;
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
        // The id is just the position, so ids do not follow an item when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its holder in its tag, which saves the findViewById
        // lookups on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.layout_horizon_list_item, parent, false);
            holder = new ViewHolder();
            holder.videoImg = (ImageView) convertView.findViewById(R.id.related_video_img);
            holder.videoName = (TextView) convertView.findViewById(R.id.related_video_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RelatedVideoInfo info = mList.get(position);
        holder.videoName.setText(info.name);
        // Every bind asks the image loader again with the shared options, so a reused row shows
        // the placeholder while the new picture loads.
        ImageLoader.getInstance().displayImage(info.video_img, holder.videoImg,
                ImageLoaderOptions.getImageLoaderOptions());
        // A new click listener is set on each bind because the row is reused for other positions.
        // It captures this bind's position: a row first shown at 2 and then rebound at 7 reports
        // 7.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnVideoItemListener != null) {
                    mOnVideoItemListener.onVideoItemClick(position);
                }
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView videoImg;
        TextView videoName;
    }

    /**
     * Told which related video was tapped.
     */
    public interface OnVideoItemListener {
        void onVideoItemClick(int position);
    }
}
