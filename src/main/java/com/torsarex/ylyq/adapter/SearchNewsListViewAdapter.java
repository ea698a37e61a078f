/*
 * Feeds a news list whose rows show a left picture, a title, a view count and a topic marker.
 * getView inflates a row once, keeps its views in a holder on the view tag and binds the NewsInfo
 * at that position. It asks the shared ImageLoader for the picture only when isNeedLoadImg finds
 * that the URL differs from the one remembered on the ImageView tag.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.engine.imageloader.ImageLoaderOptions;
import com.torsarex.ylyq.model.NewsInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class SearchNewsListViewAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private List<NewsInfo> listInfo;
    private final ImageLoader mImageLoader;
    private Context context;

    public SearchNewsListViewAdapter(Context context, List<NewsInfo> mListInfo) {
        mInflater = LayoutInflater.from(context);
        this.context = context;
        // The list is kept by reference, so later edits to it appear after notifyDataSetChanged. A
        // null list makes getCount throw NullPointerException.
        this.listInfo = mListInfo;
        mImageLoader = ImageLoader.getInstance();
    }

    @Override
    public int getCount() {
        return listInfo.size();
    }

    @Override
    public Object getItem(int position) {
        return listInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderTypeTwo holderTypeTwo;
        if (convertView == null) {
            holderTypeTwo = new ViewHolderTypeTwo();
            convertView = mInflater.inflate(R.layout.layout_news_adapter_left_pic, parent, false);
            holderTypeTwo.layout_left_pic = (RelativeLayout) convertView.findViewById(R.id.layout_left_pic);
            holderTypeTwo.leftPic = (ImageView) convertView.findViewById(R.id.left_pic);
            holderTypeTwo.textTitle = (TextView) convertView.findViewById(R.id.text_title);
            holderTypeTwo.text_zhuanti = (TextView) convertView.findViewById(R.id.text_zhuanti);
            holderTypeTwo.lookNum = (TextView) convertView.findViewById(R.id.text_author);
            convertView.setTag(holderTypeTwo);
        } else {
            holderTypeTwo = (ViewHolderTypeTwo) convertView.getTag();
        }

        NewsInfo info = listInfo.get(position);
        // The view count is formatted into the look_num string resource and shown in the view
        // found as text_author.
        holderTypeTwo.lookNum.setText(context.getString(R.string.look_num, info.look_num));
        holderTypeTwo.textTitle.setText(info.news_title);
        // The literal goes first so that a null news_type counts as not "spc". Other rows use
        // INVISIBLE, which keeps the marker's space, and clear its text, since a recycled row may
        // still show the marker.
        if ("spc".equals(info.news_type)) {
            holderTypeTwo.text_zhuanti.setVisibility(View.VISIBLE);
            holderTypeTwo.text_zhuanti.setText(R.string.zhuanti);
        } else {
            holderTypeTwo.text_zhuanti.setVisibility(View.INVISIBLE);
            holderTypeTwo.text_zhuanti.setText("");
        }
        // The ImageView tag holds the last URL requested for it. A rebound row asks the loader
        // again only when the URL differs. The tag is set after the request so this comparison
        // sees it next time. A null URL shows the placeholder instead of the previous picture.
        if (isNeedLoadImg(info.news_img_url, (String) holderTypeTwo.leftPic.getTag())) {
            mImageLoader.displayImage(info.news_img_url, holderTypeTwo.leftPic, ImageLoaderOptions.getImageLoaderOptions());
            holderTypeTwo.leftPic.setTag(info.news_img_url);
        }
        return convertView;
    }

    /**
     * 判断是否需要加载该图片
     */
    private boolean isNeedLoadImg(String newUrl, String tagUrl) {
        // Returns false only when both URLs are non-empty and equal. An untagged ImageView
        // therefore always loads. For example, "a.jpg" against a tag of "a.jpg" skips the load,
        // while "b.jpg" against "a.jpg" loads.
        if (TextUtils.isEmpty(newUrl) || TextUtils.isEmpty(tagUrl)) {
            return true;
        }
        if (!newUrl.equals(tagUrl)) {
            return true;
        }
        return false;
    }

    class ViewHolderTypeTwo {

        private RelativeLayout layout_left_pic;
        //左侧离图片和标题信息
        private ImageView leftPic;
        private TextView text_zhuanti;
        private TextView textTitle;
        private TextView lookNum;
    }
}
