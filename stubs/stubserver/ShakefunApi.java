// Stand-in for the app's backend: the calls of the com.torsarex.shakefun screens, a form field
// "data" = {method, userId, token, params} posted to any "/<servlet>!request.action" path and
// routed on method, and the two multipart uploads of their UploadFile.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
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

    /** videoUpload and imageupload: the multipart field "file", kept for /files/. */
    private JsonObject upload(String path, String contentType, byte[] body) {
        byte[] file = contentType == null || !contentType.startsWith("multipart/form-data") ? null
                : QiniuUpload.multipart(contentType, body).get("file");
        JsonObject reply = new JsonObject();
        reply.addProperty("success", String.valueOf(file != null));
        if (file != null) {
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
}
