/*
 * Feeds the video detail list: four fixed header rows (action bar with author info, episode
 * picker, related-video strip, comment entry) followed by one row per infoList entry, each shown
 * as a comment or a reply. getItemViewType maps a position to one of six view types. getView then
 * inflates or reuses the holder for that type and binds it from mVideoDetailInfo, mRelatedList or
 * infoList. Clicks go out through OnViewClickCallback and OnNewsCommentEditIconClickListener, each
 * checked for null at click time. update refreshes this list and the related-video adapter made
 * when its row was inflated.
 */
package com.torsarex.ylyq.adapter;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.imp.OnNewsCommentEditIconClickListener;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.model.RelatedVideoInfo;
import com.torsarex.ylyq.model.VideoDetailInfo;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.view.CircleImageView;
import com.torsarex.ylyq.view.HorizontalListView;
import com.torsarex.ylyq.view.VideoChoiceView;

import java.util.ArrayList;
import java.util.List;

public class VideoListViewAdapter extends BaseAdapter {

    /**
     * The six type values run from 0 to 5 because a ListView needs getItemViewType to return
     * values from 0 up to getViewTypeCount minus one. Adding a type means raising TYPE_COUNT as
     * well.
     */
    private final int TYPE_ONE=0;
    private final int TYPE_TWO=1;
    private final int TYPE_THREE=2;
    private final int TYPE_FOUR=3;
    /******评论**********/
    private final int TYPE_FIVE=4;
    /******回复**********/
    private final int TYPE_REPLY=5;
    private int TYPE_COUNT=6;
    private LayoutInflater mInflater;
    private Context mContext;
    private VideoDetailInfo mVideoDetailInfo;
    private ArrayList<RelatedVideoInfo> mRelatedList;
    private List<NewsCommentInfo> infoList;
    /**
     * Null until a related-video row is inflated in getView; update checks for null before
     * refreshing it.
     */
    private HorizonListAdapter mHorizonListAdapter;
    private OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener;

    /**
     * All three data sources are kept by reference. mVideoDetailInfo may be null, in which case
     * the header rows skip the parts that read it.
     */
    public VideoListViewAdapter(Context context, VideoDetailInfo videoDetailInfo, ArrayList<RelatedVideoInfo> mRelatedList, List<NewsCommentInfo> infoList) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mVideoDetailInfo = videoDetailInfo;
        this.mRelatedList = mRelatedList;
        this.infoList = infoList;
    }

    @Override
    public int getCount() {
        // The four fixed header rows come first. With 3 entries in infoList there are 7 rows, and
        // positions 4 to 6 map to entries 0 to 2.
        return infoList.size() + 4;
    }

    @Override
    public Object getItem(int position) {
        return infoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The related-video strip has its own adapter. Rebinding this list's rows does not refresh the
     * strip, so that adapter is notified separately.
     */
    public void update() {
        notifyDataSetChanged();
        if (mHorizonListAdapter != null)
            mHorizonListAdapter.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolderTypeOne holderTypeOne = null;
        ViewHolderTypeTwo holderTypetwo = null;
        ViewHolderTypeThree holderTypeThree = null;
        ViewHolderTypeFour holderTypeFour = null;
        ViewHoldComment commentHolder=null;
        ViewHoldReply replyHolder=null;
        // The type is worked out before anything else. The ListView hands back only a convertView
        // made for the same type, so the getTag casts below match the holder stored at inflation.
        int type = getItemViewType(position);
        if (convertView == null) { // if it's not recycled, inflate and initialize the view
            switch (type) {
                case TYPE_ONE:
                    holderTypeOne = new ViewHolderTypeOne();
                    convertView = mInflater.inflate(R.layout.layout_video_adapter_share, parent, false);
                    holderTypeOne.commentCountTextview = (TextView) convertView.findViewById(R.id.video_detail_comment_count);
                    holderTypeOne.praiseImageView = (ImageView) convertView.findViewById(R.id.video_detail_praise);
                    holderTypeOne.collectImageView = (ImageView) convertView.findViewById(R.id.video_detail_collect);
                    holderTypeOne.shareImageView = (ImageView) convertView.findViewById(R.id.video_detail_share);
                    holderTypeOne.videoDetailIcon = (CircleImageView) convertView.findViewById(R.id.video_adapter_icon);
                    holderTypeOne.videoDetailName = (TextView) convertView.findViewById(R.id.video_adapter_name);
                    holderTypeOne.videoDetailTime = (TextView) convertView.findViewById(R.id.video_adapter_time);
                    holderTypeOne.fouseImageView = (ImageView) convertView.findViewById(R.id.video_adapter_fouse);
                    holderTypeOne.videoDetailContent = (TextView) convertView.findViewById(R.id.video_adapter_content);
                    convertView.setTag(holderTypeOne);
                    break;
                case TYPE_TWO:
                    holderTypetwo = new ViewHolderTypeTwo();
                    convertView = mInflater.inflate(R.layout.layout_video_adapter_episode, parent, false);
                    holderTypetwo.episodeNum = (TextView) convertView.findViewById(R.id.video_adapter_episode_num);
                    holderTypetwo.tabLayout = (TabLayout) convertView.findViewById(R.id.video_adapter_tablayout);
                    holderTypetwo.viewPager = (ViewPager) convertView.findViewById(R.id.video_adapter_viewpager);
                    convertView.setTag(holderTypetwo);
                    break;
                case TYPE_THREE:
                    holderTypeThree = new ViewHolderTypeThree();
                    convertView = mInflater.inflate(R.layout.layout_video_adapter_related, parent, false);
                    holderTypeThree.relateVideoListview = (HorizontalListView) convertView.findViewById(R.id.video_adapter_listview);
                    // Each inflation of a related-video row builds a new HorizonListAdapter and
                    // replaces the field, so update reaches only the latest one. Its item clicks
                    // go to onVideoItemClick with a null view and the position it reports.
                    mHorizonListAdapter = new HorizonListAdapter(mContext, mRelatedList);
                    holderTypeThree.relateVideoListview.setAdapter(mHorizonListAdapter);
                    mHorizonListAdapter.setOnVideoItemListener(new HorizonListAdapter.OnVideoItemListener() {
                        @Override
                        public void onVideoItemClick(int position) {
                            if (mOnViewClickCallback != null) {
                                mOnViewClickCallback.onVideoItemClick(null, position);
                            }
                        }
                    });
                    convertView.setTag(holderTypeThree);
                    break;
                case TYPE_FOUR:
                    holderTypeFour = new ViewHolderTypeFour();
                    convertView = mInflater.inflate(R.layout.layout_video_adapter_write_comment, parent, false);
                    holderTypeFour.videoDetailIcon = (CircleImageView) convertView.findViewById(R.id.video_adapter_comment_icon);
                    holderTypeFour.commentEditText = (TextView) convertView.findViewById(R.id.video_adapter_comment_edittext);
                    // The comment-entry row is hidden when it is inflated, and the binding step
                    // never changes its visibility, so it stays hidden whether new or recycled.
                    convertView.setVisibility(View.GONE);
                    convertView.setTag(holderTypeFour);
                    break;
                case TYPE_FIVE: // 评论
                    commentHolder = new ViewHoldComment();
                    convertView = mInflater.inflate(R.layout.layout_news_comment_item, null);
                    commentHolder.user_icon = (CircleImageView) convertView.findViewById(R.id.user_icon);
                    commentHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
                    commentHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
                    commentHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
                    commentHolder.edit_icon = (ImageView) convertView.findViewById(R.id.edit_icon);
                    commentHolder.line = convertView.findViewById(R.id.line);
                    convertView.setTag(commentHolder);
                    break;
                case TYPE_REPLY: // 回复
                    replyHolder = new ViewHoldReply();
                    convertView = mInflater.inflate(R.layout.layout_news_comment_replay_item, null);
                    replyHolder.replay_content = (TextView) convertView.findViewById(R.id.replay_content);
                    replyHolder.line = convertView.findViewById(R.id.line);
                    replyHolder.reply_name = (TextView) convertView.findViewById(R.id.reply_name);
                    convertView.setTag(replyHolder);
                    break;
            }
        } else {
            switch (type) {
                case TYPE_ONE:
                    holderTypeOne = (ViewHolderTypeOne) convertView.getTag();
                    break;
                case TYPE_TWO:
                    holderTypetwo = (ViewHolderTypeTwo) convertView.getTag();
                    break;
                case TYPE_THREE:
                    holderTypeThree = (ViewHolderTypeThree) convertView.getTag();
                    break;
                case TYPE_FOUR:
                    holderTypeFour = (ViewHolderTypeFour) convertView.getTag();
                    break;
                case TYPE_FIVE:
                    commentHolder = (ViewHoldComment) convertView.getTag();
                    break;
                case TYPE_REPLY:
                    replyHolder = (ViewHoldReply) convertView.getTag();
                    break;

            }
        }

        // Bind the data efficiently with the holder.
        switch (type) {

            case TYPE_ONE:
                // The count is the size of infoList, which holds replies as well as comments. For
                // example, 2 comments and 1 reply show "評論3條".
                holderTypeOne.commentCountTextview.setText("評論" + infoList.size() + "條");
                if (null != mVideoDetailInfo) {
                    holderTypeOne.videoDetailContent.setText(mVideoDetailInfo.remarks);
                    holderTypeOne.videoDetailName.setText(mVideoDetailInfo.name);
                    holderTypeOne.videoDetailTime.setText(mVideoDetailInfo.creatDate + "/" + "關注" + mVideoDetailInfo.focus);
                    holderTypeOne.videoDetailIcon.setImgUrl(mVideoDetailInfo.userImg);
                    // Both branches set the praise and collect icons, so a recycled action row
                    // never keeps the drawable from the other state.
                    if (mVideoDetailInfo.isLike) {
                        holderTypeOne.praiseImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_prise_yes));
                    } else {
                        holderTypeOne.praiseImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_praise));
                    }
                    if (mVideoDetailInfo.isCollect) {
                        holderTypeOne.collectImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_collect_yes));

                    } else {
                        holderTypeOne.collectImageView.setBackground(mContext.getResources().getDrawable(R.drawable.icon_collect));
                    }
                }
                // All three buttons report position 0, so the receiver can tell them apart only by
                // the clicked view passed in. The listeners are set again on every bind and
                // replace the previous ones.
                holderTypeOne.praiseImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnViewClickCallback) {
                            mOnViewClickCallback.onViewClick(v, 0);
                        }
                    }
                });
                holderTypeOne.collectImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnViewClickCallback) {
                            mOnViewClickCallback.onViewClick(v, 0);
                        }
                    }
                });
                holderTypeOne.shareImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnViewClickCallback) {
                            mOnViewClickCallback.onViewClick(v, 0);
                        }
                    }
                });
                break;
            case TYPE_TWO:
                // The episode picker is only bound when there is a detail with an episode list.
                if (null != mVideoDetailInfo && null != mVideoDetailInfo.dataList) {
                    Logger.i("mVideoDetailInfo", mVideoDetailInfo.toString());
                    holderTypetwo.episodeNum.setText("共" + mVideoDetailInfo.dataList.size() + "集");
                    // Builds one page title that covers all episodes. With 25 episodes, the single
                    // tab reads "1-25集".
                    final ArrayList<String> titleList = new ArrayList<>();

                    titleList.clear();
                    titleList.add("1-" + mVideoDetailInfo.dataList.size() + "集");
                    Logger.i("size", mVideoDetailInfo.dataList.size() + "||" + titleList.size() + "||" + (mVideoDetailInfo.dataList.size() / 10 + 1));
                    // A new PagerAdapter is attached on every bind of this row. The tabLayout is
                    // then linked to the pager, so the tab titles come from getPageTitle.
                    holderTypetwo.viewPager.setAdapter(new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return titleList.size();
                        }

                        @Override
                        public CharSequence getPageTitle(int position) {
                            return titleList.get(position);
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            VideoChoiceView choiceView = new VideoChoiceView(mContext);
                            // Each page gets the labels "1" to N for all N episodes; for example,
                            // 3 episodes give {"1", "2", "3"}. The index of a picked label goes to
                            // onVideoEpisodeItemClick with a null view.
                            String[] strings = new String[mVideoDetailInfo.dataList.size()];
                            for (int i = 0; i < mVideoDetailInfo.dataList.size(); i++) {
                                strings[i] = "" + (i + 1);
                            }
                            choiceView.setContent(strings);
                            choiceView.setOnItemClickListener(new VideoChoiceView.OnItemClickListener() {
                                @Override
                                public void itemSelect(TextView textView, int index) {
                                    if (null != mOnViewClickCallback) {
                                        mOnViewClickCallback.onVideoEpisodeItemClick(null, index);
                                    }
                                }
                            });
                            // instantiateItem adds the view to the container itself and returns
                            // that same view as the page key. This is why isViewFromObject
                            // compares by identity and destroyItem removes the key as a view.
                            container.addView(choiceView);
                            return choiceView;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView((View) object);

                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }
                    });
                    holderTypetwo.tabLayout.setupWithViewPager(holderTypetwo.viewPager);
                }
                break;
            case TYPE_THREE:
                // Clicks on the strip's items as AdapterView items go to onViewClick with the
                // clicked view and the strip position. This path is separate from the
                // onVideoItemClick path set at inflation.
                holderTypeThree.relateVideoListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (null != mOnViewClickCallback) {
                            mOnViewClickCallback.onViewClick(view, position);
                        }
                    }
                });
                break;
            case TYPE_FOUR:
                // Tapping the entry field asks for a new comment. The edit listener gets a null
                // info and index 0, unlike comment rows, which pass their own entry.
                holderTypeFour.commentEditText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnNewsCommentEditIconClickListener) {
                            mOnNewsCommentEditIconClickListener.editIconClick(null, 0);
                        }
                    }
                });
                break;

                /******评论**********/
            case TYPE_FIVE:
                // Rows after the four headers map to infoList by subtracting 4. info is final, so
                // the click listener below passes the same entry and index the row was bound with.
                final NewsCommentInfo info = infoList.get(position - 4);

                commentHolder.user_icon.setImgUrl(info.headUrl);
                commentHolder.user_name.setText(info.name);
                commentHolder.comment_content.setText(info.content);
                commentHolder.comment_time.setText(info.createDate);
                commentHolder.edit_icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != mOnNewsCommentEditIconClickListener) {
                            mOnNewsCommentEditIconClickListener.editIconClick(info, position - 4);
                        }
                    }
                });
                break;
            case TYPE_REPLY:
                // Reply rows show only the name, followed by a full-width colon, and the content.
                final NewsCommentInfo replyInfo = infoList.get(position - 4);
                replyHolder.reply_name.setText(replyInfo.name + "：");
                replyHolder.replay_content.setText(replyInfo.content);
                // The divider under a reply shows when the next entry is a top-level comment and
                // hides when another reply follows, so a run of replies ends with a line before
                // the next comment. The check runs only when a next entry exists.
                int index = position - 4;
                if (index < infoList.size() - 1) {
                    NewsCommentInfo nextInfo = infoList.get(index + 1);
                    if (TextUtils.isEmpty(nextInfo.replyId) || "null".equals(nextInfo.replyId)) {
                        replyHolder.line.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.line.setVisibility(View.GONE);
                    }
                }

                break;
        }

        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map directly to the four header types.
        int type = TYPE_ONE;
        if (position == 0) {
            type = TYPE_ONE;
        } else if (position == 1) {
            type = TYPE_TWO;
        } else if (position == 2) {
            type = TYPE_THREE;
        } else if (position == 3) {
            type = TYPE_FOUR;
        } else {
            // From position 4 on, the type follows replyId, using the same rule as the divider
            // check: comment (TYPE_FIVE) or reply (TYPE_REPLY).
            String replyId = infoList.get(position - 4).replyId;
            // The text "null" counts as no replyId, the same as null or empty. So replyId "null"
            // gives a comment row, while "12" gives a reply row.
            if (TextUtils.isEmpty(replyId) || "null".equals(replyId)) {
                type = TYPE_FIVE;
            } else {
                type = TYPE_REPLY;
            }
        }
        return type;

    }

    @Override
    public int getViewTypeCount() {
        // Returning six lets the ListView keep a separate recycle pool for each type.
        return TYPE_COUNT;
    }

    /**
     * Holders are stored as view tags at inflation and fetched back by type. Each type has its own
     * holder class, so the casts in getView stay matched.
     */
    class ViewHolderTypeOne {
        private TextView commentCountTextview;
        private ImageView praiseImageView;
        private ImageView collectImageView;
        private ImageView shareImageView;
        private CircleImageView videoDetailIcon;
        private TextView videoDetailName;
        private TextView videoDetailTime;
        private ImageView fouseImageView;
        private TextView videoDetailContent;
    }

    class ViewHolderTypeTwo {
        private TextView episodeNum;
        private TabLayout tabLayout;
        private ViewPager viewPager;
    }

    class ViewHolderTypeThree {
        private HorizontalListView relateVideoListview;
    }

    class ViewHolderTypeFour {
        private CircleImageView videoDetailIcon;
        private TextView commentEditText;
    }
    /******评论**********/
    class ViewHoldComment {
        CircleImageView user_icon; // 用户头像
        TextView user_name; // 用户名称
        TextView comment_content; // 评论内容
        TextView comment_time; // 评论时间
        ImageView edit_icon; // 编辑评论时icon
        View line;
    }

    /*****回复评论******/
    class ViewHoldReply {
        TextView replay_content;
        TextView reply_name;
        View line;
    }
    /**
     * onViewClick carries the action buttons (position 0) and the related strip's AdapterView
     * clicks. onVideoItemClick comes from HorizonListAdapter and onVideoEpisodeItemClick from the
     * episode picker, both with a null view.
     */
    public interface OnViewClickCallback {
        void onViewClick(View view, int position);

        void onVideoItemClick(View view, int position);

        void onVideoEpisodeItemClick(View view, int position);
    }

    /**
     * Null until setOnViewClickCallback is called. Every forwarding listener checks it at click
     * time, so it may be set after rows are bound.
     */
    private OnViewClickCallback mOnViewClickCallback;

    public void setOnViewClickCallback(OnViewClickCallback onViewClickCallback) {
        mOnViewClickCallback = onViewClickCallback;
    }

    /**
     * The listener receives the bound entry and its infoList index from a comment row's edit icon,
     * or null and 0 from the comment-entry row.
     */
    public void setOnNewsCommentEditIconClickListener(OnNewsCommentEditIconClickListener mOnNewsCommentEditIconClickListener) {
        this.mOnNewsCommentEditIconClickListener = mOnNewsCommentEditIconClickListener;
    }
}
