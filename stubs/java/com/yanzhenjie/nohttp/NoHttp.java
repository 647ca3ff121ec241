/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): keeps the application
 * context and makes request queues that run requests over HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {
    private static Context context;

    public static void initialize(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static RequestQueue newRequestQueue() {
        if (context == null) {
            throw new IllegalStateException("NoHttp.initialize was not called");
        }
        return new RequestQueue();
    }
}
