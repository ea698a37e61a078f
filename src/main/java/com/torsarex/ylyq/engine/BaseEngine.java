/*
 * Base for network calls built on Volley. getData creates the shared queue the first time it is
 * needed, wraps the URL, method and parameters in a Try_StringRequest, and queues it. Volley
 * delivers a reply or an error to myOnResponse or myOnError, which subclasses implement;
 * subclasses must not rely on anything else to see the outcome.
 */
package com.torsarex.ylyq.engine;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.Map;

public abstract class BaseEngine {

    public Context context;
    /**
     * One queue for every engine, made on first use from the application context; Volley starts
     * its worker threads once, when it is made.
     */
    private static RequestQueue mQueue;

    public BaseEngine(Context context) {
        this.context = context;
    }

    /**
     * mothed takes a Volley Request.Method value such as GET or POST. The queue is built from the
     * application context, so it does not hold on to the Context of whichever engine called first.
     */
    public void getData(String http_url, final Map<String, String> params, int mothed) {
        if (mQueue == null) {
            mQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        Request mRequest = new Try_StringRequest(mothed, http_url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                myOnResponse(response);
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                myOnError(error);
            }

        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return params;
            }

        };
        // Queuing returns at once, and the listeners run later, when Volley delivers the reply.
        mQueue.add(mRequest);
    }

    /**
     * 请求数据成功时回调myOnResponse
     *
     * @param response
     */
    public abstract void myOnResponse(String response);

    /**
     * 请求数据失败时回调myOnError
     *
     * @param error
     */
    public abstract void myOnError(VolleyError error);
}
