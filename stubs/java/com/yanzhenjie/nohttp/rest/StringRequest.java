/*
 * Stand-in for the NoHttp HTTP client library (not served by any registry): a request whose result
 * is the reply body as text.
 */
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.RequestMethod;

public class StringRequest extends Request<String> {

    public StringRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public String parseResponse(String body) {
        return body;
    }
}
