// Stand-in for the app's backend: the NetConfig endpoints (one per URL_ constant, path = its name
// without URL_, lower-cased) and /feedback, working on the data loaded from data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Answers each endpoint with the JSON its request manager parses: {@code code} 200 with
 * {@code data}, or {@code code} 300 with a message the screens show.
 */
class Api {

    private static final String NEWS_CHANNELS = "6552793268563408683";
    private static final String VIDEO_CHANNELS = "2056726529";

    private final StubServer mServer;
    private final QiniuUpload mQiniu;
    private final String mBase;
    private final JsonObject mData;
    private final List<JsonObject> mUsers, mNews, mAds, mVideos, mLives, mMessages, mComments, mHistory, mSearches;
    private final List<JsonObject> mFeedback = new ArrayList<>();
    private final Set<String> mCollects = new LinkedHashSet<>();
    private final Set<String> mPraises = new LinkedHashSet<>();
    private final Map<String, String[]> mSmsCodes = new HashMap<>();
    private final Random mRandom = new Random();
    private int mNextId = 2001;

    /** Thrown by an endpoint to answer code 300 with the message. */
    private static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    Api(StubServer server, QiniuUpload qiniu, JsonObject data) {
        mServer = server;
        mQiniu = qiniu;
        mBase = server.baseUrl();
        mData = data;
        mUsers = list("users");
        mNews = list("news");
        mAds = list("ads");
        mVideos = list("videos");
        mLives = list("lives");
        mMessages = list("messages");
        mComments = list("comments");
        mHistory = list("history");
        mSearches = list("searches");
        for (JsonObject c : list("collects")) {
            mCollects.add(s(c, "userId") + "|" + s(c, "type") + "|" + s(c, "cId"));
        }
        for (JsonObject u : mUsers) {
            u.addProperty("user_img", fileUrl("avatar_" + s(u, "user_id") + ".png"));
        }
        for (JsonObject n : mNews) {
            n.addProperty("news_img_url", fileUrl(s(n, "news_id") + ".png"));
            n.addProperty("detail_url", pageUrl(s(n, "news_id")));
            if (s(n, "news_type").equals("pic")) {
                JsonArray imgs = new JsonArray();
                for (int i = 1; i <= 3; i++) {
                    imgs.add(obj("url", fileUrl(s(n, "news_id") + "_" + i + ".png"), "desc", s(n, "news_title") + " " + i));
                }
                n.add("news_imgs", imgs);
            }
        }
        for (JsonObject a : mAds) {
            a.addProperty("imgUrl", fileUrl(s(a, "id") + ".png"));
            a.addProperty("hrefUrl", pageUrl(s(a, "id")));
        }
        for (JsonObject v : mVideos) {
            v.addProperty("type", "3");
            v.addProperty("video_img", fileUrl(s(v, "id") + ".png"));
            v.addProperty("detail_url", pageUrl(s(v, "id")));
            v.addProperty("creatDate", s(v, "createDate"));
        }
        for (JsonObject l : mLives) {
            l.addProperty("imgUrl", fileUrl(s(l, "id") + ".png"));
            l.addProperty("headImg", fileUrl("avatar_1000.png"));
            l.addProperty("rtmpPullUrl", l.has("h5") ? pageUrl(s(l, "id")) : "rtmp" + mBase.substring(4) + "live/" + s(l, "id"));
            l.addProperty("is_live", true);
        }
    }

    /** The reply envelope for an endpoint, or null when there is no such endpoint. */
    JsonObject call(String name, Map<String, String> p) {
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = endpoint(name, p);
            reply.addProperty("code", 200);
            reply.addProperty("message", "成功");
            if (data != null) {
                reply.add("data", data);
            }
        } catch (Fail e) {
            reply.addProperty("code", 300);
            reply.addProperty("message", e.getMessage());
        } catch (UnsupportedOperationException e) {
            return null;
        }
        return reply;
    }

    private JsonElement endpoint(String name, Map<String, String> p) {
        switch (name) {
            // Account
            case "get_verify_code": {
                String phone = need(p, "phone", "請輸入手機號碼");
                boolean known = find(mUsers, "phone", phone) != null;
                if ("1".equals(p.get("flag")) && known) {
                    throw new Fail("該手機號碼已註冊");
                } else if (!"1".equals(p.get("flag")) && !known) {
                    throw new Fail("該手機號碼尚未註冊");
                }
                String code = String.format("%06d", mRandom.nextInt(1000000));
                String appToken = UUID.randomUUID().toString().replace("-", "");
                mSmsCodes.put(appToken, new String[] {phone, code});
                mServer.log("SMS code " + code + " for +" + arg(p, "model") + " " + phone + " (appToken " + appToken + ")");
                return obj("appToken", appToken);
            }
            case "register": {
                String phone = need(p, "phone", "請輸入手機號碼");
                String password = need(p, "password", "請輸入密碼");
                String userName = need(p, "username", "請輸入暱稱");
                if (find(mUsers, "phone", phone) != null) {
                    throw new Fail("該手機號碼已註冊");
                }
                checkCode(p, phone);
                JsonObject u = obj("user_id", String.valueOf(mNextId++), "user_name", userName, "phone", phone,
                        "password", password, "mobcode", arg(p, "mobcode"), "user_signature", "", "sex", "0",
                        "address", "", "email", "");
                u.addProperty("user_img", fileUrl("avatar_" + s(u, "user_id") + ".png"));
                mUsers.add(u);
                mServer.log("registered user " + s(u, "user_id") + " " + userName + " (" + phone + ")");
                return obj("userId", s(u, "user_id"), "user_name", userName, "img_url", s(u, "user_img"),
                        "phone", phone, "appToken", arg(p, "appToken"), "mobcode", s(u, "mobcode"));
            }
            case "account_login": {
                JsonObject u = find(mUsers, "phone", arg(p, "phone"));
                if (u == null || !s(u, "password").equals(arg(p, "password"))) {
                    throw new Fail("帳號或密碼錯誤");
                }
                return loggedIn(u);
            }
            case "code_login": {
                JsonObject u = find(mUsers, "phone", need(p, "phone", "請輸入手機號碼"));
                if (u == null) {
                    throw new Fail("該手機號碼尚未註冊");
                }
                checkCode(p, s(u, "phone"));
                return loggedIn(u);
            }
            case "find_pwd": {
                JsonObject u = find(mUsers, "phone", need(p, "phone", "請輸入手機號碼"));
                String password = need(p, "new_password", "請輸入新密碼");
                if (u == null) {
                    throw new Fail("該手機號碼尚未註冊");
                }
                checkCode(p, s(u, "phone"));
                u.addProperty("password", password);
                return null;
            }
            case "logout":
                user(p, "userId").remove("token");
                return null;
            case "modify_pwd": {
                JsonObject u = user(p, "userId");
                if (!s(u, "password").equals(arg(p, "odlPassword"))) {
                    throw new Fail("原密碼錯誤");
                }
                u.addProperty("password", need(p, "newPassword", "請輸入新密碼"));
                return null;
            }
            case "modify_user_info": {
                JsonObject u = user(p, "userId");
                u.addProperty("user_name", need(p, "user_name", "暱稱不能為空"));
                u.addProperty("user_signature", arg(p, "user_signature"));
                if (!arg(p, "user_img").isEmpty()) {
                    u.addProperty("user_img", arg(p, "user_img"));
                }
                return null;
            }
            // Countries, channels, news
            case "country_phone":
                return mData.get("countries");
            case "category":
                if (NEWS_CHANNELS.equals(p.get("parentId"))) {
                    return mData.get("newsChannels");
                } else if (VIDEO_CHANNELS.equals(p.get("parentId"))) {
                    return mData.get("videoChannels");
                }
                throw new Fail("沒有此分類");
            case "news_list":
                return page(filter(mNews, n -> s(n, "categroy_id").equals(arg(p, "categoryId"))), p, n -> news(n, p));
            case "news_banner":
                return out(filter(mNews, n -> n.has("banner") && s(n, "categroy_id").equals(arg(p, "categoryId"))), n -> news(n, p));
            case "news_ad":
                return out(filter(mAds, a -> s(a, "category").equals(arg(p, "categoryId"))), a -> a);
            case "news_search_list": {
                List<JsonObject> hits = filter(mNews, n -> s(n, "news_title").contains(arg(p, "title")));
                searched(p, "1", arg(p, "title"), hits.isEmpty() ? "" : s(hits.get(0), "news_id"));
                return page(hits, p, n -> news(n, p));
            }
            case "news_hot_search_hitory":
                return out(top(mNews, "look_num"), n -> news(n, p));
            case "zhuan_ti": {
                JsonObject t = find(mNews, "news_id", arg(p, "id"));
                if (t == null || !t.has("items")) {
                    throw new Fail("專題不存在");
                }
                List<JsonObject> items = new ArrayList<>();
                for (JsonElement id : t.getAsJsonArray("items")) {
                    items.add(find(mNews, "news_id", id.getAsString()));
                }
                return obj("news_id", s(t, "news_id"), "news_title", s(t, "news_title"), "news_img", s(t, "news_img_url"),
                        "description", s(t, "description"), "keywords", s(t, "keywords"), "categroy_id", s(t, "categroy_id"),
                        "resList", page(items, p, n -> news(n, p)));
            }
            case "news_commend_num":
                return obj("countNum", String.valueOf(filter(mComments, c -> s(c, "contentId").equals(arg(p, "contentId"))).size()));
            case "news_prise": {
                String key = s(user(p, "userId"), "user_id") + "|" + arg(p, "type") + "|" + arg(p, "lId");
                boolean liked = mPraises.add(key) || !mPraises.remove(key);
                JsonObject v = "3".equals(p.get("type")) ? find(mVideos, "id", arg(p, "lId")) : null;
                if (v != null) {
                    v.addProperty("likes", String.valueOf(Integer.parseInt(s(v, "likes")) + (liked ? 1 : -1)));
                }
                return obj("flag", liked ? "1" : "0");
            }
            // Comments
            case "comment_list": {
                JsonArray list = new JsonArray();
                for (JsonObject c : filter(mComments, c -> s(c, "contentId").equals(arg(p, "contentId")) && s(c, "replyId").isEmpty())) {
                    JsonObject top = comment(c);
                    top.add("reply", out(filter(mComments, r -> !s(r, "replyId").isEmpty() && root(r) == c), this::comment));
                    list.add(top);
                }
                return reverse(list);
            }
            case "comment_reply": {
                JsonObject u = user(p, "userId");
                String content = need(p, "content", "評論內容不能為空");
                if (!arg(p, "replyId").isEmpty() && find(mComments, "id", arg(p, "replyId")) == null) {
                    throw new Fail("回覆的評論不存在");
                }
                JsonObject c = obj("id", "c" + mNextId++, "categoryId", arg(p, "category.id"), "contentId", need(p, "contentId", "內容不存在"),
                        "title", arg(p, "title"), "content", content, "userId", s(u, "user_id"), "replyId", arg(p, "replyId"),
                        "createDate", String.valueOf(System.currentTimeMillis()));
                mComments.add(c);
                return obj("id", s(c, "id"));
            }
            // Collect
            case "check_collect":
                return new JsonPrimitive(mCollects.contains(arg(p, "userId") + "|" + arg(p, "type") + "|" + arg(p, "cId")));
            case "add_collect": {
                String key = s(user(p, "userId"), "user_id") + "|" + arg(p, "type") + "|" + need(p, "cId", "內容不存在");
                boolean collected = mCollects.add(key) || !mCollects.remove(key);
                return obj("flag", collected ? "1" : "0");
            }
            case "cancel_collect":
                mCollects.remove(s(user(p, "userId"), "user_id") + "|" + arg(p, "type") + "|" + arg(p, "cId"));
                return null;
            case "search_collect": {
                JsonArray list = new JsonArray();
                String prefix = s(user(p, "userId"), "user_id") + "|" + arg(p, "type") + "|";
                for (String key : mCollects) {
                    String id = key.substring(key.lastIndexOf('|') + 1);
                    JsonObject item = key.startsWith(prefix) ? find("1".equals(p.get("type")) ? mNews : mVideos,
                            "1".equals(p.get("type")) ? "news_id" : "id", id) : null;
                    if (item != null) {
                        list.add("1".equals(p.get("type")) ? news(item, p) : video(item));
                    }
                }
                return reverse(list);
            }
            // Videos
            case "video_list":
            case "live_dianbo":
                return page(filter(mVideos, v -> s(v, "catayId").equals(arg(p, "catayId"))), p, this::video);
            case "search_video_list": {
                List<JsonObject> hits = filter(mVideos, v -> s(v, "name").contains(arg(p, "name")));
                searched(p, "3", arg(p, "name"), hits.isEmpty() ? "" : s(hits.get(0), "id"));
                return page(hits, p, this::video);
            }
            case "originality_video_detail":
                return detail(p);
            case "originality_related_video":
                return page(filter(mVideos, v -> s(v, "userId").equals(arg(p, "createBy.id"))), p, this::video);
            case "originality_search_hitory":
                return reverse(out(filter(mSearches, h -> s(h, "userId").equals(arg(p, "userId")) && s(h, "type").equals(arg(p, "type"))), h -> h));
            case "originality_hot_search_hitory":
                return out(top(mVideos, "hits"), v -> obj("id", s(v, "id"), "name", s(v, "name"), "catayId", s(v, "catayId"), "userId", s(v, "userId")));
            case "history_list": {
                List<JsonObject> rows = new ArrayList<>();
                for (int i = mHistory.size() - 1; i >= 0; i--) {
                    JsonObject h = mHistory.get(i);
                    JsonObject v = find(mVideos, "id", s(h, "videoId"));
                    if (v != null && s(h, "userId").equals(arg(p, "userId")) && s(h, "type").equals(arg(p, "type"))) {
                        JsonObject row = video(v);
                        row.addProperty("hId", s(h, "hId"));
                        rows.add(row);
                    }
                }
                return page(rows, p, r -> r);
            }
            case "delete_mine_hitory":
                removeIds(mHistory, "hId", arg(p, "str"));
                return null;
            case "my_channel_upload_list":
                return page(filter(mVideos, v -> s(v, "userId").equals(arg(p, "createBy.id"))), p, this::video);
            case "delete_has_select_item":
                removeIds(mVideos, "id", arg(p, "arrId"));
                return null;
            case "live_list":
                return page(mLives, p, l -> l);
            case "message":
                return page(mMessages, p, m -> m);
            // Uploads
            case "get_qiniu_upload_pic_token":
                return new JsonPrimitive(mQiniu.issueToken(p.containsKey("type") ? arg(p, "type") : "img"));
            case "video_upload_result": {
                String key = mQiniu.keyOf(arg(p, "persistentId"));
                if (key == null || !key.equals(arg(p, "key"))) {
                    throw new Fail("沒有此上傳");
                }
                return new JsonPrimitive(obj("imgUrl", fileUrl(key + ".png"), "videoUrl", fileUrl(key)).toString());
            }
            case "video_upload": {
                JsonObject u = user(p, "createBy.id");
                String id = "v" + mNextId++;
                JsonObject v = obj("id", id, "catayId", arg(p, "category.id"), "userId", s(u, "user_id"), "hits", "0", "likes", "0",
                        "createDate", String.valueOf(System.currentTimeMillis()), "name", need(p, "name", "請輸入影片名稱"),
                        "remarks", "", "type", "3", "video_img", need(p, "thumbnail", "缺少縮圖"),
                        "url", need(p, "video_url", "缺少影片"), "detail_url", pageUrl(id));
                v.addProperty("creatDate", s(v, "createDate"));
                mVideos.add(0, v);
                mServer.log("video uploaded: " + id + " " + s(v, "name") + " by " + s(u, "user_id"));
                return null;
            }
            case "feedback": {
                String content = need(p, "content", "反饋內容不能為空");
                mFeedback.add(obj("userId", arg(p, "userId"), "content", content, "createDate", String.valueOf(System.currentTimeMillis())));
                mServer.log("feedback from " + arg(p, "userId") + ": " + content);
                return null;
            }
            default:
                // No such endpoint: call() answers null and the server tries the Qiniu paths.
                throw new UnsupportedOperationException(name);
        }
    }

    /** The title of the item with this id (news, ad, video, episode or live), or null. */
    String title(String id) {
        for (JsonObject n : mNews) {
            if (s(n, "news_id").equals(id)) {
                return s(n, "news_title");
            }
        }
        for (List<JsonObject> list : List.of(mAds, mLives)) {
            JsonObject o = find(list, "id", id);
            if (o != null) {
                return s(o, list == mAds ? "title" : "name");
            }
        }
        JsonObject v = find(mVideos, "id", id.split("_")[0]);
        return v == null ? null : s(v, "name") + (id.contains("_") ? " 第" + id.split("_")[1] + "集" : "");
    }

    private JsonObject detail(Map<String, String> p) {
        String[] id = arg(p, "id").split("_");
        JsonObject v = find(mVideos, "id", id[0]);
        int episodes = v == null || !v.has("episodes") ? 1 : v.get("episodes").getAsInt();
        int first = id.length > 1 ? Integer.parseInt(id[1]) : 1;
        if (v == null || first < 1 || first > episodes) {
            throw new Fail("影片不存在");
        }
        v.addProperty("hits", String.valueOf(Integer.parseInt(s(v, "hits")) + 1));
        JsonObject u = find(mUsers, "user_id", arg(p, "userId"));
        if (u != null) {
            mHistory.removeIf(h -> s(h, "userId").equals(s(u, "user_id")) && s(h, "videoId").equals(s(v, "id")));
            mHistory.add(obj("hId", "h" + mNextId++, "userId", s(u, "user_id"), "type", "3", "videoId", s(v, "id"),
                    "createDate", String.valueOf(System.currentTimeMillis())));
        }
        // The requested episode comes first: the player plays dataList[0].
        JsonArray dataList = new JsonArray();
        for (int k = 0; k < episodes; k++) {
            int num = (first - 1 + k) % episodes + 1;
            String epId = num == 1 ? s(v, "id") : s(v, "id") + "_" + num;
            dataList.add(obj("id", epId, "num", String.valueOf(num), "imgUrl", num == 1 ? s(v, "video_img") : fileUrl(epId + ".png"),
                    "url", v.has("url") ? s(v, "url") : fileUrl(epId + ".mp4"), "detail_url", pageUrl(epId),
                    "remarks", episodes > 1 ? s(v, "name") + " 第" + num + "集" : s(v, "remarks")));
        }
        String userId = s(v, "userId");
        JsonObject owner = find(mUsers, "user_id", userId);
        JsonObject channel = null;
        for (JsonElement c : mData.getAsJsonArray("videoChannels")) {
            channel = s(c.getAsJsonObject(), "categoryId").equals(s(v, "catayId")) ? c.getAsJsonObject() : channel;
        }
        String me = u == null ? "" : s(u, "user_id");
        JsonObject d = obj("thumbnail", s(v, "video_img"), "userImg", owner == null ? "" : s(owner, "user_img"),
                "category_name", channel == null ? "點播" : s(channel, "categoryName"),
                "isLike", mPraises.contains(me + "|3|" + s(v, "id")), "isCollect", mCollects.contains(me + "|3|" + s(v, "id")),
                "vod_id", s(v, "id"), "focus", "0", "creatDate", s(v, "createDate"), "userId", userId, "hits", s(v, "hits"),
                "name", s(v, "name"), "category", s(v, "catayId"), "remarks", s(v, "remarks"),
                "countMap", String.valueOf(filter(mComments, c -> (s(c, "contentId").equals(s(v, "id")) || s(c, "contentId").startsWith(s(v, "id") + "_"))).size()),
                "likes", s(v, "likes"));
        d.add("dataList", dataList);
        return d;
    }

    private JsonObject loggedIn(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        u.addProperty("token", token);
        JsonObject d = new JsonObject();
        for (String k : new String[] {"user_id", "user_name", "user_img", "user_signature", "phone", "mobcode", "sex", "address", "email"}) {
            d.addProperty(k, s(u, k));
        }
        d.addProperty("token", token);
        d.addProperty("appToken", token);
        return d;
    }

    private void checkCode(Map<String, String> p, String phone) {
        String[] sent = mSmsCodes.get(arg(p, "token"));
        if (sent == null || !sent[0].equals(phone) || !sent[1].equals(arg(p, "code"))) {
            throw new Fail("驗證碼錯誤");
        }
        mSmsCodes.remove(arg(p, "token"));
    }

    private void searched(Map<String, String> p, String type, String word, String retId) {
        JsonObject u = find(mUsers, "user_id", arg(p, "userId"));
        if (u != null && !word.isEmpty()) {
            mSearches.removeIf(h -> s(h, "userId").equals(s(u, "user_id")) && s(h, "type").equals(type) && s(h, "retName").equals(word));
            mSearches.add(obj("id", "s" + mNextId++, "userId", s(u, "user_id"), "type", type, "retId", retId, "retName", word,
                    "createDate", String.valueOf(System.currentTimeMillis())));
        }
    }

    private JsonObject news(JsonObject n, Map<String, String> p) {
        JsonObject o = n.deepCopy();
        String id = s(n, "news_id");
        o.addProperty("commendNum", String.valueOf(filter(mComments, c -> s(c, "contentId").equals(id)).size()));
        o.addProperty("like", mPraises.contains(arg(p, "userId") + "|1|" + id));
        o.addProperty("collect", mCollects.contains(arg(p, "userId") + "|1|" + id));
        return o;
    }

    private JsonObject video(JsonObject v) {
        JsonObject o = v.deepCopy();
        JsonObject u = find(mUsers, "user_id", s(v, "userId"));
        o.addProperty("user_name", u == null ? "" : s(u, "user_name"));
        o.addProperty("user_img", u == null ? "" : s(u, "user_img"));
        return o;
    }

    private JsonObject comment(JsonObject c) {
        JsonObject o = c.deepCopy();
        JsonObject u = find(mUsers, "user_id", s(c, "userId"));
        o.addProperty("name", u == null ? "" : s(u, "user_name"));
        o.addProperty("headUrl", u == null ? "" : s(u, "user_img"));
        JsonObject to = find(mComments, "id", s(c, "replyId"));
        JsonObject toUser = to == null ? null : find(mUsers, "user_id", s(to, "userId"));
        o.addProperty("replyName", toUser == null ? "" : s(toUser, "user_name"));
        return o;
    }

    private JsonObject root(JsonObject c) {
        JsonObject parent = find(mComments, "id", s(c, "replyId"));
        return parent == null ? c : root(parent);
    }

    private JsonObject user(Map<String, String> p, String key) {
        JsonObject u = find(mUsers, "user_id", arg(p, key));
        if (u == null) {
            throw new Fail("請先登入");
        }
        return u;
    }

    private static String need(Map<String, String> p, String key, String message) {
        if (arg(p, key).isEmpty()) {
            throw new Fail(message);
        }
        return arg(p, key);
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v.trim();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else if (v instanceof Boolean) {
                o.addProperty((String) kv[i], (Boolean) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : mData.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) {
            if (keep.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The six with the highest count in the field. */
    private static List<JsonObject> top(List<JsonObject> list, String field) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort(Comparator.comparingInt((JsonObject o) -> Integer.parseInt(s(o, field))).reversed());
        return sorted.subList(0, Math.min(6, sorted.size()));
    }

    private static JsonArray out(List<JsonObject> list, Function<JsonObject, JsonElement> map) {
        JsonArray array = new JsonArray();
        for (JsonObject o : list) {
            array.add(map.apply(o));
        }
        return array;
    }

    private static JsonArray reverse(JsonArray array) {
        JsonArray out = new JsonArray();
        for (int i = array.size() - 1; i >= 0; i--) {
            out.add(array.get(i));
        }
        return out;
    }

    /** One page by pageNo (from 1) and pageSize. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> p, Function<JsonObject, JsonElement> map) {
        int no = Math.max(1, number(arg(p, "pageNo"), 1)), size = Math.max(1, number(arg(p, "pageSize"), 10));
        int from = Math.min(list.size(), (no - 1) * size);
        return out(list.subList(from, Math.min(list.size(), from + size)), map);
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static void removeIds(List<JsonObject> list, String key, String ids) {
        for (String id : ids.split(",")) {
            list.removeIf(o -> !id.trim().isEmpty() && s(o, key).equals(id.trim()));
        }
    }

    private String fileUrl(String name) {
        return mBase + "files/" + name;
    }

    private String pageUrl(String id) {
        return mBase + "pages/" + id + ".html";
    }
}
