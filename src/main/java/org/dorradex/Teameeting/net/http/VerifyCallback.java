/*
 * RequestManager.sendVerifyCode calls one of the three per request: onSuccess on code 200,
 * onCodeError on any other code, onNetworkError when the request fails.
 */
package org.dorradex.Teameeting.net.http;

/**
 * Outcome of RequestManager.sendVerifyCode: sent, refused with the server's code, or not reached.
 */
public interface VerifyCallback {
    void onSuccess();

    void onCodeError(int code);

    void onNetworkError();
}
