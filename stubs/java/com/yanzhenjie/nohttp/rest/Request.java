/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): a request with its
 * URL, method, form parameters and headers; a subclass turns the reply body into its result.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {
    private final String url;
    private final RequestMethod method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void add(String key, String value) {
        // A repeated key replaces the earlier value here; the library keeps every value added
        // under a key.
        params.put(key, value == null ? "" : value);
    }

    public void add(String key, int value) {
        params.put(key, String.valueOf(value));
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    String url() {
        return url;
    }

    RequestMethod getRequestMethod() {
        return method;
    }

    Map<String, String> headers() {
        return headers;
    }

    /** The parameters as an application/x-www-form-urlencoded string. */
    String encodedParams() {
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return body.toString();
    }

    /** Turns the reply body into the result that Response.get() returns. */
    public abstract T parseResponse(String body) throws Exception;
}
