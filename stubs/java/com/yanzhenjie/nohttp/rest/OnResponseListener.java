/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): receives a request's
 * outcome on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

/**
 * No onStart or onFinish callbacks here, unlike the library's listener.
 */
public interface OnResponseListener<T> {
    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);
}
