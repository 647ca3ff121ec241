package org.dorradex.Teameeting.net.http;

import com.yanzhenjie.nohttp.rest.OnResponseListener;

/**
 * Outcome of one request, on the main thread: onSucceed with the parsed reply, onFailed when the
 * network or the reply failed.
 */
public interface ResultCallback<T> extends OnResponseListener<T> {
}
