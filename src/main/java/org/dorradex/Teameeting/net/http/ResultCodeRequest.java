/*
 * parseResponse keeps only the integer code of the reply, so callers learn success or the error
 * code and nothing more; a body that is not a JSON object, or lacks a numeric code, makes it throw
 * JSONException.
 */
package org.dorradex.Teameeting.net.http;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Request;

import org.json.JSONObject;

/**
 * A request whose result is the "code" of its JSON reply. POST unless another method is given.
 */
public class ResultCodeRequest extends Request<Integer> {

    public ResultCodeRequest(String url) {
        this(url, RequestMethod.POST);
    }

    public ResultCodeRequest(String url, RequestMethod method) {
        super(url, method);
    }

    @Override
    public Integer parseResponse(String body) throws Exception {
        return new JSONObject(body).getInt("code");
    }
}
