/*
 * Every endpoint is BASE_URL followed by a fixed path, built once when the class loads. The
 * property must therefore be set before any field here is first read, and later changes to it have
 * no effect. BASE_URL has to end with a slash, because paths are appended directly to it and
 * QiniuManager cuts off its last character to get the upload host.
 */
package com.torsarex.ylyq.app.config;

/**
 * The server's addresses. The base URL comes from the system property {@code ylyq.server}
 * (the tests and the start point it at the server stand-in on this machine).
 */
public class NetConfig {

    public static final String BASE_URL = System.getProperty("ylyq.server", "http://127.0.0.1:8080/");

    /**
     * Each constant below is BASE_URL plus a path. The path string, not the field name, is what
     * gets requested. Renaming a field leaves every request unchanged, while editing a string
     * changes that endpoint's URL.
     */
    public static final String URL_ACCOUNT_LOGIN = BASE_URL + "account_login";
    public static final String URL_CODE_LOGIN = BASE_URL + "code_login";
    public static final String URL_FIND_PWD = BASE_URL + "find_pwd";
    public static final String URL_LOGOUT = BASE_URL + "logout";
    public static final String URL_MODIFY_PWD = BASE_URL + "modify_pwd";
    public static final String URL_REGISTER = BASE_URL + "register";
    /**
     * The mixed case appears only in the field name; the path this constant builds is all lower
     * case like the others.
     */
    public static final String URL_Get_VERIFY_CODE = BASE_URL + "get_verify_code";
    public static final String URL_MODIFY_USER_INFO = BASE_URL + "modify_user_info";
    public static final String URL_COUNTRY_PHONE = BASE_URL + "country_phone";
    public static final String URL_CATEGORY = BASE_URL + "category";
    public static final String URL_NEWS_LIST = BASE_URL + "news_list";
    public static final String URL_NEWS_BANNER = BASE_URL + "news_banner";
    public static final String URL_NEWS_AD = BASE_URL + "news_ad";
    public static final String URL_NEWS_SEARCH_LIST = BASE_URL + "news_search_list";
    public static final String URL_NEWS_HOT_SEARCH_HITORY = BASE_URL + "news_hot_search_hitory";
    public static final String URL_NEWS_COMMEND_NUM = BASE_URL + "news_commend_num";
    public static final String URL_NEWS_PRISE = BASE_URL + "news_prise";
    public static final String URL_COMMENT_LIST = BASE_URL + "comment_list";
    public static final String URL_COMMENT_REPLY = BASE_URL + "comment_reply";
    public static final String URL_ZHUAN_TI = BASE_URL + "zhuan_ti";
    public static final String URL_CHECK_COLLECT = BASE_URL + "check_collect";
    public static final String URL_ADD_COLLECT = BASE_URL + "add_collect";
    public static final String URL_CANCEL_COLLECT = BASE_URL + "cancel_collect";
    public static final String URL_SEARCH_COLLECT = BASE_URL + "search_collect";
    public static final String URL_VIDEO_LIST = BASE_URL + "video_list";
    public static final String URL_SEARCH_VIDEO_LIST = BASE_URL + "search_video_list";
    public static final String URL_ORIGINALITY_VIDEO_DETAIL = BASE_URL + "originality_video_detail";
    public static final String URL_ORIGINALITY_RELATED_VIDEO = BASE_URL + "originality_related_video";
    public static final String URL_ORIGINALITY_SEARCH_HITORY = BASE_URL + "originality_search_hitory";
    public static final String URL_ORIGINALITY_HOT_SEARCH_HITORY = BASE_URL + "originality_hot_search_hitory";
    public static final String URL_HISTORY_LIST = BASE_URL + "history_list";
    public static final String URL_DELETE_MINE_HITORY = BASE_URL + "delete_mine_hitory";
    public static final String URL_MY_CHANNEL_UPLOAD_LIST = BASE_URL + "my_channel_upload_list";
    public static final String URL_DELETE_HAS_SELECT_ITEM = BASE_URL + "delete_has_select_item";
    public static final String URL_LIVE_LIST = BASE_URL + "live_list";
    public static final String URL_LIVE_DIANBO = BASE_URL + "live_dianbo";
    public static final String URL_MESSAGE = BASE_URL + "message";
    public static final String URL_VIDEO_UPLOAD = BASE_URL + "video_upload";
    /**
     * QiniuManager does not build its picture URLs from a constant here. It appends files/ and the
     * upload key to BASE_URL itself.
     */
    public static final String URL_GET_QINIU_UPLOAD_PIC_TOKEN = BASE_URL + "get_qiniu_upload_pic_token";
    public static final String URL_VIDEO_UPLOAD_RESULT = BASE_URL + "video_upload_result";
    /**
     * RequestFeedbackManager posts its content field to this URL.
     */
    public static final String URL_FEEDBACK = BASE_URL + "feedback";
}
