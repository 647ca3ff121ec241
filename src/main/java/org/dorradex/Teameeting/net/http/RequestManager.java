/*
 * A lazily made singleton owns one NoHttp queue through which the app's requests run. addRequest
 * reads the stored user at call time and adds the token header only when a user with a token
 * exists, so requests made before sign-in go out without it. sendVerifyCode builds a form request
 * to one of two endpoints and maps its reply code onto the three VerifyCallback outcomes.
 */
package org.dorradex.Teameeting.net.http;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.UserInfoManager;

/**
 * Runs the app's requests on one queue. Each request carries the signed-in user's token in the
 * Authorization header, which is how the server knows who asks.
 */
public class RequestManager {
    private static RequestManager instance;
    private final RequestQueue queue = NoHttp.newRequestQueue();

    /**
     * synchronized so two threads calling at once cannot each create an instance.
     */
    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * what is handed back to the callback to tell requests apart; every call in this code passes
     * 0.
     */
    public <T> void addRequest(int what, Request<T> request, ResultCallback<T> callback) {
        UserBean user = UserInfoManager.getInstance().getUserInfo();
        if (user != null && user.getAuthorization() != null) {
            request.addHeader("Authorization", user.getAuthorization());
        }
        queue.add(what, request, callback);
    }

    /**
     * Asks the server to send a verification code for domain (signup, find_pwd, check_phone,
     * bind_phone, check_email, bind_email) by SMS or by mail.
     */
    public void sendVerifyCode(boolean byPhone, String account, int countryCode, String domain, final VerifyCallback callback) {
        ResultCodeRequest request = new ResultCodeRequest(byPhone
                ? "https://api.service.example:8899/app/api/v1/vercode/send_sms_vercode"
                : "https://api.service.example:8899/app/api/v1/vercode/send_email_vercode");
        request.add("domain", domain);
        // A phone request carries the number and country code, an email request only the address;
        // domain is sent either way.
        if (byPhone) {
            request.add("u_cellphone", account);
            request.add("u_country_code", countryCode);
        } else {
            request.add("u_email", account);
        }
        addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                // response.get() is the code ResultCodeRequest parsed: 200 means the code was
                // sent, and any other value reaches onCodeError unchanged.
                if (response.get() == 200) {
                    callback.onSuccess();
                } else {
                    callback.onCodeError(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                callback.onNetworkError();
            }
        });
    }
}
