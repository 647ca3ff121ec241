/*
 * Home screen that lists the signed-in user's meetings and lets the user start, join, delete or
 * share them. initView checks for a cached user, registers push alias and tags, wires the
 * RecyclerView with a sticky-header decoration, and calls loadMeetingList. loadMeetingList fetches
 * the meetings and regroups them under today, tomorrow and per-date headers. Joining follows one
 * chain: quickJoinMeeting or joinMeetById fetches meeting info and fills a Bundle, then
 * startMeeting asks the server to start the meeting and passes the Bundle to joinMeeting only on
 * code 200. Non-200 server codes go to sendErrorCodeBroadcast, and transport failures show a
 * network-error toast.
 */
package org.dorradex.Teameeting.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.gavin.com.library.StickyDecoration;
import com.gavin.com.library.listener.GroupListener;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.DefaultMeetBean;
import org.dorradex.Teameeting.bean.MeetBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.DisplayUtils;
import org.dorradex.Teameeting.tools.ShareDialogHelper;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.adapter.MeetListAdapter;
import org.dorradex.Teameeting.zxing.ScanActivity;

public class MainActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.rv_meet_list)
    RecyclerView rvMeetList;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    /**
     * Two-digit year, month and day. Strings in this format are compared to decide whether a
     * meeting falls on today or tomorrow, and they are also used as header text for later days.
     * Formatting uses the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
    MeetListAdapter meetAdapter;
    StickyDecoration itemDecoration;
    UserBean userBean;

    /**
     * Cleared after every successful list load; onRestart reloads the list only while it is true.
     * Because it is static, all instances of this activity share it.
     */
    public static boolean needRefresh = false;

    String userName = "";
    String userId = "";

    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms. Adding this to the server's current time gives a moment
     * on the next calendar day.
     */
    long oneDayMillis = 1 * 24 * 60 * 60 * 1000L;

    /**
     * Time of the last back press that showed the exit hint. It starts at 0, so the first press
     * always shows the hint.
     */
    private long lastBackPressTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_meet;
    }

    /**
     * Converts epoch milliseconds to text in the given format; callers pass server seconds
     * multiplied by 1000.
     */
    public String formatDate(SimpleDateFormat sdf, long millis) {
        Date date = new Date(millis);
        return sdf.format(date);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Records in preferences that the home screen was reached.
        PreferenceStore.putBoolean("isEnter", true);
        userBean = UserInfoManager.getInstance().getUserInfo();
        // Nothing below can run without cached user info. In that case every open activity is
        // finished and the login screen is opened instead.
        if (userBean == null) {
            ToastUtils.showToastText(getString(R.string.get_self_info_error));
            ActivityCollector.getInstance().finishAll();
            openActivity(LoginActivity.class);
        } else {
            Intent send_intent = getIntent();
            boolean webOpen = send_intent.getBooleanExtra("isWebOpen", false);
            if (webOpen) {
                String webMeetId = send_intent.getStringExtra("webMeetId");
                if (!TextUtils.isEmpty(webMeetId) && webMeetId.contains("teameeting://")) {
                    openActivityWithStringExtra(JoinMeetActivity.class, "meetid", webMeetId.split("//", -1)[1]);
                }
            }
            userId = userBean.getUserinfo().getUserid();
            // The user id serves as both the push alias and the single push tag, each sent with
            // sequence 1.
            JPushInterface.setAlias(getApplicationContext(), 1, userId);
            Set<String> tags = new HashSet<>();
            tags.add(userId);
            JPushInterface.setTags(getApplicationContext(), 1, tags);
            userName = userBean.getUserinfo().getU_nickname();

            swipeRefresh.setOnRefreshListener(this);

            meetAdapter = new MeetListAdapter();
            rvMeetList.setLayoutManager(new LinearLayoutManager(MainActivity.this));
            // The empty view appears when the list has no rows and offers a shortcut to booking a
            // meeting.
            View emptyView = View.inflate(this, R.layout.layout_empty_meet, null);
            TextView tvBook = (TextView) emptyView.findViewById(R.id.tv_book);
            tvBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(BookMeetActivity.class);
                }
            });
            meetAdapter.setEmptyView(emptyView);
            meetAdapter.setOnItemChildClickListener(this);
            // sticky date headers for the meeting list
            itemDecoration = StickyDecoration.Builder.init(new GroupListener() {
                // The group key is the text that loadMeetingList stored on each item (today,
                // tomorrow or a formatted date), so consecutive items with equal text share one
                // header. A position past the end, or an empty list, yields null.
                @Override
                public String getGroupName(int position) {
                    String date = null;
                    if (meetAdapter.getData() != null && meetAdapter.getData().size() != 0) {
                        if (position <= meetAdapter.getData().size() - 1) {
                            date = meetAdapter.getData().get(position).getText();
                        }
                    }
                    return date;
                }
            })
                    .setGroupBackground(Color.parseColor("#f2f4f6"))
                    .setGroupHeight(DisplayUtils.dp2px(this, 28.0F))
                    .setGroupTextColor(Color.parseColor("#999999"))
                    .setGroupTextSize(DisplayUtils.sp2px(this, 14.0F))
                    .setDivideColor(Color.parseColor("#eeeeee"))
                    .setDivideHeight(DisplayUtils.dp2px(this, 1.0F))
                    .setTextSideMargin(DisplayUtils.dp2px(this, 12.0F))
                    .isAlignLeft(true)
                    .build();
            rvMeetList.addItemDecoration(itemDecoration);
            rvMeetList.setAdapter(meetAdapter);
            // This is the initial load; later reloads come from pull-to-refresh and onRestart.
            loadMeetingList();
        }
    }

    /**
     * Asks the server to delete the meeting. The row at the captured position is removed only when
     * the returned code is 200; any other code goes to sendErrorCodeBroadcast.
     */
    private void deleteMeeting(String meetId, final int position) {
        ResultCodeRequest request = new ResultCodeRequest("https://restful.api.conference.example:8899/conference/api/v1/meetings/delete_meeting");
        request.add("meetingid", meetId);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                if (response.get() == 200) {
                    meetAdapter.remove(position);
                    meetAdapter.notifyDataSetChanged();
                } else {
                    sendErrorCodeBroadcast(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    /**
     * Dispatches clicks on child views of a row: the row body joins, the delete button deletes,
     * and the share button opens the share card. Item data is read from the adapter by position at
     * click time.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        switch (view.getId()) {
            case R.id.swipe:
                // Meetings of type 2 are not joined from here; the toast is shown and the switch
                // exits without a request.
                if (meetAdapter.getItem(position).getM_type() == 2) {
                    ToastUtils.showToastText(getString(R.string.open_line_meet_must_go_web));
                    break;
                }
                joinMeetById("" + meetAdapter.getItem(position).getMeetingid(),
                        meetAdapter.getItem(position).getM_password());
                break;
            case R.id.tv_del:
                deleteMeeting("" + meetAdapter.getItem(position).getMeetingid(), position);
                break;
            case R.id.tv_share:
                String meetTheme = meetAdapter.getItem(position).getM_name();
                String meetId = "" + meetAdapter.getItem(position).getMeetingid();
                String password = meetAdapter.getItem(position).getM_password();
                long startTime = meetAdapter.getItem(position).getM_start_time();
                showShareDialog(meetTheme, meetId, password, startTime);
                break;
        }
    }

    /**
     * Created on the first share and reused for every later one.
     */
    private ShareDialogHelper shareDialog;

    public void showShareDialog(String name, String meetId, String pwd, long startTime) {
        if (shareDialog == null)
            shareDialog = new ShareDialogHelper(this);
        // The dismissal callback intentionally does nothing here.
        shareDialog.showCardShareDialog(false, name, meetId, pwd, startTime, new ShareDialogHelper.DismissCallback() {
            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Requests a meeting from the server without sending any parameters, then starts it. The
     * loading indicator stays up through startMeeting, which dismisses it; every other exit path
     * dismisses it here.
     */
    private void quickJoinMeeting() {
        showLoading(getString(R.string.waiting));
        GsonRequest<DefaultMeetBean> request = new GsonRequest<>("https://restful.api.conference.example:8899/conference/api/v1/meetings/quick_join_meeting", RequestMethod.POST, DefaultMeetBean.class);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<DefaultMeetBean>() {

            @Override
            public void onSucceed(int what, Response<DefaultMeetBean> response) {
                // Missing meeting info is checked before the code, so a response without info
                // shows the info error even when its code is 200.
                if (response.get().getMeetinginfo() == null) {
                    dismissLoading();
                    ToastUtils.showToastText(getString(R.string.get_meet_info_error));
                } else {
                    if (response.get().getCode() == 200) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMeetActivity", true);
                        // These keys are the same set that joinMeetById fills. Here the name is
                        // the nickname cached in initView, and pullUrl comes from the server.
                        bundle.putInt("meetMode", response.get().getMeetinginfo().getM_quality());
                        bundle.putInt("maxJoiner", response.get().getMeetinginfo().getM_max_number());
                        bundle.putString("meetId", "" + response.get().getMeetinginfo().getMeetingid());
                        bundle.putString("meetHostUserId", response.get().getMeetinginfo().getM_userid());
                        bundle.putString("selfId", userId);
                        bundle.putString("name", userName);
                        bundle.putString("meetTheme", response.get().getMeetinginfo().getM_name());
                        bundle.putString("password", response.get().getMeetinginfo().getM_password());
                        bundle.putString("pullUrl", response.get().getMeetinginfo().getM_pull_url());
                        // An m_is_lock value of 1 maps to true; any other value maps to false.
                        bundle.putBoolean("isLocked", response.get().getMeetinginfo().getM_is_lock() == 1);
                        startMeeting("" + response.get().getMeetinginfo().getMeetingid(), bundle);
                    } else {
                        dismissLoading();
                        sendErrorCodeBroadcast(response.get().getCode());
                    }
                }
            }

            @Override
            public void onFailed(int what, Response<DefaultMeetBean> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
                dismissLoading();
            }
        });
    }

    /**
     * Fetches meeting info for the given id and password, checks timing and state, then starts the
     * meeting. Loading is dismissed as soon as any response arrives.
     */
    private void joinMeetById(final String meetId, String pwd) {
        showLoading(getString(R.string.joining));
        GsonRequest<DefaultMeetBean> request = new GsonRequest<>("https://restful.api.conference.example:8899/conference/api/v1/meetings/get_meeting_info", RequestMethod.POST, DefaultMeetBean.class);
        request.add("meetingid", meetId);
        request.add("meeting_password", pwd);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<DefaultMeetBean>() {
            @Override
            public void onSucceed(int what, Response<DefaultMeetBean> response) {
                dismissLoading();
                if (response.get().getCode() == 200) {
                    // Both times are in seconds, so joining is refused more than 900 s (15 min)
                    // before the start. A start 1,000 s after the server's current time gives 1000
                    // > 900 and shows the early toast; a start exactly 900 s ahead passes.
                    if (response.get().getMeetinginfo().getM_start_time() - response.get().getCurrenttime() > 15 * 60) {
                        ToastUtils.showToastText(getString(R.string.time_is_early));
                    } else if (response.get().getMeetinginfo().getM_state() == -1) {
                        ToastUtils.showToastText(getString(R.string.meet_had_del));
                    } else if (response.get().getMeetinginfo().getM_state() == 2) {
                        ToastUtils.showToastText(getString(R.string.meet_had_finished));
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMeetActivity", true);
                        bundle.putInt("meetMode", response.get().getMeetinginfo().getM_quality());
                        bundle.putInt("maxJoiner", response.get().getMeetinginfo().getM_max_number());
                        bundle.putString("meetId", "" + response.get().getMeetinginfo().getMeetingid());
                        bundle.putString("meetHostUserId", response.get().getMeetinginfo().getM_userid());
                        bundle.putString("selfId", userId);
                        bundle.putString("name", userBean.getUserinfo().getU_nickname());
                        bundle.putString("meetTheme", response.get().getMeetinginfo().getM_name());
                        bundle.putString("password", response.get().getMeetinginfo().getM_password());
                        // Unlike the quick path, no pull URL is passed, and the name is read fresh
                        // from userBean.
                        bundle.putString("pullUrl", "");
                        bundle.putBoolean("isLocked", response.get().getMeetinginfo().getM_is_lock() == 1);
                        startMeeting("" + response.get().getMeetinginfo().getMeetingid(), bundle);
                    }
                } else {
                    sendErrorCodeBroadcast(response.get().getCode());
                }
            }

            @Override
            public void onFailed(int what, Response<DefaultMeetBean> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
                dismissLoading();
            }
        });
    }

    /**
     * Reloads the whole list by asking for page 1 only. It clears the adapter, buckets meetings by
     * the calendar day of their start, sorts each bucket by ascending start time, and appends them
     * in order: today, tomorrow, then everything else.
     */
    public void loadMeetingList() {
        GsonRequest<MeetBean> request = new GsonRequest<>("https://restful.api.conference.example:8899/conference/api/v1/meetings/get_meeting_list", RequestMethod.POST, MeetBean.class);
        request.add("page_num", 1);
        request.add("page_size", 10086);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<MeetBean>() {
            @Override
            public void onSucceed(int what, Response<MeetBean> response) {
                // Cleared on any successful response, even one whose code is not 200.
                needRefresh = false;
                // The view binding's unbind nulls this field, and this callback can arrive after
                // that.
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(false);
                if (response.get().getCode() == 200) {
                    // Old rows are dropped before regrouping, so an empty result leaves only the
                    // empty view.
                    meetAdapter.getData().clear();
                    meetAdapter.notifyDataSetChanged();
                    List<MeetBean.MeetinglistBean> list = response.get().getMeetinglist();

                    // meetings grouped by start day: today, tomorrow, later
                    List<MeetBean.MeetinglistBean> todayList = new ArrayList<>();
                    List<MeetBean.MeetinglistBean> tomorrowList = new ArrayList<>();
                    List<MeetBean.MeetinglistBean> laterList = new ArrayList<>();

                    // Server time comes in seconds. Today and tomorrow are the calendar days on
                    // which that moment, and that moment plus one day, fall in the device time
                    // zone.
                    long todayMillis = response.get().getCurrenttime() * 1000L;
                    long tomorrowMillis = todayMillis + oneDayMillis;
                    String todayNeedStr = formatDate(dateFormat, todayMillis);
                    String tomorrowNeedStr = formatDate(dateFormat, tomorrowMillis);

                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Example: with the server at 10:00, a meeting at 09:00 the next day
                            // formats to tomorrowNeedStr and goes to tomorrowList. A meeting two
                            // days ahead, or one already past, keeps its "yy-MM-dd" text as its
                            // header and goes to laterList.
                            String formatStr = formatDate(dateFormat, list.get(i).getM_start_time() * 1000L);
                            if (formatStr.equals(todayNeedStr)) {
                                // The text set here is what getGroupName returns, so it becomes
                                // the sticky header for this row.
                                list.get(i).setText(getString(R.string.today));
                                todayList.add(list.get(i));
                            } else if (formatStr.equals(tomorrowNeedStr)) {
                                list.get(i).setText(getString(R.string.tomorrow));
                                tomorrowList.add(list.get(i));
                            } else {
                                list.get(i).setText(formatStr);
                                laterList.add(list.get(i));
                            }
                        }
                    }

                    Collections.sort(todayList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            MeetBean.MeetinglistBean b1 = (MeetBean.MeetinglistBean) o1;
                            MeetBean.MeetinglistBean b2 = (MeetBean.MeetinglistBean) o2;
                            return Long.valueOf(b1.getM_start_time()).compareTo(Long.valueOf(b2.getM_start_time()));
                        }
                    });
                    // setNewData replaces the data only when today has meetings. Otherwise the
                    // already-cleared list is appended to, so the order today, tomorrow, later
                    // holds either way.
                    if (todayList.size() > 0)
                        meetAdapter.setNewData(todayList);
                    Collections.sort(tomorrowList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            MeetBean.MeetinglistBean b1 = (MeetBean.MeetinglistBean) o1;
                            MeetBean.MeetinglistBean b2 = (MeetBean.MeetinglistBean) o2;
                            return Long.valueOf(b1.getM_start_time()).compareTo(Long.valueOf(b2.getM_start_time()));
                        }
                    });
                    if (tomorrowList.size() > 0)
                        meetAdapter.addData(tomorrowList);
                    // The later bucket includes past days. Sorting by start time keeps equal date
                    // strings adjacent, so each date gets one header.
                    Collections.sort(laterList, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            MeetBean.MeetinglistBean b1 = (MeetBean.MeetinglistBean) o1;
                            MeetBean.MeetinglistBean b2 = (MeetBean.MeetinglistBean) o2;
                            return Long.valueOf(b1.getM_start_time()).compareTo(Long.valueOf(b2.getM_start_time()));
                        }
                    });
                    if (laterList.size() > 0)
                        meetAdapter.addData(laterList);
                } else {
                    sendErrorCodeBroadcast(response.get().getCode());
                }
            }

            // On failure only the refresh spinner stops; the rows and needRefresh stay as they
            // were.
            @Override
            public void onFailed(int what, Response<MeetBean> response) {
                if (swipeRefresh != null)
                    swipeRefresh.setRefreshing(false);
            }
        });
    }

    /**
     * Asks the server to start the meeting and, on code 200, hands the prepared Bundle to
     * joinMeeting. The loading indicator is dismissed in every outcome.
     */
    private void startMeeting(String meetId, final Bundle bundle) {
        ResultCodeRequest request = new ResultCodeRequest("https://restful.api.conference.example:8899/conference/api/v1/meetings/start_meeting");
        request.add("meetingid", meetId);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                dismissLoading();
                if (response.get() == 200) {
                    joinMeeting(bundle);
                } else {
                    // A non-200 code here shows a fixed toast instead of going through
                    // sendErrorCodeBroadcast.
                    ToastUtils.showToastText("开启会议失败");
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                dismissLoading();
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    // a second back press within two seconds exits the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: lastBackPressTime starts at 0, so the first press shows the hint. A press 1,500
        // ms later (1500 ≤ 2000) exits, while one 2,500 ms later shows the hint again. Returning
        // true for every back press keeps the default handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                ToastUtils.showToastText(getString(R.string.press_again));
                lastBackPressTime = System.currentTimeMillis();
            } else {
                ActivityCollector.getInstance().exitApp(this);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles a web link delivered to an instance that is already running, using the same parsing
     * as initView.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean webOpen = intent.getBooleanExtra("isWebOpen", false);
        if (webOpen) {
            String webMeetId = intent.getStringExtra("webMeetId");
            if (!TextUtils.isEmpty(webMeetId) && webMeetId.contains("teameeting://")) {
                openActivityWithStringExtra(JoinMeetActivity.class, "meetid", webMeetId.split("//", -1)[1]);
            }
        }
    }

    @Override
    public void onRefresh() {
        loadMeetingList();
    }

    /**
     * Returning to this screen reloads the list only when needRefresh is set.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRefresh) {
            loadMeetingList();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The generated binding routes clicks on these five ids to this single method, which then
     * switches on the view id.
     */
    @OnClick({R.id.tv_setting, R.id.tv_scan, R.id.tv_start_meet, R.id.tv_join_meet, R.id.tv_book_meet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_setting:
                openActivity(SettingActivity.class);
                break;
            case R.id.tv_scan:
                // From API 23 onward, camera permission is granted at runtime, so the scanner
                // opens only after the grant. Below that level, permissions are granted at install
                // and the scanner opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    AndPermission.with(this)
                            .permission(Manifest.permission.CAMERA)
                            .onGranted(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    openActivity(ScanActivity.class);
                                }
                            })
                            .onDenied(new Action() {
                                @Override
                                public void onAction(List<String> permissions) {
                                    ToastUtils.showToastText(getString(R.string.please_open_camera_permission));
                                }
                            })
                            .start();
                } else {
                    openActivity(ScanActivity.class);
                }
                break;
            case R.id.tv_start_meet:
                // Starting a meeting goes straight to the quick-join request rather than opening
                // another screen.
                quickJoinMeeting();
                break;
            case R.id.tv_join_meet:
                openActivity(JoinMeetActivity.class);
                break;
            case R.id.tv_book_meet:
                openActivity(BookMeetActivity.class);
                break;
        }
    }
}
