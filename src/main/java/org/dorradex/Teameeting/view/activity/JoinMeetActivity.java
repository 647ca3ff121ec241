/*
 * Runs the join-meeting screen. The user enters a meeting ID, an optional password and a nickname;
 * the screen checks them locally and then asks the server for the meeting's info. From the reply's
 * type, state, start time, lock flag and host ID it decides whether the user may enter. Signed-in
 * users join with their account ID and get their nickname prefilled, while guests get a random
 * self ID. When the signed-in host opens a meeting whose type is not 2, a second request starts it
 * first, and the join goes ahead only on a 200 reply. A bottom-sheet dialog lists past join
 * entries from the app component and can clear them through a confirm dialog.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.TeamApplication;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.bean.DefaultMeetBean;
import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.adapter.JoinHistoryAdapter;
import org.dorradex.Teameeting.weight.CustomDialog;

/**
 * Registered as the history adapter's item listener, so tapping a history row fills the form.
 */
public class JoinMeetActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_id)
    EditText etId;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_join)
    Button tvJoin;

    /**
     * Read once in initView from the "isLogin" preference. It chooses between the account path and
     * the guest path in joinMeeting, and decides whether currentUser is set.
     */
    private boolean loggedIn = false;
    JoinHistoryAdapter historyAdapter;
    /**
     * Set only when loggedIn is true and null for guests, so only the signed-in branch of
     * joinMeeting reads it.
     */
    private UserBean currentUser;
    /**
     * Kept so the row click and the cancel and clean buttons can dismiss the sheet. It is replaced
     * each time showHistoryDialog runs.
     */
    private CustomDialog historyDialog;
    @BindView(R.id.tv_pwd_visiable)
    ImageButton tvPwdVisiable;
    /**
     * Fetched once in initView. It is handed to the adapter each time the sheet opens, and the
     * clean button checks its size to choose between a toast and the confirm dialog.
     */
    List<JoinMeetHistoryBean> historyList;
    private CustomDialog cleanDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_meet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.join_meet);
        loggedIn = PreferenceStore.getBoolean("isLogin");
        historyAdapter = new JoinHistoryAdapter();

        if (loggedIn) {
            // The nickname field is prefilled from the account but stays editable; the typed
            // value, not this one, goes into the join bundle.
            currentUser = UserInfoManager.getInstance().getUserInfo();
            etNickname.setText(currentUser.getUserinfo().getU_nickname());
        }

        // An optional "meetid" extra prefills the ID field, and the caret moves to the end so
        // further typing appends.
        String idTemp = getIntent().getStringExtra("meetid");
        if (!TextUtils.isEmpty(idTemp)) {
            etId.setText(idTemp);
            etId.setSelection(idTemp.length());
        }

        // The selected state means the password is hidden. The toggle in onViewClicked flips the
        // selection and the transformation together, so this must match the transformation set
        // next.
        tvPwdVisiable.setSelected(true);

        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        historyList = TeamApplication.getInstance().getComponent().getJoinHistoryList();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's current data, which is the history list set when the
        // sheet opened. The stored password replaces whatever was typed.
        etId.setText(historyAdapter.getItem(position).getMeetId());
        etId.setSelection(etId.getText().toString().trim().length());
        etPassword.setText(historyAdapter.getItem(position).getPassword());
        // Null only if the sheet has never been shown.
        if (historyDialog != null) {
            historyDialog.dismiss();
        }
    }

    /**
     * One handler for all four clicks, reached through the generated binding's debouncing
     * listeners.
     */
    @OnClick({R.id.tv_history, R.id.tv_join, R.id.tv_left, R.id.tv_pwd_visiable})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_history:
                showHistoryDialog();
                break;
            case R.id.tv_join:
                // Checks run in the order ID, nickname, byte length. The first failure shows its
                // toast and no request is sent. The password may be empty.
                if (TextUtils.isEmpty(etId.getText().toString().trim())) {
                    ToastUtils.showToastText(getString(R.string.please_input_meet_id));
                } else if (TextUtils.isEmpty(etNickname.getText().toString().trim())) {
                    ToastUtils.showToastText(getString(R.string.please_input_name_in_meet));
                } else {
                    try {
                        // Length is measured in GBK bytes, not characters. A nickname of 17
                        // characters that each take 2 bytes in GBK is 34 bytes and is rejected,
                        // while 32 ASCII letters pass. If GBK is unsupported, the exception is
                        // only logged and the join goes ahead unchecked.
                        if (etNickname.getText().toString().trim().getBytes("gbk").length > 32) {
                            ToastUtils.showToastText(getString(R.string.nickname_too_long));
                            // Leaves the switch, so joinMeeting is skipped.
                            break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    joinMeeting();
                }
                break;
            case R.id.tv_pwd_visiable:
                // Selected means hidden, so the press shows plain text and clears the selection;
                // the else branch does the reverse. After each swap the caret is placed at the
                // trimmed length.
                if (tvPwdVisiable.isSelected()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(false);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(true);
                }
                break;
            case R.id.tv_left:
                finishActivity();
                break;
        }
    }

    /**
     * Builds a full-width bottom sheet. Its child views exist only once it is shown, so the
     * buttons and the list are wired in onShow every time it opens.
     */
    public void showHistoryDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_meet_history)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.BOTTOM)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        historyDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                RecyclerView rvHistory = (RecyclerView) dialog.findViewById(R.id.rv_history);
                TextView cancle = (TextView) dialog.findViewById(R.id.tv_cancle);
                TextView clean = (TextView) dialog.findViewById(R.id.tv_clean);
                cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        historyDialog.dismiss();
                    }
                });
                clean.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet closes before the history is checked, so an empty history
                        // leaves only a toast and no dialog open.
                        historyDialog.dismiss();

                        if (historyList.size() == 0) {
                            ToastUtils.showToastText(getString(R.string.no_join_history));
                        } else {
                            showCleanDialog();
                        }
                    }
                });

                rvHistory.setLayoutManager(new LinearLayoutManager(JoinMeetActivity.this));
                rvHistory.setAdapter(historyAdapter);

                // The adapter is shared across openings; its listener and data are set again each
                // time so the list reflects historyList.
                historyAdapter.setOnItemClickListener(JoinMeetActivity.this);
                historyAdapter.setNewData(historyList);

            }
        });
    }

    /**
     * Reuses a generic centered two-button layout, filling in the question text and the confirm
     * label.
     */
    public void showCleanDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        cleanDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                TextView content = (TextView) dialog.findViewById(R.id.content);
                TextView no = (TextView) dialog.findViewById(R.id.tv_no);
                content.setText(R.string.sure_clean_history);
                TextView ok = (TextView) dialog.findViewById(R.id.tv_ok);
                ok.setText(R.string.confirm);

                no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The null check covers a click arriving before show has returned and
                        // assigned cleanDialog.
                        if (cleanDialog != null) {
                            cleanDialog.dismiss();
                        }
                    }
                });

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cleanDialog != null) {
                            cleanDialog.dismiss();
                        }
                        // Clears the stored history through the component, then empties the
                        // adapter's own list and notifies it so the rows disappear.
                        TeamApplication.getInstance().getComponent().clearJoinHistory();
                        ToastUtils.showToast(R.string.had_del_history);
                        historyAdapter.getData().clear();
                        historyAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    // The host has to start the meeting on the server before entering it
    private void startMeeting(String meetId, Bundle bundle) {

        // meetId here is the m_anyrtcid value from the info reply. The bundle was fully built by
        // joinMeeting and is forwarded unchanged only when the result code is 200. Any other code
        // shows a failure toast, and a transport failure shows the network error; either way the
        // user stays on this screen.
        ResultCodeRequest request = new ResultCodeRequest("https://restful.api.meetingservice.example:8899/meetingservice/api/v1/meetings/start_meeting");
        request.add("meetingid", meetId);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                dismissLoading();
                if (response.get() == 200) {
                    joinMeeting(bundle);
                } else {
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


    /**
     * Fetches the meeting info with the trimmed ID and password, then applies the entry rules in
     * onSucceed. Every refusal is a toast followed by a return, and every accepted path ends in
     * the one-argument joinMeeting(bundle) overload or in startMeeting. Loading is shown here and
     * dismissed in both callbacks.
     */
    private void joinMeeting() {

        showLoading(getString(R.string.joining));
        GsonRequest<DefaultMeetBean> request = new GsonRequest<>("https://restful.api.meetingservice.example:8899/meetingservice/api/v1/meetings/get_meeting_info",
                RequestMethod.POST, DefaultMeetBean.class);
        request.add("meetingid", etId.getText().toString().trim());
        // A blank or whitespace-only password is sent as an empty string rather than left out.
        request.add("meeting_password", TextUtils.isEmpty(etPassword.getText().toString().trim()) ? "" : etPassword.getText().toString().trim());
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<DefaultMeetBean>() {
            @Override
            public void onSucceed(int what, Response<DefaultMeetBean> response) {
                dismissLoading();
                // Code 200 means the info came back. Any other code goes to sendErrorCodeBroadcast
                // with no toast here.
                if (response.get().getCode() == 200) {
                    if (loggedIn) {
                        // The bundle is filled before any check so the host path can hand it to
                        // startMeeting; it is discarded on refusal.
                        Bundle bundle = new Bundle();
                        // isMeetActivity is true for every meeting type except 2.
                        bundle.putBoolean("isMeetActivity", response.get().getMeetinginfo().getM_type() != 2);
                        bundle.putInt("meetMode", response.get().getMeetinginfo().getM_quality());
                        bundle.putInt("maxJoiner", response.get().getMeetinginfo().getM_max_number());
                        bundle.putString("meetId", response.get().getMeetinginfo().getMeetingid() + "");
                        bundle.putString("meetHostUserId", response.get().getMeetinginfo().getM_userid());
                        // Signed-in users enter with their account user ID.
                        bundle.putString("selfId", currentUser.getUserinfo().getUserid());
                        bundle.putString("name", etNickname.getText().toString().trim());
                        bundle.putString("meetTheme", response.get().getMeetinginfo().getM_name());
                        bundle.putString("password", response.get().getMeetinginfo().getM_password());
                        bundle.putString("pullUrl", response.get().getMeetinginfo().getM_pull_url());
                        // Only a lock value of 1 counts as locked.
                        bundle.putBoolean("isLocked", response.get().getMeetinginfo().getM_is_lock() == 1);

                        // For type 2, the host may not join their own meeting. Others are refused
                        // when the state is 0, -1 or 2, when the start is too far ahead, or when
                        // the meeting is locked.
                        if (response.get().getMeetinginfo().getM_type() == 2) {
                            if (currentUser.getUserinfo().getUserid().equals(response.get().getMeetinginfo().getM_userid())) {
                                ToastUtils.showToastText(getString(R.string.can_not_join_self_room));
                                return;
                            }
                            // 不是房主
                            if (response.get().getMeetinginfo().getM_type() != 1) {
                                if (response.get().getMeetinginfo().getM_state() == 0) {
                                    ToastUtils.showToastText(getString(R.string.meet_not_start));
                                    return;
                                } else if (response.get().getMeetinginfo().getM_state() == -1) {
                                    ToastUtils.showToastText(getString(R.string.meet_had_del));
                                    return;
                                } else if (response.get().getMeetinginfo().getM_state() == 2) {
                                    ToastUtils.showToastText(getString(R.string.meet_had_finished));
                                    return;
                                } else if (response.get().getMeetinginfo().getM_start_time() - response.get().getCurrenttime() > 900L) {
                                    ToastUtils.showToastText(getString(R.string.time_is_early));
                                    return;
                                }
                                if (response.get().getMeetinginfo().getM_is_lock() == 1) {
                                    ToastUtils.showToastText(getString(R.string.meet_locked));
                                    return;
                                }
                            }
                        } else {
                            // The host of a non-2 meeting is refused if it is too early, deleted
                            // or finished. State 0 is allowed here, and on passing the meeting is
                            // started through startMeeting instead of joined directly.
                            if (currentUser.getUserinfo().getUserid().equals(response.get().getMeetinginfo().getM_userid())) {
                                // 房主
                                if (response.get().getMeetinginfo().getM_start_time() - response.get().getCurrenttime() > 900L) {
                                    ToastUtils.showToastText(getString(R.string.time_is_early));
                                    return;
                                } else if (response.get().getMeetinginfo().getM_state() == -1) {
                                    ToastUtils.showToastText(getString(R.string.meet_had_del));
                                    return;
                                } else if (response.get().getMeetinginfo().getM_state() == 2) {
                                    ToastUtils.showToastText(getString(R.string.meet_had_finished));
                                    return;
                                }
                                // 先开启会议
                                startMeeting(response.get().getMeetinginfo().getM_anyrtcid() + "", bundle);
                                // Returns so the direct join below is skipped; startMeeting joins
                                // on success.
                                return;
                            } else {
                                // 非房主
                                if (response.get().getMeetinginfo().getM_type() != 1) {
                                    if (response.get().getMeetinginfo().getM_start_time() - response.get().getCurrenttime() > 900L) {
                                        ToastUtils.showToastText(getString(R.string.time_is_early));
                                        return;
                                    } else if (response.get().getMeetinginfo().getM_state() == 0) {
                                        ToastUtils.showToastText(getString(R.string.meet_not_start));
                                        return;
                                    } else if (response.get().getMeetinginfo().getM_state() == -1) {
                                        ToastUtils.showToastText(getString(R.string.meet_had_del));
                                        return;
                                    } else if (response.get().getMeetinginfo().getM_state() == 2) {
                                        ToastUtils.showToastText(getString(R.string.meet_had_finished));
                                        return;
                                    }
                                    if (response.get().getMeetinginfo().getM_is_lock() == 1) {
                                        ToastUtils.showToastText(getString(R.string.meet_locked));
                                        return;
                                    }
                                } else {
                                    if (response.get().getMeetinginfo().getM_is_lock() == 1) {
                                        ToastUtils.showToastText(getString(R.string.meet_locked));
                                        return;
                                    }
                                }
                            }
                        }

                        joinMeeting(bundle);
                    } else {
                        // Guests are checked before the bundle is built and have no host check.
                        // For types other than 1 the order is lock, time, then state; type 1
                        // checks only the lock.
                        if (response.get().getMeetinginfo().getM_type() != 1) {
                            if (response.get().getMeetinginfo().getM_is_lock() == 1) {
                                ToastUtils.showToastText(getString(R.string.meet_locked));
                                return;
                            } else if (response.get().getMeetinginfo().getM_start_time() - response.get().getCurrenttime() > 900L) {
                                ToastUtils.showToastText(getString(R.string.time_is_early));
                                return;
                            } else if (response.get().getMeetinginfo().getM_state() == 0) {
                                ToastUtils.showToastText(getString(R.string.meet_not_start));
                                return;
                            } else if (response.get().getMeetinginfo().getM_state() == -1) {
                                ToastUtils.showToastText(getString(R.string.meet_had_del));
                                return;
                            } else if (response.get().getMeetinginfo().getM_state() == 2) {
                                ToastUtils.showToastText(getString(R.string.meet_had_finished));
                                return;
                            }
                        } else {
                            if (response.get().getMeetinginfo().getM_is_lock() == 1) {
                                ToastUtils.showToastText(getString(R.string.meet_locked));
                                return;
                            }
                        }

                        Bundle bundle = new Bundle();
                        bundle.putBoolean("isMeetActivity", response.get().getMeetinginfo().getM_type() != 2);
                        bundle.putInt("meetMode", response.get().getMeetinginfo().getM_quality());
                        bundle.putInt("maxJoiner", response.get().getMeetinginfo().getM_max_number());
                        bundle.putString("meetId", response.get().getMeetinginfo().getMeetingid() + "");
                        bundle.putString("meetHostUserId", response.get().getMeetinginfo().getM_userid());
                        // currentUser is null for guests, so selfId comes from
                        // TeamApplication.getRandomNumber instead.
                        bundle.putString("selfId", TeamApplication.getRandomNumber());
                        bundle.putString("name", etNickname.getText().toString().trim());
                        bundle.putString("meetTheme", response.get().getMeetinginfo().getM_name());
                        bundle.putString("password", response.get().getMeetinginfo().getM_password());
                        bundle.putString("pullUrl", response.get().getMeetinginfo().getM_pull_url());
                        bundle.putBoolean("isLocked", response.get().getMeetinginfo().getM_is_lock() == 1);

                        joinMeeting(bundle);

                    }
                } else {
                    sendErrorCodeBroadcast(response.get().getCode());
                }
            }

            @Override
            public void onFailed(int what, Response<DefaultMeetBean> response) {
                // On a transport failure the toast comes first, then loading is dismissed; there
                // is no retry.
                ToastUtils.showToastText(getString(R.string.network_error));
                dismissLoading();
            }
        });


    }

}
