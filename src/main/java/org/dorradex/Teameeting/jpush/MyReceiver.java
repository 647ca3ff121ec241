/*
 * Receives JPush broadcasts, logs each one with a readable dump of its extras, and acts only when
 * a notification is opened. In that case it either warns that a meeting is in progress or launches
 * SplashActivity with the meeting id taken from the notification's JSON extra. onReceive
 * dispatches on the intent action and uses bundleToString only for its debug line. Every branch
 * runs inside one try block, so a failure is logged instead of escaping the receiver.
 */
package org.dorradex.Teameeting.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Iterator;

import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.view.activity.SplashActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    /**
     * Builds one line per bundle key: getInt or getBoolean for the two keys stored with those
     * types, and getString for the rest. The EXTRA key becomes one line per JSON field, so
     * {"meetingid":"42"} gives "key:cn.jpush.android.EXTRA, value: [meetingid - 42]".
     */
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA string adds no line and only logs a warning; continue
                // moves on to the next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    JPushLogger.warn(TAG, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                   // Malformed EXTRA JSON is logged and skipped, so the remaining keys are still
                   // dumped.
                   JPushLogger.error(TAG, "Get message extra JSON error!");
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // bundleToString runs before any action check, so a null extras bundle fails here and
            // is logged by the catch at the bottom.
            JPushLogger.debug(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + MyReceiver.bundleToString(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                JPushLogger.debug(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                JPushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                JPushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                JPushLogger.debug(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                JPushLogger.debug(TAG, "[MyReceiver] 用户点击打开了通知");
                // When the top activity is a meeting screen, opening the notification only shows a
                // toast and the running meeting is left in place.
                if(ActivityCollector.getInstance().getTopActivity() instanceof MeetingActivity||ActivityCollector.getInstance().getTopActivity() instanceof LianMaiActivity){
                    ToastUtils.showToastText("您当前正在开会中");
                }else{
                    // The EXTRA payload must be JSON with a meetingid field. If the field is
                    // absent, getString throws JSONException, which the outer catch logs, and no
                    // activity is started.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    String meetingid = json.getString("meetingid");
                    Intent splashIntent = new Intent(context, SplashActivity.class);
                    splashIntent.setAction("Jpush");
                    splashIntent.putExtra("meetingid",meetingid);
                    // A receiver's context is not an Activity, so NEW_TASK is required to start
                    // one from here. CLEAR_TOP brings an existing SplashActivity in the task
                    // forward and finishes the activities above it.
                    splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(splashIntent);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                JPushLogger.debug(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                JPushLogger.info(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                JPushLogger.debug(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            JPushLogger.error(TAG, "[MyReceiver] " + e);
        }

    }

}
