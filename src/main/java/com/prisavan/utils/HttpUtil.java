/*
 * Sends form POST requests through one shared Volley queue, logging each request and each
 * successful response via FileLogger before the caller's listener sees it.
 */
package com.prisavan.utils;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.Map;

// Volley 表单 POST 请求
public class HttpUtil {
    /**
     * Created on first use and tied to the application context kept in queueContext; rebuilt only
     * when a different application context arrives.
     */
    private static RequestQueue queue;
    private static Context queueContext;

    public static void request(Context context, String tag, String url, String name, Map<String, String> params,
                               Response.Listener<String> listener, Response.ErrorListener errorListener) {
        Context app = context.getApplicationContext();
        if (queue == null || queueContext != app) {
            queue = Volley.newRequestQueue(app);
            queueContext = app;
        }
        // The params map is not copied: getParams hands this same map to Volley when the body is
        // built, so changes the caller makes afterwards would be sent.
        FileLogger.info("VolleyHttpUtil", name + " Request URL:" + url + "  params:" + params);
        // Only successful responses are logged; errors go straight to the caller's errorListener.
        StringRequest request = new StringRequest(Request.Method.POST, url, response -> {
            FileLogger.info("VolleyHttpUtil", name + " Response：" + response);
            listener.onResponse(response);
        }, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        request.setTag(tag);
        queue.add(request);
    }
}
