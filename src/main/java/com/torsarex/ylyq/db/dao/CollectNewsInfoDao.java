/*
 * Maps a collected news item to a LitePal table row and converts it to and from NewsInfo. A
 * NewsInfo goes in through the constructor, is saved through DataSupport, and comes back out
 * through getNewsInfo. Because a column cannot hold a list, the image list is stored as one
 * comma-joined string: listSwitchStr builds it and getImageInfoList splits it again. The like and
 * bookmark flags are stored with the row.
 */
package com.torsarex.ylyq.db.dao;

import android.text.TextUtils;

import com.torsarex.ylyq.model.ImageInfo;
import com.torsarex.ylyq.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class CollectNewsInfoDao extends DataSupport {
    /**
     * Matches the name of the news_id field, so it can serve as a column name.
     */
    public static final String NEWS_ID = "news_id";
    /**
     * No method here sets or reads this list; only toString prints it.
     */
    public List<CollectNewsInfoDao> data;
    private long id;
    /**
     * The column is unique, so the database refuses a second row with the same news ID.
     */
    @Column(ignore = false, unique = true)
    private String news_id;               //新闻ID
    private String news_title;                //标题
    private String news_img_url;
    private String prise_num;                   //点赞数量;
    private String create_Time;
    private String news_type;   //新闻类型
    private String commendNum;   //评论数量
    private String detail_url;  //资讯详情URL
    private String look_num;   //浏览量
    private String categroy_id;   //频道类型
    /**
     * Holds the form written by listSwitchStr, for example "a.jpg,b.jpg," with a comma after each
     * URL.
     */
    private String news_imgs;   //新闻内容组图集合，逗号分隔
    private boolean like;   //点赞
    private boolean collect;   //收藏

    public CollectNewsInfoDao() {
    }

    /**
     * Copies the NewsInfo fields that have columns. prise_num and create_Time are not copied and
     * stay null, and id keeps its default until the row is saved.
     */
    public CollectNewsInfoDao(NewsInfo mNewsInfo) {
        this.news_id = mNewsInfo.news_id;
        this.news_title = mNewsInfo.news_title;
        this.news_img_url = mNewsInfo.news_img_url;
        this.news_imgs = listSwitchStr(mNewsInfo.news_imgs);
        this.detail_url = mNewsInfo.detail_url;
        this.look_num = mNewsInfo.look_num;
        this.categroy_id = mNewsInfo.categroy_id;
        this.news_type = mNewsInfo.news_type;
        this.commendNum = mNewsInfo.commendNum;
        this.like = mNewsInfo.like;
        this.collect = mNewsInfo.collect;
    }

    /**
     * Appends each url followed by a comma, so [a, b] becomes "a,b,". A null or empty list gives
     * "". A URL that itself contains a comma would come back from getImageInfoList as two entries.
     */
    private String listSwitchStr(List<ImageInfo> imgInfos) {
        StringBuilder builder = new StringBuilder();
        String s = "";
        if (imgInfos != null && imgInfos.size() > 0) {
            for (ImageInfo info : imgInfos) {
                builder.append(info.url + ",");
            }
            s = builder.toString();
        }
        return s;
    }

    /**
     * Reverses listSwitchStr. String.split drops trailing empty strings, so "a,b," gives two
     * ImageInfo entries, not three, while "a,,b" gives an empty url in the middle. Null or ""
     * gives an empty list, never null.
     */
    public List<ImageInfo> getImageInfoList(String imgStrins) {
        List<ImageInfo> listInfos = new ArrayList<>();
        if (!TextUtils.isEmpty(imgStrins)) {
            String[] strArrs = imgStrins.split(",");
            if (strArrs != null && strArrs.length > 0) {
                for (int i = 0; i < strArrs.length; i++) {
                    ImageInfo info = new ImageInfo();
                    info.url = strArrs[i];
                    listInfos.add(info);
                }
            }
        }
        return listInfos;
    }

    /**
     * Builds a new NewsInfo from the stored columns and turns the image string back into a list.
     * prise_num and create_Time are not carried over, so both are lost on a round trip through
     * this class.
     */
    public NewsInfo getNewsInfo() {
        NewsInfo mNewsInfo = new NewsInfo();
        mNewsInfo.news_id = this.news_id;
        mNewsInfo.news_title = this.news_title;
        mNewsInfo.news_img_url = this.news_img_url;
        mNewsInfo.news_imgs = getImageInfoList(this.news_imgs);
        mNewsInfo.detail_url = this.detail_url;
        mNewsInfo.look_num = this.look_num;
        mNewsInfo.categroy_id = this.categroy_id;
        mNewsInfo.news_type = this.news_type;
        mNewsInfo.commendNum = this.commendNum;
        mNewsInfo.like = this.like;
        mNewsInfo.collect = this.collect;
        return mNewsInfo;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getNews_img_url() {
        return news_img_url;
    }

    public void setNews_img_url(String news_img_url) {
        this.news_img_url = news_img_url;
    }

    public String getCommendNum() {
        return commendNum;
    }

    public void setCommendNum(String commendNum) {
        this.commendNum = commendNum;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getLook_num() {
        return look_num;
    }

    public void setLook_num(String look_num) {
        this.look_num = look_num;
    }

    public String getCategroy_id() {
        return categroy_id;
    }

    public void setCategroy_id(String categroy_id) {
        this.categroy_id = categroy_id;
    }

    public String getNews_imgs() {
        return news_imgs;
    }

    public void setNews_imgs(String news_imgs) {
        this.news_imgs = news_imgs;
    }

    public String getPrise_num() {
        return prise_num;
    }

    public void setPrise_num(String prise_num) {
        this.prise_num = prise_num;
    }

    public String getCreate_Time() {
        return create_Time;
    }

    public void setCreate_Time(String create_Time) {
        this.create_Time = create_Time;
    }

    /**
     * LitePal uses this field as the row's primary key.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getNews_type() {
        return news_type;
    }

    public void setNews_type(String news_type) {
        this.news_type = news_type;
    }

    /**
     * Prints every field, including the data list.
     */
    @Override
    public String toString() {
        return "CollectNewsInfoDao{" +
                "data=" + data +
                ", id=" + id +
                ", news_id='" + news_id + '\'' +
                ", news_title='" + news_title + '\'' +
                ", news_img_url='" + news_img_url + '\'' +
                ", prise_num='" + prise_num + '\'' +
                ", create_Time='" + create_Time + '\'' +
                ", news_type='" + news_type + '\'' +
                ", commendNum='" + commendNum + '\'' +
                ", detail_url='" + detail_url + '\'' +
                ", look_num='" + look_num + '\'' +
                ", categroy_id='" + categroy_id + '\'' +
                ", news_imgs='" + news_imgs + '\'' +
                ", like=" + like +
                ", collect=" + collect +
                '}';
    }
}
