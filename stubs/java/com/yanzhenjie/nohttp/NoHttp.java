/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): makes request queues
 * that run requests over HttpURLConnection.
 */
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    /**
     * Does nothing in this stub; the library sets up its default configuration here.
     */
    public static void initialize(Context appContext) {
    }

    public static RequestQueue newRequestQueue() {
        return new RequestQueue();
    }
}
