/*
 * After a one-second splash, decides where the app starts. A saved "isEnter" flag triggers a
 * server session check; otherwise the user goes to joining a meeting or to the welcome screen.
 * onCreate first records whether the launch came from a link or a push notification and stores a
 * meeting address in webMeetId. Both the delayed runnable and the session callback read isWebOpen
 * and webMeetId to pick the next screen. The session result also writes the "isLogin" flag and, on
 * success, the user info.
 */
package org.dorradex.Teameeting.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ErrorMessages;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;

public class SplashActivity extends Activity {
    Handler handler;
    private boolean isWebOpen = false;
    private String webMeetId = "";

    private void checkSession() {
        StringRequest request = new StringRequest("https://api.service.example:8899/app/api/v1/users/check_session", RequestMethod.POST);
        request.add("app_type", 0);
        // The app type and version are sent as fixed values with each check.
        request.add("app_version", "2.1.2");
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                Gson gson = new Gson();
                // The body is parsed as a UserBean, and its code field, not the HTTP status,
                // decides whether the session is valid.
                UserBean bean = gson.fromJson(response.get(), UserBean.class);
                if (bean.getCode() == 200) {
                    PreferenceStore.putObject(Constans.USER_INFO, bean);
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    // MainActivity gets the flag and the raw address, not the parsed meeting id.
                    intent.putExtra("isWebOpen", isWebOpen);
                    intent.putExtra("webMeetId", webMeetId);
                    startActivity(intent);
                    PreferenceStore.putBoolean("isLogin", true);
                    finish();
                } else {
                    PreferenceStore.putBoolean("isLogin", false);
                    ToastUtils.showToastText(ErrorMessages.getErrorMessage(bean.getCode()));
                    if (isWebOpen) {
                        Intent intent = new Intent(SplashActivity.this, JoinMeetActivity.class);
                        if (webMeetId.contains("teameeting://")) {
                            String uriParts[] = webMeetId.split("//", -1);
                            intent.putExtra("meetid", uriParts[1]);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                        finish();
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // A request failure always leads to the welcome screen, even when the launch came
                // from a meeting link.
                startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                PreferenceStore.putBoolean("isLogin", false);
                finish();
            }
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An ACTION_VIEW intent with data is a link launch, and an intent whose action is "Jpush"
        // and which has extras is a notification launch; any other launch leaves isWebOpen false.
        if (intent.getData() != null && intent.getAction().equals(Intent.ACTION_VIEW)) {
            isWebOpen = true;
            webMeetId = intent.getData().toString();
        } else if (intent.getExtras() != null && intent.getAction().equals("Jpush")) {
            isWebOpen = true;
            webMeetId = "teameeting://" + intent.getStringExtra("meetingid");
        }
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (PreferenceStore.getBoolean("isEnter")) {
                    checkSession();
                } else {
                    if (isWebOpen) {
                        Intent intent = new Intent(SplashActivity.this, JoinMeetActivity.class);
                        if (webMeetId.contains("teameeting://")) {
                            String uriParts[] = webMeetId.split("//", -1);
                            intent.putExtra("meetid", uriParts[1]);
                        }
                        startActivity(intent);
                        finish();
                    } else {
                        startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
                        finish();
                    }
                }
            }
        }, 1000L);
    }

    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing pending callbacks keeps the delayed runnable from starting a screen after
            // the splash is gone, for example when the user backs out within the first second.
            handler.removeCallbacksAndMessages(null);
        }
    }
}
