/*
 * Carries the server session in both directions. parseNetworkResponse decodes each reply as UTF-8
 * and looks in Set-Cookie for a JSESSIONID segment, which is saved both in a static field and in
 * shared preferences. getHeaders sends that stored segment back as the Cookie header, after
 * loading it from preferences if the static field is still empty.
 */
package com.torsarex.ylyq.engine;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.torsarex.ylyq.app.ShakefunApp;
import com.torsarex.ylyq.tools.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 管理Volley中用来实现请求的Request的类型。Request是实现定制请求的基类.
 */
public class Try_StringRequest extends StringRequest {

    /**
     * Key under which the session segment is stored in shared preferences.
     */
    private final String JSESSIONID = "chinavtv_sessionid";
    /**
     * 返回的session
     */
    public static String JSESSION_ID;

    public Try_StringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener
            errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String str = null;
        try {
            // Decodes as UTF-8 whatever charset the reply declares.
            str = new String(response.data, "UTF-8");
            Map<String, String> mapHeader = response.headers;
            // The headers map keeps only one value per name, so if the server sends several
            // Set-Cookie headers, only one of them is checked.
            String cokkieString = mapHeader.get("Set-Cookie");
            dealHeader(cokkieString);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Response.error(new ParseError());
        }
        // Passes the reply's cache headers to Volley so it can decide whether to cache the reply.
        return Response.success(str, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Only a segment that starts exactly with "JSESSIONID=" matches. For "JSESSIONID=abc; Path=/"
     * the stored value is "JSESSIONID=abc", name included. A match in a later segment would fail
     * because of the leading space after ";".
     */
    private void dealHeader(String cookeie) {
        if (cookeie != null) {
            String[] list = cookeie.split(";");
            if (list != null && list.length > 0) {
                for (int i = 0; i < list.length; i++) {
                    String strt = list[i];
                    if (strt.startsWith("JSESSIONID=")) {
                        saveSessionId(strt);
                        break;
                    }
                }
            }
        }
    }

    private void saveSessionId(String sessionID) {
        // The value keeps its "JSESSIONID=" prefix, so getHeaders can send it as the Cookie value
        // unchanged.
        JSESSION_ID = sessionID;
        SharedPreferencesUtils.putObject(ShakefunApp.getContext(), JSESSIONID, sessionID);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The first request after the app starts restores the session from preferences; after that
        // the static field is used.
        if (JSESSION_ID == null) {
            JSESSION_ID = (String) SharedPreferencesUtils.getObject(ShakefunApp.getContext(), JSESSIONID, null);
        }
        Map<String, String> headers = new HashMap<String, String>();
        // If no session was ever saved, the Cookie header value is null.
        headers.put("Cookie", JSESSION_ID);
        return headers;
    }
}
