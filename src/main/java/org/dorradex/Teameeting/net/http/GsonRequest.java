/*
 * NoHttp runs the request and hands the reply body to parseResponse, which Gson turns into an
 * instance of clazz; the class is kept because the erased T cannot be recovered at runtime. One
 * static Gson serves every request.
 */
package org.dorradex.Teameeting.net.http;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

/**
 * A request whose JSON reply Gson turns into an instance of the given class. POST unless another
 * method is given.
 */
public class GsonRequest<T> extends Request<T> {
    private static final Gson GSON = new Gson();
    private final Class<T> clazz;

    public GsonRequest(String url, Class<T> clazz) {
        this(url, RequestMethod.POST, clazz);
    }

    public GsonRequest(String url, RequestMethod method, Class<T> clazz) {
        super(url, method);
        this.clazz = clazz;
    }

    @Override
    public T parseResponse(String body) {
        return GSON.fromJson(body, clazz);
    }
}
