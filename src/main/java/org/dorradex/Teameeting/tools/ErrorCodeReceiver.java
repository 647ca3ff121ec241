/*
 * Turns an "ErrorCodeReceiver" broadcast into a toast with the mapped message. For codes 100007
 * and 100008 it also logs the user out: it clears stored user info, finishes every tracked
 * activity and starts WelcomeActivity.
 */
package org.dorradex.Teameeting.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.view.activity.WelcomeActivity;

public class ErrorCodeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("ErrorCodeReceiver")) {
            // A missing code defaults to -1, which ErrorMessages maps to its unknown-info text.
            int code = intent.getIntExtra("code", -1);
            ToastUtils.showToastText(ErrorMessages.getErrorMessage(code));
            if (code == 100007 || code == 100008) {
                PreferenceStore.putObject(Constans.USER_INFO, null);
                PreferenceStore.putBoolean("isLogin", false);
                ActivityCollector.getInstance().finishAll();
                Intent welcomeIntent = new Intent(context, WelcomeActivity.class);
                // NEW_TASK is required because the receiver's context is not an Activity.
                welcomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(welcomeIntent);
            }
        }
    }
}
