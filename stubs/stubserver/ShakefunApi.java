// Stand-in for the app's backend: the calls of the com.torsarex.shakefun screens, a form field
// "data" = {method, userId, token, params} posted to any "/<servlet>!request.action" path and
// routed on method, and the two multipart uploads of their UploadFile.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Answers each method with {@code {"code":200,"msg","data":{...}}}, or another code with the
 * message the screens show; works on the "shakefun" section of data.json.
 */
class ShakefunApi {

    private final StubServer mServer;
    private final QiniuUpload mQiniu;
    private final List<JsonObject> mUsers;
    private int mNextUpload = 1;
    private final JsonObject mTravel;

    /** Thrown by a method to answer the code with the message. */
    private static class Fail extends RuntimeException {
        final int mCode;

        Fail(int code, String message) {
            super(message);
            mCode = code;
        }
    }

    ShakefunApi(StubServer server, QiniuUpload qiniu, JsonObject data) {
        mServer = server;
        mQiniu = qiniu;
        mUsers = list(data, "users");
        mNews = list(data.getAsJsonObject("firstnews"), "news");
        mThemes = list(data.getAsJsonObject("firstnews"), "themes");
        mIdeas = list(data.getAsJsonObject("zhichuang"), "ideas");
        mTravel = data.getAsJsonObject("travel");
        mIShoot = data.getAsJsonObject("ishoot");
        mVideos = list(mIShoot, "videos");
    }

    /** Whether the path is one of these calls. */
    static boolean handles(String path) {
        return path.endsWith("!request.action") || path.equals("/videoUpload") || path.equals("/imageupload");
    }

    JsonObject call(String path, Map<String, String> form, String contentType, byte[] body) {
        if (!path.endsWith("!request.action")) {
            return upload(path, contentType, body);
        }
        JsonObject reply = new JsonObject();
        try {
            JsonObject request = new JsonParser().parse(form.getOrDefault("data", "{}")).getAsJsonObject();
            JsonObject p = request.has("params") ? request.getAsJsonObject("params") : new JsonObject();
            mCaller = s(request, "userId");
            JsonElement data = method(s(request, "method"), p);
            reply.addProperty("code", 200);
            reply.addProperty("msg", "成功");
            if (data != null) {
                reply.add("data", data);
            }
        } catch (Fail e) {
            reply.addProperty("code", e.mCode);
            reply.addProperty("msg", e.getMessage());
        }
        return reply;
    }

    /** One case per method; the IShoot, travel, first news and ZhiChuang methods go here too. */
    private JsonElement method(String method, JsonObject p) {
        switch (method) {
            // Users
            case "userLogin": {
                JsonObject u = find(mUsers, "phone", s(p, "phone"));
                if (u == null || !s(u, "password").equals(s(p, "password"))) {
                    throw new Fail(300, "手机号或密码错误");
                }
                u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
                return user(u);
            }
            case "resetpwd": {
                JsonObject u = find(mUsers, "phone", s(p, "phone"));
                if (u == null) {
                    throw new Fail(300, "该手机号尚未注册");
                } else if (s(p, "newPassword").isEmpty() || !s(p, "newPassword").equals(s(p, "repeatPassword"))) {
                    throw new Fail(300, "两次输入的密码不一致");
                }
                u.addProperty("password", s(p, "newPassword"));
                mServer.log("shakefun password reset for " + s(u, "phone"));
                return user(u);
            }
            // first news / ZhiChuang
            case "getNewInfoByType":
                return newsList(p, false);
            case "getNewInfoBySearchKey":
                return newsList(p, true);
            case "getNewInfoByMark":
                return newsDetail(p);
            case "updateNewsViews":
                return newsViews(p);
            case "getIdeaInfoListBySortType":
                return ideaList(p);
            case "getIdeaInfoByid":
                return ideaDetail(p);
            case "goodIdeaInfo":
                return ideaGood(p);
            // travel
            case "addVipUser":
                return addVipUser(p);
            case "getCityVideoByCity":
                return cityPart(p, "video");
            case "getCityHisByCity": {
                JsonObject his = cityPart(p, "history");
                JsonObject reply = new JsonObject();
                reply.add("imageInfo", his.remove("imageInfo"));
                reply.add("cityHis", his);
                return reply;
            }
            case "getCityCelebrityByCity":
                return cityList(p, "celebrities", "cityCelebrity");
            case "getCityCelebrityByid":
                return travelDetail(p, "celebrities", "cityCelebrityInfo");
            case "getCityHotelsByCity":
                return cityList(p, "hotels", "cityHostelList");
            case "getCityHotelsByid": {
                JsonObject reply = travelDetail(p, "hotels", "cityHotelsInfo");
                reply.add("hotelsInfo", reply.getAsJsonObject("cityHotelsInfo").remove("hotelsInfo"));
                return reply;
            }
            case "getCityFoodByCity":
                return cityList(p, "foods", "list");
            case "getCityFoodByid": {
                JsonObject reply = new JsonObject();
                reply.add("list", travelDetail(p, "foods", "shop").getAsJsonObject("shop").get("dishes"));
                return reply;
            }
            case "getCityLanByCity":
                return cityList(p, "scenics", "cityLanList");
            case "getCityLanByid":
                return travelDetail(p, "scenics", "cityLanInfo");
            case "addCityScore":
                return addCityScore(p);
            // IShoot
            case "getVideoListInfo":
            case "myVideoInfo":
            case "activityInfo":
            case "addVideoInfo":
            case "deleteVideoByServer":
            case "goodVideoInfo":
                return iShoot(method, p);
            default:
                throw new Fail(404, "未知的方法：" + method);
        }
    }

    /** A user as the app sees it: without the password. */
    private static JsonObject user(JsonObject u) {
        JsonObject o = u.deepCopy();
        o.remove("password");
        return o;
    }

    /** videoUpload and imageupload: the multipart field "file", kept for /files/; an empty file is refused. */
    private JsonObject upload(String path, String contentType, byte[] body) {
        byte[] file = contentType == null || !contentType.startsWith("multipart/form-data") ? null
                : QiniuUpload.multipart(contentType, body).get("file");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", String.valueOf(file != null && file.length > 0));
        if (file != null && file.length > 0) {
            boolean video = path.equals("/videoUpload");
            String key = (video ? "video/ishoot" : "ishoot") + mNextUpload++ + (video ? ".mp4" : ".jpg");
            mQiniu.store(key, file);
            reply.addProperty(video ? "video_url" : "imageurl", mServer.baseUrl() + "files/" + key);
        }
        return reply;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject find(List<JsonObject> list, String key, String value) {
        for (JsonObject o : list) {
            if (s(o, key).equals(value)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject data, String key) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    // first news / ZhiChuang

    private List<JsonObject> mNews;
    private List<JsonObject> mThemes;
    private List<JsonObject> mIdeas;
    /** "userId/ideaId" of every support given: a user supports an idea once. */
    private final Set<String> mSupports = new HashSet<>();
    /** The envelope userId of the call being answered. */
    private String mCaller = "";

    /**
     * getNewInfoByType: the news of a type, with the type's themes on page 1; getNewInfoBySearchKey:
     * the news of a type whose title holds the key or whose theme is the key.
     */
    private JsonObject newsList(JsonObject p, boolean search) {
        String type = s(p, "type");
        String key = s(p, "serachKey");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject n : mNews) {
            if (s(n, "type").equals(type) && (!search
                    || !key.isEmpty() && (s(n, "title").contains(key) || s(n, "themeKey").equals(key)))) {
                found.add(news(n));
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", page(found, p));
        if (!search && "1".equals(s(p, "current_page"))) {
            JsonArray themes = new JsonArray();
            for (JsonObject t : mThemes) {
                if (s(t, "newsType").equals(type)) {
                    JsonObject o = t.deepCopy();
                    o.addProperty("imageUrl", file(s(t, "id") + ".png"));
                    themes.add(o);
                }
            }
            data.add("theme", themes);
        }
        return data;
    }

    /** A news item with its picture URLs (image_url, comma-separated) and, for videos, video_url. */
    private JsonObject news(JsonObject n) {
        JsonObject o = n.deepCopy();
        StringBuilder urls = new StringBuilder();
        int images = n.has("images") ? n.get("images").getAsInt() : 1;
        for (int i = 1; i <= images; i++) {
            urls.append(i > 1 ? "," : "").append(file(s(n, "newsMark") + "_" + i + ".png"));
        }
        o.addProperty("image_url", urls.toString());
        if (s(n, "type").equals("shi")) {
            o.addProperty("video_url", file("video/" + s(n, "newsMark") + ".mp4"));
        }
        return o;
    }

    /** getNewInfoByMark: {image:[{src}], news:{...}}. */
    private JsonObject newsDetail(JsonObject p) {
        JsonObject n = find(mNews, "newsMark", s(p, "newsMark"));
        if (n == null) {
            throw new Fail(300, "该新闻不存在");
        }
        JsonObject news = news(n);
        JsonArray images = new JsonArray();
        for (String url : s(news, "image_url").split(",")) {
            JsonObject image = new JsonObject();
            image.addProperty("src", url);
            images.add(image);
        }
        JsonObject data = new JsonObject();
        data.add("image", images);
        data.add("news", news);
        return data;
    }

    /** updateNewsViews: one more view of a news item (its newsMark) or a theme (its id). */
    private JsonElement newsViews(JsonObject p) {
        String mark = s(p, "newsMark");
        JsonObject n = find(mNews, "newsMark", mark);
        if (n == null) {
            n = find(mThemes, "id", mark);
        }
        if (n == null) {
            throw new Fail(300, "该新闻不存在");
        }
        n.addProperty("views", n.get("views").getAsInt() + 1);
        mServer.log("news views " + mark + " -> " + s(n, "views"));
        return null;
    }

    /** getIdeaInfoListBySortType: the ideas of a type, the most supported first for seq "good". */
    private JsonObject ideaList(JsonObject p) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject idea : mIdeas) {
            if (s(idea, "type").equals(s(p, "type"))) {
                found.add(idea);
            }
        }
        if ("good".equals(s(p, "seq"))) {
            found.sort((a, b) -> b.get("ideaGood").getAsInt() - a.get("ideaGood").getAsInt());
        }
        JsonObject data = new JsonObject();
        data.add("ideaInfoList", page(found, p));
        return data;
    }

    /** getIdeaInfoByid: {ideaInfo:{...}, imageInfo:["url", ...]}. */
    private JsonObject ideaDetail(JsonObject p) {
        JsonObject idea = find(mIdeas, "id", s(p, "id"));
        if (idea == null) {
            throw new Fail(300, "该项目不存在");
        }
        JsonArray images = new JsonArray();
        for (int i = 1; i <= idea.get("images").getAsInt(); i++) {
            images.add(file("idea_" + s(idea, "id") + "_" + i + ".png"));
        }
        JsonObject data = new JsonObject();
        data.add("ideaInfo", idea.deepCopy());
        data.add("imageInfo", images);
        return data;
    }

    /** goodIdeaInfo: one more support of the idea, refused when the same user gave one already. */
    private JsonElement ideaGood(JsonObject p) {
        JsonObject idea = find(mIdeas, "id", s(p, "id"));
        if (idea == null) {
            throw new Fail(300, "该项目不存在");
        } else if (!mSupports.add(mCaller + "/" + s(idea, "id"))) {
            throw new Fail(300, "您已经支持过该项目");
        }
        idea.addProperty("ideaGood", idea.get("ideaGood").getAsInt() + 1);
        return null;
    }

    /** The page current_page (from 1) of count_per_page items. */
    private static JsonArray page(List<JsonObject> list, JsonObject p) {
        int size = Integer.parseInt(s(p, "count_per_page"));
        int from = Math.min(list.size(), (Integer.parseInt(s(p, "current_page")) - 1) * size);
        JsonArray out = new JsonArray();
        for (JsonObject o : list.subList(from, Math.min(list.size(), from + size))) {
            out.add(o);
        }
        return out;
    }

    private String file(String name) {
        return mServer.baseUrl() + "files/" + name;
    }

    // travel: the guide's content per city in data.json "travel"; image and video names become
    // /files/ URLs.

    /** addVipUser: the user's VIP number in the city, given once per city and user. */
    private JsonObject addVipUser(JsonObject p) {
        String city = s(p, "cityName");
        String userId = s(p, "userId");
        if (find(mUsers, "id", userId) == null) {
            throw new Fail(300, "请先登录");
        }
        JsonArray vips = mTravel.getAsJsonArray("vipUsers");
        JsonObject vip = null;
        int inCity = 0;
        for (JsonElement e : vips) {
            JsonObject o = e.getAsJsonObject();
            if (s(o, "cityName").equals(city)) {
                inCity++;
                if (s(o, "userId").equals(userId)) {
                    vip = o;
                }
            }
        }
        boolean already = vip != null;
        if (!already) {
            vip = new JsonObject();
            vip.addProperty("id", "vip" + (vips.size() + 1));
            vip.addProperty("cityName", city);
            vip.addProperty("userId", userId);
            vip.addProperty("vipNumber", String.valueOf(inCity + 1));
            vips.add(vip);
            mServer.log("travel vip " + city + " #" + s(vip, "vipNumber") + " user " + userId);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("id", s(vip, "id"));
        reply.addProperty("vip", already);
        reply.addProperty("vipNumber", s(vip, "vipNumber"));
        reply.addProperty("userCode", mServer.baseUrl() + "files/travel/code-" + s(vip, "id") + ".png");
        reply.addProperty("cityName", city);
        return reply;
    }

    /** addCityScore: kept and logged as "travel score <city> <score> <complaint>". */
    private JsonObject addCityScore(JsonObject p) {
        try {
            Float.parseFloat(s(p, "cityScore"));
        } catch (NumberFormatException e) {
            throw new Fail(300, "评分无效");
        }
        if (!mTravel.has("scores")) {
            mTravel.add("scores", new JsonArray());
        }
        mTravel.getAsJsonArray("scores").add(p.deepCopy());
        mServer.log("travel score " + s(p, "cityName") + " " + s(p, "cityScore") + " " + s(p, "cityComplaint"));
        return null;
    }

    /** The city's "video" or "history" object; a city without it has no data. */
    private JsonObject cityPart(JsonObject p, String key) {
        JsonObject city = travelCity(s(p, "cityName"));
        if (city == null || !city.has(key)) {
            throw new Fail(300, "该城市暂无数据");
        }
        return travelItem(city, city.getAsJsonObject(key));
    }

    /** The city's list under key (empty when it has none), without each entry's detail arrays. */
    private JsonObject cityList(JsonObject p, String key, String replyKey) {
        JsonArray list = new JsonArray();
        JsonObject city = travelCity(s(p, "cityName"));
        if (city != null && city.has(key)) {
            for (JsonElement e : city.getAsJsonArray(key)) {
                JsonObject item = travelItem(city, e.getAsJsonObject());
                item.remove("imageInfo");
                item.remove("hotelsInfo");
                item.remove("dishes");
                list.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.add(replyKey, list);
        return reply;
    }

    /** The entry of any city's list under key with the id: {replyKey: entry, imageInfo: [...]}. */
    private JsonObject travelDetail(JsonObject p, String key, String replyKey) {
        for (JsonElement c : mTravel.getAsJsonArray("cities")) {
            JsonObject city = c.getAsJsonObject();
            if (city.has(key)) {
                JsonObject item = find(list(city, key), "id", s(p, "id"));
                if (item != null) {
                    item = travelItem(city, item);
                    JsonObject reply = new JsonObject();
                    reply.add("imageInfo", item.has("imageInfo") ? item.remove("imageInfo") : new JsonArray());
                    reply.add(replyKey, item);
                    return reply;
                }
            }
        }
        throw new Fail(300, "没有找到该信息");
    }

    private JsonObject travelCity(String name) {
        return find(list(mTravel, "cities"), "cityName", name);
    }

    /** A copy with the city's name and the media names (.png, .mp4) as URLs, also in its arrays. */
    private JsonObject travelItem(JsonObject city, JsonObject item) {
        JsonObject o = (JsonObject) media(item);
        o.addProperty("cityName", s(city, "cityName"));
        return o;
    }

    private JsonElement media(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = new JsonObject();
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                o.add(m.getKey(), media(m.getValue()));
            }
            return o;
        } else if (e.isJsonArray()) {
            JsonArray a = new JsonArray();
            for (JsonElement i : e.getAsJsonArray()) {
                a.add(media(i));
            }
            return a;
        }
        String v = e.isJsonPrimitive() ? e.getAsString() : "";
        return v.endsWith(".png") || v.endsWith(".mp4") ? new JsonPrimitive(mServer.baseUrl() + "files/" + v) : e;
    }

    // IShoot: the video wall, my videos, the upload's record, deletes and likes.

    private final JsonObject mIShoot;
    private final List<JsonObject> mVideos;
    private int mNextVideo = 1;

    private JsonElement iShoot(String method, JsonObject p) {
        JsonObject reply = new JsonObject();
        switch (method) {
            case "activityInfo": {
                JsonArray urls = new JsonArray();
                for (JsonElement e : mIShoot.getAsJsonArray("activity")) {
                    urls.add(mServer.baseUrl() + "files/" + e.getAsString());
                }
                reply.add("activity", urls);
                return reply;
            }
            case "getVideoListInfo":
            case "myVideoInfo": {
                boolean mine = method.equals("myVideoInfo");
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject v : mVideos) {
                    if (s(v, mine ? "userId" : "videoType").equals(s(p, mine ? "id" : "type"))) {
                        found.add(v);
                    }
                }
                if (!mine) {
                    found.sort((a, b) -> Integer.parseInt(s(b, "goodNum")) - Integer.parseInt(s(a, "goodNum")));
                }
                JsonArray list = new JsonArray();
                for (JsonElement v : page(found, p)) {
                    list.add(video(v.getAsJsonObject()));
                }
                reply.add("list", list);
                return reply;
            }
            case "addVideoInfo": {
                if (s(p, "videoUrl").isEmpty() || s(p, "videoName").isEmpty() || s(p, "videoType").isEmpty()) {
                    throw new Fail(300, "视频信息不完整");
                }
                JsonObject v = p.deepCopy();
                v.addProperty("id", "u" + mNextVideo++);
                v.addProperty("goodNum", "0");
                mVideos.add(0, v);
                mServer.log("ishoot video added: " + s(v, "id") + " " + s(v, "videoName"));
                return video(v);
            }
            case "deleteVideoByServer": {
                List<String> ids = java.util.Arrays.asList(s(p, "video_ids").split(","));
                if (!mVideos.removeIf(v -> ids.contains(s(v, "id")) && s(v, "userId").equals(mCaller))) {
                    throw new Fail(300, "视频不存在");
                }
                return reply;
            }
            default: { // goodVideoInfo
                JsonObject v = find(mVideos, "id", s(p, "id"));
                if (v == null) {
                    throw new Fail(300, "视频不存在");
                }
                v.addProperty("goodNum", String.valueOf(Integer.parseInt(s(v, "goodNum")) + 1));
                return video(v);
            }
        }
    }

    /** A video with its picture and video URLs (the uploaded ones have them already). */
    private JsonObject video(JsonObject v) {
        JsonObject o = v.deepCopy();
        if (!o.has("videoImage")) {
            o.addProperty("videoImage", mServer.baseUrl() + "files/ishoot/" + s(v, "id") + ".png");
            o.addProperty("videoUrl", mServer.baseUrl() + "files/ishoot/" + s(v, "id") + ".mp4");
        }
        return o;
    }
}
