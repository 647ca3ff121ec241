/*
 * Base for the app's screens. onCreate inflates the layout a subclass names through getLayoutId,
 * styles the status bar, binds views with ButterKnife and only then calls initView, so subclasses
 * see bound views there. While a screen is resumed it listens for "ErrorCodeReceiver" broadcasts,
 * which sendErrorCodeBroadcast raises with a "code" extra. It also keeps one lazily built loading
 * dialog shared by showLoading and dismissLoading, and offers shortcuts to start activities.
 * joinMeeting asks for camera and microphone on API 23 and up, then opens a meeting screen and
 * records the join in history. Each instance is registered with ActivityCollector from onCreate
 * until onDestroy.
 */
package org.dorradex.Teameeting.view.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.TeamApplication;
import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.KeyboardUtils;
import org.dorradex.Teameeting.tools.ErrorCodeReceiver;
import org.dorradex.Teameeting.tools.ToastUtils;

public abstract class BaseActivity extends AppCompatActivity {


    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy; stays null if onCreate
     * never reached the bind, which is why onDestroy checks it.
     */
    private Unbinder unbinder;
    protected ImmersionBar immersionBar;
    protected Gson gson;

    private boolean initialized = false;
    private Dialog loadingDialog;
    TextView tipTextView;
    /**
     * One receiver per activity, registered in onResume and unregistered in onPause, so each
     * registration is paired within the resumed period.
     */
    private final ErrorCodeReceiver errorCodeReceiver = new ErrorCodeReceiver();
    private IntentFilter filter;
    // set by subclasses before onCreate to skip the colored status bar setup
    protected boolean useDefaultStatusBar = false;

    /**
     * Layout resource set in onCreate before views are bound; it must contain every view the
     * subclass binds.
     */
    public abstract int getLayoutId();

    /**
     * Runs at the end of onCreate, after the layout is set, the status bar is initialised, views
     * are bound and gson exists.
     */
    public abstract void initView(Bundle savedInstanceState);

    /**
     * Inflates dialog_loading and puts msg into its tip text. It builds a dialog that the back key
     * can cancel but outside touches cannot, spanning the screen width, wrapping its height and
     * centered. It also overwrites the loadingDialog and tipTextView fields, so a second call
     * replaces the dialog that showLoading manages.
     */
    public Dialog createLoadingDialog(Context context, String msg) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);// 得到加载view
        LinearLayout layout = v.findViewById(R.id.dialog_loading_view);// 加载布局
        tipTextView = v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息

        loadingDialog = new Dialog(context, R.style.MyDialogStyle);// 创建自定义样式dialog
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        Window window = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        return loadingDialog;

    }

    public void showLoading(String msg) {
        // The dialog is built once and reused, and later calls only swap the message:
        // showLoading("A") then showLoading("B") shows the same dialog with text B.
        if (loadingDialog == null) {
            loadingDialog = createLoadingDialog(this, msg);
        }
        if (tipTextView != null) {
            tipTextView.setText(msg);// 设置加载信息
        }
        loadingDialog.show();
    }

    /**
     * The action matches the filter built in onCreate. Only a BaseActivity that is currently
     * between onResume and onPause has the receiver registered, so only that activity gets the
     * broadcast.
     */
    public void sendErrorCodeBroadcast(int code) {
        Intent intent = new Intent();
        intent.setAction("ErrorCodeReceiver");
        intent.putExtra("code", code);
        sendBroadcast(intent);
    }

    public void openActivity(Class<?> pClass) {
        Intent intent = new Intent(this, pClass);
        startActivity(intent);
    }

    protected void openActivityWithIntExtra(Class<?> pClass, String key, int value) {
        Intent intent = new Intent(this, pClass);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    protected void openActivityWithStringExtra(Class<?> pClass, String key, String value) {
        Intent intent = new Intent(this, pClass);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    /**
     * Does nothing when extras is null. Reads meetId, selfId, meetHostUserId, name, meetTheme,
     * password, pullUrl, meetMode, maxJoiner and isLocked and passes them on under the meeting
     * screen's keys (meetid, selfid, hostid, title, pull_url and so on). A missing int arrives as
     * 0 and a missing boolean as false.
     */
    public void joinMeeting(final Bundle extras) {
        Intent intent;
        if (extras != null) {
            // Runtime permissions exist from API 23; below it the meeting screen opens straight
            // away without asking.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AndPermission.with(this).permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).
                        onDenied(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                // If both requested permissions are denied, one combined toast is
                                // shown. Otherwise one toast is shown per denied entry, choosing
                                // the audio or camera message by the permission name.
                                if (permissions.size() == 2) {
                                    ToastUtils.showToastText("请先开启录音和相机权限");
                                } else {
                                    for (int i = 0; i < permissions.size(); i++) {
                                        if (permissions.get(i).equals(Manifest.permission.RECORD_AUDIO)) {
                                            ToastUtils.showToastText("请先开启录音权限");
                                        } else {
                                            ToastUtils.showToastText("请先开启相机权限");
                                        }
                                    }
                                }
                            }
                        })
                        .onGranted(new Action() {
                            @Override
                            public void onAction(List<String> permissions) {
                                Intent intent;
                                // isMeetActivity true opens MeetingActivity; false or absent opens
                                // LianMaiActivity.
                                if (extras.getBoolean("isMeetActivity")) {
                                    intent = new Intent(BaseActivity.this, MeetingActivity.class);
                                } else {
                                    intent = new Intent(BaseActivity.this, LianMaiActivity.class);
                                }
                                intent.putExtra("meetid", extras.getString("meetId"));
                                intent.putExtra("selfid", extras.getString("selfId"));
                                intent.putExtra("hostid", extras.getString("meetHostUserId"));
                                intent.putExtra("name", extras.getString("name"));
                                intent.putExtra("title", extras.getString("meetTheme"));
                                intent.putExtra("password", extras.getString("password"));
                                intent.putExtra("pull_url", extras.getString("pullUrl"));
                                intent.putExtra("meetMode", extras.getInt("meetMode"));
                                intent.putExtra("maxJoiner", extras.getInt("maxJoiner"));
                                intent.putExtra("isLocked", extras.getBoolean("isLocked"));
                                startActivity(intent);
                                // History is saved right after the screen is started, with meeting
                                // id, theme and password plus the current time in milliseconds.
                                TeamApplication.getInstance().getComponent().saveJoinMeetHistory(new JoinMeetHistoryBean(extras.getString("meetId"), extras.getString("meetTheme"), extras.getString("password"), System.currentTimeMillis()));
                            }
                        }).start();
            } else {
                if (extras.getBoolean("isMeetActivity")) {
                    intent = new Intent(this, MeetingActivity.class);
                } else {
                    intent = new Intent(this, LianMaiActivity.class);
                }
                intent.putExtra("meetid", extras.getString("meetId"));
                intent.putExtra("selfid", extras.getString("selfId"));
                intent.putExtra("hostid", extras.getString("meetHostUserId"));
                intent.putExtra("name", extras.getString("name"));
                intent.putExtra("title", extras.getString("meetTheme"));
                intent.putExtra("password", extras.getString("password"));
                intent.putExtra("pull_url", extras.getString("pullUrl"));
                intent.putExtra("meetMode", extras.getInt("meetMode"));
                intent.putExtra("maxJoiner", extras.getInt("maxJoiner"));
                intent.putExtra("isLocked", extras.getBoolean("isLocked"));
                startActivity(intent);
                TeamApplication.getInstance().getComponent().saveJoinMeetHistory(new JoinMeetHistoryBean(extras.getString("meetId"), extras.getString("meetTheme"), extras.getString("password"), System.currentTimeMillis()));
            }
        }
    }

    /**
     * Does nothing if the dialog was never built or is already hidden; onDestroy relies on this.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void finishActivity() {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every activity built on this class keeps the screen on, and the flag is added before any
        // content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityCollector.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // With the flag set the bar keeps ImmersionBar defaults. Otherwise it gets the baise
        // color, fits system windows and uses dark status text.
        if (useDefaultStatusBar) {
            immersionBar = ImmersionBar.with(this);
        } else {
            immersionBar = ImmersionBar.with(this).statusBarColor(R.color.baise).fitsSystemWindows(true).statusBarDarkFont(true, 0.2f);
        }
        immersionBar.init();
        // Binding must follow setContentView, because the views it looks up come from that layout.
        unbinder = ButterKnife.bind(this);
        gson = new Gson();
        // Only kept here; the receiver is registered with it in onResume.
        filter = new IntentFilter();
        filter.addAction("ErrorCodeReceiver");
        initView(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only the screen in front handles error broadcasts, so each one is handled once.
        registerReceiver(errorCodeReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Undoes the onResume registration, so a paused screen stops receiving error broadcasts.
        // The soft keyboard is also hidden on the way out.
        unregisterReceiver(errorCodeReceiver);
        KeyboardUtils.hideKeyboard(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
        // Closes the loading dialog so it does not outlive the activity window, then releases
        // ImmersionBar and the view bindings.
        dismissLoading();
        if (immersionBar != null)
            immersionBar.destroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

}
