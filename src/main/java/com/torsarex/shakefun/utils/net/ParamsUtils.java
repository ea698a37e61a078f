/*
 * Builds the request bodies for the app's JSON remote-call protocol, with one static builder per
 * server method. Each builder fills a nested params object with its arguments. It then wraps that
 * object in an envelope carrying the server method name, a userId and a token. Most map-returning
 * builders put the serialized envelope under the single form key "data". The exception is
 * getLoginParams, which returns the JSON string itself. The builders share no state and need no
 * call order. A JSONException is only printed, so the partly built envelope is still returned.
 */
package com.torsarex.shakefun.utils.net;

import com.torsarex.shakefun.tools.Constant;
import com.torsarex.shakefun.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless helper class whose methods differ only in method name, params keys and which envelope
 * fields carry caller values. Any String argument passed as null is dropped by org.json's put
 * rather than sent as JSON null, so the server sees the key as missing.
 */
public class ParamsUtils {

    /**
     * Unlike the other builders, returns the raw JSON text rather than a "data" map, so the caller
     * decides how to post it. The params hold phone, password and the device-level
     * Constant.phoneID as userToken. The envelope userId and token stay empty because no session
     * exists before login.
     */
    public static String getLoginParams(String mobile, String psw) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("phone", mobile);
            object.put("password", psw);
            object.put("userToken", Constant.phoneID);

            json.put("method", "userLogin");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the method name is logged, so the phone number and password in the body never reach
        // the log output.
        LogUtil.i("login params = [method=userLogin]");
        return json.toString();
    }

    /**
     * Paging values arrive as Strings and are sent as JSON strings. For example, page "2" is sent
     * as "current_page":"2", not as the number 2.
     */
    public static Map<String, String> getZhiChuangListParams(String type, String page, String pageCount, String seq) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("current_page", page);
            object.put("count_per_page", pageCount);
            object.put("seq", seq);
            json.put("method", "getIdeaInfoListBySortType");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Serialize once and wrap under "data", the form field name every map-returning builder
        // here uses for the transport layer.
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * The good argument is forwarded verbatim as a string. Its accepted values are defined by the
     * server, not checked here.
     */
    public static Map<String, String> getSupportZhiChuangParam(String id, String good) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("good", good);
            json.put("method", "goodIdeaInfo");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Single-item lookup: the params carry only the id, and the envelope identity fields are
     * empty.
     */
    public static Map<String, String> getZhiChuangDetailParam(String id) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            json.put("method", "getIdeaInfoByid");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * The page numbers are ints, so org.json stores them as JSON numbers. Calling with 1 and 20
     * yields "current_page":1,"count_per_page":20. The device Constant.phoneID is attached as
     * userToken, as in login.
     */
    public static Map<String, String> getDianboListParam(String id, int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("channelId", id);
            object.put("count_per_page", countPerPage);
            object.put("current_page", currentPage);
            object.put("userToken", Constant.phoneID);
            json.put("method", "getProgramInfoByChannelId");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * The name in the params is a fixed literal rather than an argument, so every call asks
     * getBrandShow for the same brand set. Only the paging varies.
     */
    public static Map<String, String> getSurpriseListParam(int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("name", "摇惊喜");
            object.put("count_per_page", countPerPage);
            object.put("current_page", currentPage);
            json.put("method", "getBrandShow");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * City-scoped paged list; the int page values are sent as JSON numbers, e.g. cityName "X",
     * page 1, size 10 gives {"cityName":"X","current_page":1,"count_per_page":10}.
     */
    public static Map<String, String> getHotelListParam(String cityName, int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            object.put("current_page", currentPage);
            object.put("count_per_page", countPerPage);
            json.put("method", "getCityHotelsByCity");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Non-paged city query. The envelope keys are put in a different order than in the other
     * builders, but the same three keys plus params result.
     */
    public static Map<String, String> getCityHisByCityParam(String cityName) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            json.put("userId", "");
            json.put("method", "getCityHisByCity");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Same shape as getCityHisByCityParam; only the server method name differs.
     */
    public static Map<String, String> getCityVideoByCityParam(String cityName) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            json.put("userId", "");
            json.put("method", "getCityVideoByCity");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Whole-city celebrity list with no paging fields, so the server decides how many entries come
     * back.
     */
    public static Map<String, String> getPersionListParam(String cityName) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            json.put("method", "getCityCelebrityByCity");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Detail lookup for one celebrity by id; pairs with the list from getPersionListParam.
     */
    public static Map<String, String> getCelebrityDetailParam(String id) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            json.put("method", "getCityCelebrityByid");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Detail lookup for one hotel by id; pairs with the paged list from getHotelListParam.
     */
    public static Map<String, String> getHotelDetailParam(String id) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            json.put("method", "getCityHotelsByid");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Produces exactly the same body as getFoodListParam for the same arguments, since both send
     * getCityFoodByCity with the same three params.
     */
    public static Map<String, String> getPurchaseListParam(String cityName, int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            object.put("current_page", currentPage);
            object.put("count_per_page", countPerPage);
            json.put("method", "getCityFoodByCity");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Paged food list for a city, with page numbers as JSON numbers.
     */
    public static Map<String, String> getFoodListParam(String cityName, int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            object.put("current_page", currentPage);
            object.put("count_per_page", countPerPage);
            json.put("method", "getCityFoodByCity");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Paging is fixed inside the method as the strings "1" and "100". A detail request therefore
     * always asks for the first page of up to 100 entries, and callers cannot page further.
     */
    public static Map<String, String> getFoodDetailParam(String id) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            object.put("current_page", "1");
            object.put("count_per_page", "100");
            json.put("method", "getCityFoodByid");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Paged scenic-spot list for a city; same params layout as the hotel and food lists.
     */
    public static Map<String, String> getScenicListParam(String cityName, int currentPage, int countPerPage) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            object.put("current_page", currentPage);
            object.put("count_per_page", countPerPage);
            json.put("method", "getCityLanByCity");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Detail lookup for one scenic spot by id.
     */
    public static Map<String, String> getTravleScenicDetailParam(String id) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", id);
            json.put("method", "getCityLanByid");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Registers a VIP user for a city. Both the identity and the token come from the caller, so a
     * missing token (null) makes org.json leave the envelope token key out entirely.
     */
    public static Map<String, String> getTravleVIPParam(String cityName, String userId, String name, String userToken) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            // The same userId argument fills both the params userId and the envelope userId. This
            // is one of the few builders whose envelope carries a caller-supplied token.
            object.put("userId", userId);
            object.put("userName", name);
            json.put("method", "addVipUser");
            json.put("userId", userId);
            json.put("token", userToken);
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Submits a city complaint and score. Here the userId and name go only into the params, while
     * the envelope userId and token stay empty, unlike getTravleVIPParam. The score is passed as a
     * String and sent as a JSON string.
     */
    public static Map<String, String> getTravleSuggestParam(String cityName, String cityComplaint, String cityScore, String userId, String name) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("cityName", cityName);
            object.put("cityComplaint", cityComplaint);
            object.put("cityScore", cityScore);
            object.put("userId", userId);
            object.put("userName", name);
            json.put("method", "addCityScore");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Like-a-video request by id. The params object is filled between envelope puts, which is
     * harmless since it is attached only at the end by putOpt.
     */
    public static Map<String, String> getIshootSupportParam(String id) {

        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            json.put("userId", "");
            json.put("method", "goodVideoInfo");
            object.put("id", id);
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Upload record for a video whose file and image URLs were produced beforehand. The caller's
     * userId is sent both in the params and in the envelope. The envelope token is a fixed string
     * literal rather than an argument.
     */
    public static Map<String, String> getIShootUploadParam(String userId, String userName, String videoName, String videoType, String videoUrl, String videoImage, String activityId) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("userId", userId);
            object.put("userName", userName);
            object.put("videoUrl", videoUrl);
            object.put("videoImage", videoImage);
            object.put("videoType", videoType);
            object.put("videoName", videoName);

            json.put("userId", userId);
            json.put("method", "addVideoInfo");
            json.put("token", "YOUR_UPLOAD_TOKEN");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Paged, sortable video list. The caller's userId travels only in the envelope, not in the
     * params, and all four params are sent as strings.
     */
    public static Map<String, String> getIShootVideoParam(String type, String seq, String current_page, String count_per_page, String userId) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("seq", seq);
            object.put("current_page", current_page);
            object.put("count_per_page", count_per_page);

            json.put("method", "getVideoListInfo");
            json.put("userId", userId);
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Lists the caller's own videos. The user id is sent twice: as "id" in the params and as the
     * envelope userId.
     */
    public static Map<String, String> getMineShootVideoParam(String current_page, String count_per_page, String userId) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("id", userId);
            object.put("current_page", current_page);
            object.put("count_per_page", count_per_page);

            json.put("method", "myVideoInfo");
            json.put("userId", userId);
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * The ids string is sent unchanged as one JSON string under video_ids, not split into an
     * array. Any separator format, such as "3,7,9", must be produced by the caller in the form the
     * server expects.
     */
    public static Map<String, String> removeMineShootVideoParam(String userId, String ids) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("video_ids", ids);

            json.put("method", "deleteVideoByServer");
            json.put("userId", userId);
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * The smallest envelope here: only the method key. There are no params, userId or token keys
     * at all, rather than empty ones.
     */
    public static Map<String, String> getShootInfoParam() {

        JSONObject json = new JSONObject();
        try {
            json.put("method", "activityInfo");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Page numbers are converted to strings before sending, e.g. currentPage 3 becomes
     * "current_page":"3". The other int-taking list builders send plain numbers instead.
     */
    public static Map<String, String> getNewsListParam(String type, int currentPage, int countPerPage, String recentMark) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();

        // newsMark is always sent as an empty array; recentMark is not used
        JSONArray jsonArray = new JSONArray();
        // Iterating a zero-length array adds nothing, so the JSONArray stays empty and is
        // serialized as "newsMark":[].
        String[] marks = new String[0];
        for (String mark : marks) {
            jsonArray.put(mark);
        }
        try {
            object.put("type", type);
            object.put("current_page", "" + currentPage);
            object.put("count_per_page", "" + countPerPage);
            object.put("newsMark", jsonArray);
            json.put("method", "getNewInfoByType");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Records a view for one news item, identified by its mark, sent as a single string rather
     * than the array used in the list request.
     */
    public static Map<String, String> getNewsViewCountParam(String mark) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();

        try {
            object.put("newsMark", mark);
            json.put("method", "updateNewsViews");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Detail fetch by news mark. The params object is attached before the token is put, which does
     * not affect the set of keys sent.
     */
    public static Map<String, String> getNewsDetailParam(String mark) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            json.put("userId", "");
            json.put("method", "getNewInfoByMark");
            object.put("newsMark", mark);
            json.putOpt("params", object);
            json.put("token", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }

    /**
     * Search variant of getNewsListParam. Paging is again string-converted, and the keyword is
     * sent under the key "serachKey" as spelled here, so the spelling must stay in step with what
     * the server reads.
     */
    public static Map<String, String> getSearchNewsListParam(String type, int currentPage, int countPerPage, String keyWord) {
        JSONObject json = new JSONObject();
        JSONObject object = new JSONObject();
        try {
            object.put("type", type);
            object.put("current_page", "" + currentPage);
            object.put("count_per_page", "" + countPerPage);
            object.put("serachKey", keyWord);
            json.put("method", "getNewInfoBySearchKey");
            json.put("userId", "");
            json.put("token", "");
            json.putOpt("params", object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String s = json.toString();
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("data", s);
        return maps;
    }
}
