/*
 * Shows one video's detail screen. It plays the video in an NEVideoView sized to 16:9, and one
 * XListView lists the detail info, related videos and comments. onCreate reads the VideoInfo and
 * flag from the intent extras. initData then sends detail, comment and related-video requests,
 * whose callbacks fill videoDetailInfo, commentList and mRelatedList and call updateListView.
 * Picking an episode or related video overwrites fields of videoInfo and runs initData again, so
 * that one object keys every request, share and history entry. Praise, collect and reply need a
 * logged-in user, and orientation changes resize the player and hide or show the comment bar.
 */
package com.torsarex.ylyq.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsarex.ylyq.R;
import com.torsarex.ylyq.adapter.VideoListViewAdapter;
import com.torsarex.ylyq.adapter.VideoNoEpisodeListViewAdapter;
import com.torsarex.ylyq.db.dao.CollectOriDao;
import com.torsarex.ylyq.db.dao.HistoryInfoDao;
import com.torsarex.ylyq.engine.requests.RequestCollectManager;
import com.torsarex.ylyq.engine.requests.RequestNewsCommentManager;
import com.torsarex.ylyq.engine.requests.RequestNewsCommentReplyManager;
import com.torsarex.ylyq.engine.requests.RequestPraiseManager;
import com.torsarex.ylyq.engine.requests.RequestRelatedVideoManager;
import com.torsarex.ylyq.engine.requests.RequestVideoDetailManager;
import com.torsarex.ylyq.imp.OnAddCollectCallback;
import com.torsarex.ylyq.imp.OnNewsCommentCallback;
import com.torsarex.ylyq.imp.OnNewsCommentEditIconClickListener;
import com.torsarex.ylyq.imp.OnNewsCommentReplyCallback;
import com.torsarex.ylyq.imp.OnPriseCallback;
import com.torsarex.ylyq.imp.OnRelatedVideoRequestCallback;
import com.torsarex.ylyq.imp.OnVideoDetailRequestCallback;
import com.torsarex.ylyq.model.NewsCommentInfo;
import com.torsarex.ylyq.model.RelatedVideoInfo;
import com.torsarex.ylyq.model.VideoDetailInfo;
import com.torsarex.ylyq.model.VideoEpisode;
import com.torsarex.ylyq.model.VideoInfo;
import com.torsarex.ylyq.model.manager.ChangyanSdkManager;
import com.valratro.pulltorefresh.view.XListView;
import com.torsarex.ylyq.tools.DisplayUtils;
import com.torsarex.ylyq.tools.Logger;
import com.torsarex.ylyq.tools.NetworkUtils;
import com.torsarex.ylyq.tools.ToastUtil;
import com.torsarex.ylyq.tools.UserUtils;
import com.torsarex.ylyq.view.NEMediaController;
import com.torsarex.ylyq.view.NEVideoView;
import com.torsarex.ylyq.view.NewsCommentReplyPopupWindow;
import com.torsarex.ylyq.view.VideoChoiceView;
import com.netease.neliveplayer.NEMediaPlayer;
import com.umeng.socialize.bean.CustomPlatform;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.facebook.controller.UMFacebookHandler;
import com.umeng.socialize.facebook.media.FaceBookShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.TwitterShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * This single object is the listener for every request manager, both list adapters, the reply
 * popup, the media controller's screen buttons and the decor view's layout changes, so all
 * asynchronous results and clicks come back here.
 */
public class VideoDetailActivity extends BaseActivity implements XListView.IXListViewListener,
        VideoNoEpisodeListViewAdapter.OnViewClickCallback, OnVideoDetailRequestCallback, OnRelatedVideoRequestCallback,
        OnAddCollectCallback, VideoListViewAdapter.OnViewClickCallback,
        OnNewsCommentCallback, OnNewsCommentReplyCallback, View.OnClickListener, OnNewsCommentEditIconClickListener, ViewTreeObserver.OnGlobalLayoutListener, NEMediaController.ManagerScreenCallback, OnPriseCallback{

    public static final String TAG = VideoDetailActivity.class.getName();

    // UMeng分享
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    /**
     * Deserialized from the "VideoInfo" extra. Its id, catayId and userId key the three requests,
     * and episode or related-video clicks overwrite its fields in place rather than replacing it.
     */
    private VideoInfo videoInfo;
    /**
     * Set from the first detail entry on success and read later by the runnable that starts
     * playback on the UI thread.
     */
    private String videoUrl;
    private String shareUrl;
    private XListView xListView;
    public NEVideoView mVideoView;
    /**
     * Taken from the "flag" extra and passed unchanged to every detail request.
     */
    private String flag;

    /**
     * Not changed anywhere shown. It is passed to the view and gates both the pause in onPause and
     * the restart in onResume.
     */
    private boolean pauseInBackgroud = true;
    /**
     * Used only in onCreate, to set the log level and log the version; playback itself goes
     * through mVideoView.
     */
    NEMediaPlayer mMediaPlayer = new NEMediaPlayer();
    private NEMediaController mMediaController;

    private VideoListViewAdapter videoListViewAdapter;
    private VideoNoEpisodeListViewAdapter videoNoEpisodeListViewAdapter;

    private RequestVideoDetailManager mRequestVideoDetailManager;
    private RequestRelatedVideoManager mRequestRelatedVideoManager;
    /**
     * Both adapters are given this same list object, so results are copied into it with clear and
     * addAll instead of replacing the reference.
     */
    private ArrayList<RelatedVideoInfo> mRelatedList = new ArrayList<RelatedVideoInfo>();

    private RequestNewsCommentManager mRequestNewsCommentManager;
    /**
     * Shared with both adapters like mRelatedList. onNewsCommentReplySuccess also inserts into it
     * directly so a new comment shows without a reload.
     */
    private List<NewsCommentInfo> commentList = new ArrayList<NewsCommentInfo>();

    private RequestNewsCommentReplyManager mRequestNewsCommentReplyManager;

    private EditText replyEdit;
    /**
     * The text captured when a reply is sent, read back in onNewsCommentReplySuccess to build the
     * local comment entry.
     */
    private String replyStr;
    /**
     * Set by editIconClick when a comment is passed. While it holds an id, replyComment sends a
     * reply to that comment instead of a top-level comment.
     */
    private NewsCommentInfo mReplyedCommentInfo;

    /**
     * Assigned in addOnSoftKeyBoardVisibleListener on each onResume and measured in
     * onGlobalLayout.
     */
    private View decorView;
    private TextView comment;
    /**
     * Created in initData and used by collectVideo to add a collection, so collectVideo relies on
     * initData having run first.
     */
    private RequestCollectManager mRequestCheckCollectManager;
    /**
     * The one instance both adapters hold. Detail results are merged into it with updateInfo so
     * the adapters see them without being rebuilt.
     */
    private VideoDetailInfo videoDetailInfo = new VideoDetailInfo();
    private NewsCommentReplyPopupWindow replyPop;

    private RelativeLayout commentLayout;

    private RequestPraiseManager mRequestPraiseManager;

    private View mBuffer;

    private VideoChoiceView mVideoChoiceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extras must exist and carry a "VideoInfo" serializable; the field reads below and in
        // initData dereference it directly.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        videoInfo = (VideoInfo)bundle.getSerializable("VideoInfo");
        flag = bundle.getString("flag");
        setContentView(R.layout.activity_video_detail);
        replyPop = new NewsCommentReplyPopupWindow(this, this);

        comment = (TextView)findViewById(R.id.reply_text);
        commentLayout = (RelativeLayout)findViewById(R.id.comment_layout);
        comment.setOnClickListener(this);

        replyEdit = replyPop.getReplyEdit();

        // Registering this activity as the controller's screen callback routes its full-screen and
        // fit-screen buttons to setFullScreen and setFitScreen.
        mMediaController = new NEMediaController(this);
        mMediaController.setScreen(this);

        mVideoView = (NEVideoView)findViewById(R.id.video_player);
        mVideoView.setBufferStrategy(1);
        mVideoView.setVideoScalingMode(1);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setVideoScalingMode(1);
        mVideoView.setMediaType("videoondemand");
        mVideoView.setHardwareDecoder(false);
        mVideoView.setPauseInBackground(pauseInBackgroud);
        // Portrait size is the full screen width at 16:9. For example, width 1080 gives 1080 * 9 /
        // 16 = 607 after integer division.
        int width = DisplayUtils.getScreenWidth(this);
        int height = width * 9 /16;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoView.getLayoutParams();
        params.height = height;
        params.width = width;
        mVideoView.setLayoutParams(params);

        mMediaPlayer.setLogLevel(0);
        Log.i(TAG, "Version = " + mMediaPlayer.getVersion());

        xListView = (XListView) findViewById(R.id.video_detail_listview);
        // Both pull directions are off, which is why onRefresh and onLoadMore are left empty.
        xListView.setPullLoadEnable(false);
        xListView.setPullRefreshEnable(false);

        findViewById(R.id.icon_back).setOnClickListener(this);
        // 初始化相关网络请求
        mRequestNewsCommentReplyManager = new RequestNewsCommentReplyManager();

        // initData only starts asynchronous requests. The history entry below is saved once per
        // activity creation, not again when the user switches episode or related video.
        initData();

        setLookHistory();
    }

    /**
     * Runs each time the share button is pressed, so every share registers its handlers again and
     * builds content from the current videoInfo. detail_url is filled in by
     * onVideoDetailRequestSuccess, so before the first detail result the share uses whatever
     * detail_url came in the extra.
     */
    private void initShare(){
        // 微信
        UMWXHandler mWxHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        mWxHandler.addToSocialSDK();
        WeiXinShareContent mWeixinEntity = new WeiXinShareContent();
        mWeixinEntity.setShareContent(videoInfo.name);
        mWeixinEntity.setTitle("中華微視");
        mWeixinEntity.setTargetUrl(videoInfo.detail_url);
        //图片媒体
        UMImage mImage = new UMImage(this, videoInfo.video_img);
        mWeixinEntity.setShareImage(mImage);
        mController.setShareMedia(mWeixinEntity);

        // 微信圈
        UMWXHandler mWxCircleHandler = new UMWXHandler(this, "YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        mWxCircleHandler.setToCircle(true);//分享到朋友圈
        mWxCircleHandler.addToSocialSDK();
        CircleShareContent mCircleEntity = new CircleShareContent();
        mCircleEntity.setShareContent(videoInfo.name);
        mCircleEntity.setTitle(videoInfo.name);
        mCircleEntity.setShareImage(new UMImage(this, videoInfo.video_img));
        mCircleEntity.setTargetUrl(videoInfo.detail_url);
        mController.setShareMedia(mCircleEntity);

        //facebook
        UMFacebookHandler mFacebookHandler = new UMFacebookHandler(this);
        mFacebookHandler.addToSocialSDK();
        FaceBookShareContent faceBookShareContent = new FaceBookShareContent();
        faceBookShareContent.setTitle("中華微視");
        faceBookShareContent.setShareImage(new UMImage(this, videoInfo.video_img));
        faceBookShareContent.setShareContent(videoInfo.name);
        faceBookShareContent.setTargetUrl(videoInfo.detail_url);
        mController.setShareMedia(faceBookShareContent);

        // Twitter is enabled through supportAppPlatform with the name followed directly by the URL
        // as its text, the same text the Twitter content below uses.
        mController.getConfig().supportAppPlatform(this,
                SHARE_MEDIA.TWITTER, videoInfo.name + videoInfo.detail_url,true);
        TwitterShareContent twitter = new TwitterShareContent();
        twitter.setTitle("中華微視");
        twitter.setTargetUrl(videoInfo.detail_url);
        twitter.setAppWebSite(videoInfo.detail_url);
        twitter.setShareContent(videoInfo.name + videoInfo.detail_url);
        twitter.setShareImage(new UMImage(this, videoInfo.video_img));
        mController.setShareMedia(twitter);

        // 新浪
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setTitle("中華微視");
        sinaShareContent.setTargetUrl(videoInfo.detail_url);
        sinaShareContent.setShareContent(videoInfo.name + videoInfo.detail_url);
        sinaShareContent.setShareImage(new UMImage(this, videoInfo.video_img));
        mController.setShareMedia(sinaShareContent);

        // 复制链接
        CustomPlatform mCopyPlatform = new CustomPlatform("copy_link", "复制链接",
                R.drawable.umeng_socialize_copy);
        // The listener reads videoInfo.detail_url when it is clicked, not when it is built, so it
        // copies the URL of the video showing at that moment as plain text.
        mCopyPlatform.mClickListener = new SocializeListeners.OnSnsPlatformClickListener() {
            /**
             * @param context        context是调用sdk时传入的context
             * @param sHareEntity 各个平台分享代码及样式类设置的内容保存的集合
             * @param uMsnsPostListener        uMsnsPostListener是分享的回调
             */
            @Override
            public void onClick(Context context,
                                SocializeEntity sHareEntity,
                                SocializeListeners.SnsPostListener uMsnsPostListener) {

                ToastUtil.showToast(VideoDetailActivity.this,"複製鏈接成功");
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); //获取系统剪贴板
                ClipData clip = ClipData.newPlainText(null, videoInfo.detail_url);
                cmb.setPrimaryClip(clip);
            }
        };
        // Only adds the custom copy-link entry. The removePlatform and setPlatformOrder calls that
        // follow decide which platforms the share panel lists and in what order.
        mController.getConfig().addCustomPlatform(mCopyPlatform);

        // 配置需要分享的相关平台
        mController.getConfig().removePlatform(SHARE_MEDIA.DOUBAN,SHARE_MEDIA.SMS,SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE
                ,SHARE_MEDIA.TENCENT,SHARE_MEDIA.RENREN,SHARE_MEDIA.EVERNOTE,SHARE_MEDIA.FLICKR,SHARE_MEDIA.FOURSQUARE
                ,SHARE_MEDIA.GOOGLEPLUS,SHARE_MEDIA.INSTAGRAM);

        // 平台定位
        mController.getConfig().setPlatformOrder(SHARE_MEDIA.FACEBOOK, SHARE_MEDIA.TWITTER , SHARE_MEDIA.SINA,
                SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.GENERIC);
    }
    /**
     * Hands the result to the SSO handler registered for this requestCode, if any, so a sign-in
     * started from the share panel can complete. Results with no matching handler are only passed
     * to the base class.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** SSO授权回调 */
        super.onActivityResult(requestCode, resultCode, data);
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * Each manager is created once and reused. Every call sends a detail request, a comment-list
     * request keyed by catayId and id, and a related-video request keyed by userId. The answers
     * can come in any order, and each success calls updateListView, so one load refreshes the list
     * up to three times.
     */
    private void initData() {
        if (mRequestCheckCollectManager == null) {
            mRequestCheckCollectManager = new RequestCollectManager();
        }

        if (mRequestVideoDetailManager == null) {
            mRequestVideoDetailManager = new RequestVideoDetailManager();
        }
        mRequestVideoDetailManager.getVideoDetail(this, videoInfo.id, flag, this);

        if (mRequestNewsCommentManager == null) {
            mRequestNewsCommentManager = new RequestNewsCommentManager();
        }
        mRequestNewsCommentManager.getCommentList(this, videoInfo.catayId, videoInfo.id, this);

        if (mRequestRelatedVideoManager == null) {
            mRequestRelatedVideoManager = new RequestRelatedVideoManager();
        }

        mRequestRelatedVideoManager.getRelatedVideo(this, videoInfo.userId, this);
    }

    private void setLookHistory() {
        // Stores the video as it was when the screen opened, through LitePal's save on the DAO
        // built from videoInfo.
        new HistoryInfoDao(videoInfo).save();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the base class has handled back. The back icon reaches this path too, through
        // onClick.
        mVideoView.release_resource();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Applies the same sizes as setFullScreen and setFitScreen but requests no orientation.
        // Orientations other than landscape and portrait leave the layout unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            int height = DisplayUtils.getScreenHeight(this) -20;
            // A screen height of 1080 gives 1060 tall and 1060 * 16 / 9 = 1884 wide, rounded down
            // by integer division. Keep this in step with setFullScreen.
            int width = height * 16 /9;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoView.getLayoutParams();
            params.width = width;
            params.height = height;
            mVideoView.setLayoutParams(params);
            commentLayout.setVisibility(View.GONE);
            Logger.i(Configuration.class.getSimpleName(), newConfig.orientation + "");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            int width = DisplayUtils.getScreenWidth(this);
            int height = width * 9 / 16;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoView.getLayoutParams();
            params.height = height;
            params.width = width;
            mVideoView.setLayoutParams(params);
            commentLayout.setVisibility(View.VISIBLE);
            Logger.i(Configuration.class.getSimpleName(), newConfig.orientation + "");
        }
    }

    @Override
    protected void onPause() {
        // Pausing before super.onPause stops playback as soon as the screen leaves the foreground.
        if (pauseInBackgroud == true) {
            mVideoView.pause();
        }
        super.onPause();
    }


    @Override
    protected void onResume() {
        if (pauseInBackgroud == true) {
            // Playback restarts only when the view does not report itself paused.
            if (mVideoView.isPaused() != true) {
                mVideoView.start();
            }
        }
        super.onResume();

        // Registered here rather than in onCreate, and decorView is fetched again each time before
        // it is used.
        addOnSoftKeyBoardVisibleListener();
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onViewClick(View view, int postion) {
        // The click's view id picks the action. The position is used only in the toast for a
        // list-item click.
        switch (view.getId()) {
            case R.id.video_adapter_listview:
                ToastUtil.showToast(VideoDetailActivity.this, "点击位置为：" + postion);
                break;
            case R.id.video_detail_praise:
                prise();
                break;
            case R.id.video_detail_collect:
                collectVideo();
                break;
            case R.id.video_detail_share:
                // The share content is rebuilt just before the panel opens, so it reflects the
                // current videoInfo.
                initShare();
                mController.openShare(VideoDetailActivity.this, false);
                break;
        }
    }

    /**
     * Sends vod_id from the last detail response, so it has to come after a detail result. A user
     * who is not logged in gets a toast and no request.
     */
    private void prise() {
        if (mRequestPraiseManager == null) {
            mRequestPraiseManager = new RequestPraiseManager();
        }

        if (UserUtils.isLogin()) {
            mRequestPraiseManager.prise(this, "3", videoDetailInfo.vod_id, UserUtils.getUserInfo().getUser_id(), this);
        } else {
            ToastUtil.showToast(this, getString(R.string.login_first));
        }
    }

    /**
     * Same login rule as prise. The request goes through the manager created in initData, with
     * vod_id from the last detail result.
     */
    private void collectVideo() {
        if (!UserUtils.isLogin()) {
            ToastUtil.showToast(this, R.string.login_first);
        } else {
            mRequestCheckCollectManager.addCollect(this, UserUtils.getUserInfo().getUser_id(), "3", videoDetailInfo.vod_id, this);
        }
    }

    /**
     * Switches to the episode at pos by overwriting only videoInfo's id and image, then reloads.
     * name, catayId and userId stay those of the current video, so the comment and related
     * requests keep the same category and user.
     */
    @Override
    public void onVideoEpisodeItemClick(View v, int pos) {
        VideoEpisode info = videoDetailInfo.dataList.get(pos);
        videoInfo.id = info.id;
        videoInfo.video_img = info.imgUrl;
        initData();
    }

    /**
     * Copies five fields from the related entry into videoInfo and reloads. detail_url keeps its
     * old value until the new detail result arrives.
     */
    @Override
    public void onVideoItemClick(View v, int pos) {
        RelatedVideoInfo info = mRelatedList.get(pos);
        videoInfo.id = info.id;
        videoInfo.name = info.name;
        videoInfo.video_img = info.video_img;
        videoInfo.catayId = info.catayId;
        videoInfo.userId = info.userId;
        initData();
    }

    @Override
    public void onAddCollectSuccess(boolean isCollect) {
        if (videoInfo != null) {
            if (isCollect == true) {
                videoInfo.isChecked = true;
                videoDetailInfo.isCollect = true;
                CollectOriDao collectDao = new CollectOriDao(videoInfo);
                collectDao.save();
                ToastUtil.showToast(this, getString(R.string.collect_success));
            } else {
                videoInfo.isChecked = false;
                videoDetailInfo.isCollect = false;
                DataSupport.deleteAll(CollectOriDao.class, "vedio_id=?", videoInfo.id);
                ToastUtil.showToast(this, getString(R.string.cancel_collect));
            }
            // Refreshes the list so the collect state shown follows videoDetailInfo.isCollect.
            updateListView();
        }
    }

    @Override
    public void onAddCollectFail(int errCode, String msg) {
        cancelProgressDialog();

        // An error code of 300 shows the server's msg; any other code shows the generic
        // collect-failure string.
        if (300 == errCode) {
            ToastUtil.showToast(this, msg);
        } else {
            ToastUtil.showToast(this, getString(R.string.collect_fail));
        }
    }

    @Override
    public void onVideoDetailRequestSuccess(VideoDetailInfo info) {
        // videoDetailInfo is updated in place because the adapters hold this object. Precondition:
        // info.dataList has at least one entry. The first entry's url is played and its detail_url
        // is kept as shareUrl, and in videoInfo, where the share reads it.
        videoDetailInfo.updateInfo(info);
        videoUrl = info.dataList.get(0).url;
        shareUrl = info.dataList.get(0).detail_url;
        videoInfo.detail_url = shareUrl;
        // Playback and the list refresh are posted to the UI thread. Setting a new path and
        // starting again is how a switch to another episode or related video changes what plays.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVideoView.setVideoPath(videoUrl);
                mVideoView.requestFocus();
                mVideoView.start();
                updateListView();
            }
        });
    }

    @Override
    public void onVideoDetailRequestFail(int errCode, String msg) {
        cancelProgressDialog();

        // cancelProgressDialog runs before the toast is posted, so the dialog is dismissed even
        // when the toast is delayed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (300 == errCode) {
                    ToastUtil.showToast(VideoDetailActivity.this, getString(R.string.net_error));
                } else {
                    ToastUtil.showToast(VideoDetailActivity.this, getString(R.string.net_error));
                }
            }
        });
    }

    @Override
    public void onRelatedVideoRequestSuccess(List<RelatedVideoInfo> infoList) {
        // Copied into the shared list before the refresh is posted, so the adapter reads the new
        // entries when it updates.
        mRelatedList.clear();
        mRelatedList.addAll(infoList);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateListView();
            }
        });
    }

    @Override
    public void onRelatedVideoRequestFail(int errCode, String msg) {
    }

    @Override
    public void onNewsCommentSuccess(List<NewsCommentInfo> listInso) {
        cancelProgressDialog();

        // Clearing and refilling happen inside the posted runnable, together with the refresh, on
        // the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                commentList.clear();
                commentList.addAll(listInso);
                updateListView();
            }
        });
    }

    @Override
    public void onNewsCommentFail(int errCode, String msg) {
        cancelProgressDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errCode == 300) {
                    ToastUtil.showToast(VideoDetailActivity.this, msg);
                } else {
                    ToastUtil.showToast(VideoDetailActivity.this, getString(R.string.net_error));
                }
            }
        });
    }

    @Override
    public void onNewsCommentReplySuccess(boolean isReply, String id) {
        cancelProgressDialog();

        ToastUtil.showToast(this, getString(R.string.comment_success));
        NewsCommentInfo info = new NewsCommentInfo();
        info.categoryId = videoInfo.catayId;
        info.contentId = videoInfo.id;
        info.title = videoInfo.name;
        info.id = id;
        info.userId = UserUtils.getUserInfo().getUser_id();
        info.name = UserUtils.getUserInfo().getUser_name();
        info.createDate = getString(R.string.just);
        info.headUrl = UserUtils.getUserInfo().getUser_img();
        // A reply is placed right after its parent comment by insertReplyInfo; a top-level comment
        // goes to index 0, the top of the list.
        if (isReply) {
            // The text is the one replyComment sent: closing the popup clears replyEdit.
            info.content = replyStr;
            info.replyId = mReplyedCommentInfo.id;
            // Clearing the field after a success means the next popup starts empty.
            replyEdit.setText("");
            insertReplyInfo(info);
        } else {
            info.content = replyStr;
            replyEdit.setText("");
            commentList.add(0, info);
        }
        updateListView();
    }

    @Override
    public void onNewsCommentReplyFail(int errCode, String msg) {
        cancelProgressDialog();

        // Like the other failure callbacks, code 300 shows the server's message and any other code
        // shows a fixed string.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (errCode == 300) {
                    ToastUtil.showToast(VideoDetailActivity.this, msg);
                } else {
                    ToastUtil.showToast(VideoDetailActivity.this, getString(R.string.comment_fail_try_again));
                }
            }
        });
    }

    private void updateListView() {
        // Exactly one episode selects the no-episode adapter. A null list, an empty list or
        // several episodes select VideoListViewAdapter. Each adapter is built once and only
        // refreshed afterwards, using the same videoDetailInfo, mRelatedList and commentList
        // objects it was given, and attached whenever the list shows the other one.
        if (videoDetailInfo != null && videoDetailInfo.dataList != null &&
                videoDetailInfo.dataList.size() == 1) {
            if (videoNoEpisodeListViewAdapter == null) {
                videoNoEpisodeListViewAdapter = new VideoNoEpisodeListViewAdapter(this, videoDetailInfo,
                        mRelatedList, commentList);
                videoNoEpisodeListViewAdapter.setOnViewClickCallback(this);
                videoNoEpisodeListViewAdapter.setOnNewsCommentEditIconClickListener(this);
            } else {
                videoNoEpisodeListViewAdapter.update();
            }
            attachAdapter(videoNoEpisodeListViewAdapter);
        } else {
            if (videoListViewAdapter == null) {
                videoListViewAdapter = new VideoListViewAdapter(this, videoDetailInfo,
                        mRelatedList, commentList);
                videoListViewAdapter.setOnViewClickCallback(this);
                videoListViewAdapter.setOnNewsCommentEditIconClickListener(this);
            } else {
                videoListViewAdapter.update();
            }
            attachAdapter(videoListViewAdapter);
        }
    }

    private void attachAdapter(ListAdapter adapter) {
        // With its header and footer the list wraps what it was given.
        HeaderViewListAdapter attached = (HeaderViewListAdapter) xListView.getAdapter();
        // setAdapter is called only when nothing is attached or the other adapter is wrapped, so
        // refreshing the adapter already shown does not call setAdapter again.
        if (attached == null || attached.getWrappedAdapter() != adapter) {
            xListView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.icon_back:
                onBackPressed();
                break;
            case R.id.reply_text:
                // The reply bar at the bottom opens the Changyan comment screen for this video's
                // id and name instead of the local reply popup.
                ChangyanSdkManager.getInstance(this).startCommentActivity(this,videoInfo.id,videoInfo.name);
                break;
            case R.id.send_reply:
                // send_reply starts replyComment, which reads the popup's EditText.
                replyComment();
                break;
            default:
                break;
        }
    }

    @Override
    public void editIconClick(NewsCommentInfo info, int pos) {
        // Opens the popup at the bottom centre of the root view, then forces focus onto the
        // EditText and shows the keyboard.
        replyPop.showAtLocation(getRootView(VideoDetailActivity.this),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        replyEdit.setFocusable(true);
        replyEdit.setFocusableInTouchMode(true);
        replyEdit.requestFocus();
        replyPop.setSoftInputMode(4194304);
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(replyEdit, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_NOT_ALWAYS);
        // A null info keeps whatever reply target was set before, so the next send goes to that
        // comment.
        if (info != null) {
            mReplyedCommentInfo = info;
        }
    }

    @Override
    public void onGlobalLayout() {
        // The visible frame shrinks while the keyboard is open. With a decor height of 1920 the
        // limit is 1920 / 3 * 2 = 1280, so a visible height of 1800 closes the popup and 1000
        // keeps it open.
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int screenHight = r.bottom - r.top;
        int hight = decorView.getHeight();
        // 可见区域超过三分之二时视为软键盘已收起，关闭回复框
        if (screenHight > hight / 3 * 2) {
            if (replyPop.isShowing()) {
                replyPop.dismiss();
            }
        }
    }

    private void addOnSoftKeyBoardVisibleListener() {
        // The decor view is fetched here so onGlobalLayout can compare the visible frame with the
        // full window height.
        decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private void replyComment() {
        // The checks run in order: network, then empty text, then login. Each failure shows a
        // toast and sends nothing, and replyStr is stored only once the network check passes.
        if (!NetworkUtils.isNetworkAvaliable(this)) {
            ToastUtil.showToast(this, R.string.net_error);
        } else {
            replyStr = replyEdit.getText().toString();
            if (TextUtils.isEmpty(replyStr)) {
                ToastUtil.showToast(this, getString(R.string.reply_is_null));
            } else {
                if (UserUtils.isLogin()) {
                    showProgressDialog(getString(R.string.commenting));
                    // A target with an id sends a reply to it. Otherwise an empty string is sent
                    // as the reply id, which makes a top-level comment.
                    if (mReplyedCommentInfo != null && mReplyedCommentInfo.id != null) {
                        mRequestNewsCommentReplyManager.replyCommentList(this,
                                videoInfo.catayId, videoInfo.id, videoInfo.name,
                                UserUtils.getUserInfo().getUser_id(),
                                UserUtils.getUserInfo().getUser_name(),
                                mReplyedCommentInfo.id, replyStr, UserUtils.getUserInfo().getUser_img(), this);
                    } else {
                        mRequestNewsCommentReplyManager.replyCommentList(this,
                                videoInfo.catayId, videoInfo.id, videoInfo.name,
                                UserUtils.getUserInfo().getUser_id(),
                                UserUtils.getUserInfo().getUser_name(),
                                "", replyStr, UserUtils.getUserInfo().getUser_img(), this);
                    }
                } else {
                    ToastUtil.showToast(this, R.string.login_first);
                }
            }
        }
    }

    /**
     * Puts the reply right after the first comment whose id equals replyId. For example, [A, B, C]
     * with replyId equal to B's id becomes [A, B, R, C]. A later reply to B lands before R, and if
     * no id matches, the reply is not added.
     */
    private void insertReplyInfo(NewsCommentInfo replyInfo) {
        for (int i = 0; i < commentList.size(); i++) {
            NewsCommentInfo mInfo = commentList.get(i);
            if (!TextUtils.isEmpty(mInfo.id)
                    && !TextUtils.isEmpty(replyInfo.replyId)
                    && mInfo.id.equals(replyInfo.replyId)) {
                commentList.add(i+1, replyInfo);
                break;
            }
        }
    }

    @Override
    public void setFullScreen(Boolean isFull) {
        // Requests landscape and sizes the player at once instead of waiting for
        // onConfigurationChanged, which applies the same size if it is delivered. isFull is not
        // read.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        int height = DisplayUtils.getScreenHeight(this) -20;
        int width = height * 16 /9;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoView.getLayoutParams();
        params.width = width;
        params.height = height;
        mVideoView.setLayoutParams(params);
        commentLayout.setVisibility(View.GONE);
    }

    @Override
    public void setFitScreen(Boolean isFull) {
        // The portrait counterpart of setFullScreen: it requests portrait, sizes the player as in
        // onCreate and shows the comment bar again. isFull is not read.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        int width = DisplayUtils.getScreenWidth(this);
        int height = width * 9 / 16;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mVideoView.getLayoutParams();
        params.height = height;
        params.width = width;
        mVideoView.setLayoutParams(params);
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPriseSuccess(boolean isPirce) {
        if (videoDetailInfo != null) {
            if (isPirce == true) {
                videoDetailInfo.isLike = true;
                ToastUtil.showToast(this, getString(R.string.prise));
            } else {
                videoDetailInfo.isLike = false;
                ToastUtil.showToast(this, getString(R.string.cancel_prise));
            }
            updateListView();
        }
    }

    @Override
    public void onPriseFail(int errCode, String errMsg) {
        // Code 300 shows the server's errMsg, and any other code shows a fixed failure string.
        if (300 == errCode) {
            ToastUtil.showToast(this, errMsg);
        } else {
            ToastUtil.showToast(this, getString(R.string.collect_fail));
        }
    }
}
