/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): the outcome of one
 * request, its parsed result or the error that stopped it.
 */
package com.yanzhenjie.nohttp.rest;

public class Response<T> {
    private final T result;
    private final Exception exception;

    Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
