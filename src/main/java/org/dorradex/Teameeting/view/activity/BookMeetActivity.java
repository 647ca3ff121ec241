/*
 * Collects a meeting name, password, start time, type and quality mode, checks them, and books the
 * meeting with one POST. On success it shows a share card and closes when that card is dismissed.
 * The state lives in fields that the pickers fill and bookMeet reads: startTime comes from the
 * time picker through onDateSet, meetType from the type dialog, and meetMode from the mode dialog
 * or the user's saved default. The book button runs validateInput first and calls bookMeet only if
 * it passes, so bookMeet can rely on a non-blank name and a picked start time.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.bean.DefaultMeetBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.tools.ShareDialogHelper;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.weight.CustomDialog;
import org.jzxiang.pickerview.TimePickerDialog;
import org.jzxiang.pickerview.data.Type;
import org.jzxiang.pickerview.listener.OnDateSetListener;

/**
 * 预订会议页面
 */
public class BookMeetActivity extends BaseActivity implements OnDateSetListener {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_password)
    EditText etPassword;
    private TimePickerDialog timePicker;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    /**
     * Stays empty until a time is picked. validateInput refuses to book while it is empty, and
     * bookMeet sends it exactly as shown, in the dateFormat pattern.
     */
    private String startTime = "";
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Latest allowed start, measured from now. 30*24*60*60 is computed as an int (2,592,000) and
     * only then widened by the long 1000l, which gives 2,592,000,000 ms (thirty days) without int
     * overflow.
     */
    long maxTimeOffset = 30 * 24 * 60 * 60 * 1000l;
    /**
     * Earliest allowed start: 300,000 ms, which is five minutes after the picker opens.
     */
    long minTimeOffset = 5 * 60 * 1000l;
    private CustomDialog meetTypeDialog;
    int meetType = 1; // 1交流会议，2连麦会议
    int meetMode = 0; // 0：流畅模式，1：标清模式，2：高清模式，3：超清模式
    private CustomDialog meetModeDialog;
    /**
     * Labels indexed by meetMode, so the array order must match the mode values 0 to 3 that are
     * sent to the server.
     */
    private String[] modeNames;
    UserBean user;
    ShareDialogHelper meetingInfoDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_book_meet;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.arrange_meet);
        user = UserInfoManager.getInstance().getUserInfo();
        modeNames = new String[]{getString(R.string.liuchang), getString(R.string.biaoqing),
                getString(R.string.gaoqing), getString(R.string.chaoqing)};
        // Starts from the user's saved quality mode when it is a valid index into modeNames.
        // Otherwise meetMode keeps 0 and the label set in the layout stays.
        if(user != null) {
            if (user.getUserinfo().getU_meet_mode() < modeNames.length) {
                meetMode = user.getUserinfo().getU_meet_mode();
                tvMode.setText(modeNames[meetMode]);
            }
        }
    }


    /**
     * Posts the form to the booking endpoint. It sends the meetType passed in, meetMode for both
     * quality fields and a fixed codec of 0. The participant cap depends on the mode: 4 for mode 3
     * and 6 for every other mode. The loading indicator shown here is dismissed in the success
     * branch and in the failure branch.
     */
    private void bookMeet(int type) {
        showLoading(getString(R.string.creating));
        GsonRequest<DefaultMeetBean> request = new GsonRequest<>("https://api.conference.example:8899/conference/api/v1/meetings/book_meeting", DefaultMeetBean.class);
        request.add("meeting_name", etName.getText().toString());
        request.add("meeting_start_time", startTime);
        request.add("meeting_type", type);
        request.add("meeting_password", etPassword.getText().toString());
        request.add("meeting_max_number", meetMode==3?4:6);
        request.add("meeting_video_codec", 0);
        request.add("meeting_quality", meetMode);
        request.add("meeting_line_quality",meetMode);
        RequestManager.getInstance().addRequest(1, request, new ResultCallback<DefaultMeetBean>() {
            @Override
            public void onSucceed(int what, Response<DefaultMeetBean> response) {
                dismissLoading();
                int code = response.get().getCode();
                // Only code 200 counts as booked. It sets the flag that asks MainActivity to
                // reload and shows the name, id, password and start time the server returned, not
                // the local form values. Any other code goes to the shared error broadcast.
                if (code == 200) {
                    MainActivity.needRefresh = true;
                    DefaultMeetBean.MeetinginfoBean meet = response.get().getMeetinginfo();
                    // The numeric meeting id is concatenated with an empty string so it can be
                    // passed as the String mid parameter.
                    showMeetingDialog(meet.getM_name(), meet.getMeetingid() + "", meet.getM_password(), meet.getM_start_time());
                } else {
                    sendErrorCodeBroadcast(code);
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
     * Rebuilds the picker on every call, so its window is computed from the current clock: from
     * five minutes to thirty days ahead. The chosen value arrives in onDateSet.
     */
    private void showTimePicker() {
        timePicker = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId(getString(R.string.cancle))
                .setSureStringId(getString(R.string.confirm))
                .setTitleStringId("")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() + minTimeOffset)
                .setMaxMillseconds(System.currentTimeMillis() + maxTimeOffset)
                .setType(Type.MONTH_DAY_HOUR_MIN)
                .build();
        timePicker.show(getSupportFragmentManager(), "time");
    }

    private void showModeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_choose_meet_mode)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.BOTTOM)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        // builder.show returns the dialog, which is kept in meetModeDialog so the button handlers
        // below can close it.
        meetModeDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                Button btnLiuchang = (Button) dialog.findViewById(R.id.btn_liuchang);
                Button btnBiaoqing = (Button) dialog.findViewById(R.id.btn_biaoqing);
                Button btnGaoqing = (Button) dialog.findViewById(R.id.btn_gaoqing);
                Button btnChaoqing = (Button) dialog.findViewById(R.id.btn_chaoqing);
                Button btnCancel = (Button) dialog.findViewById(R.id.cancelBtn);
                // Each quality button writes its index into meetMode and shows the matching label.
                // The null and isShowing check makes the dismiss do nothing when there is no
                // dialog to close.
                btnLiuchang.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetMode = 0;
                        tvMode.setText(modeNames[meetMode]);
                        if (meetModeDialog != null && meetModeDialog.isShowing()) {
                            meetModeDialog.dismiss();
                        }
                    }
                });
                btnBiaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetMode = 1;
                        tvMode.setText(modeNames[meetMode]);
                        if (meetModeDialog != null && meetModeDialog.isShowing()) {
                            meetModeDialog.dismiss();
                        }
                    }
                });
                btnGaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetMode = 2;
                        tvMode.setText(modeNames[meetMode]);
                        if (meetModeDialog != null && meetModeDialog.isShowing()) {
                            meetModeDialog.dismiss();
                        }
                    }
                });
                btnChaoqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        meetMode = 3;
                        tvMode.setText(modeNames[meetMode]);
                        if (meetModeDialog != null && meetModeDialog.isShowing()) {
                            meetModeDialog.dismiss();
                        }
                    }
                });
                // Cancel closes the dialog and leaves meetMode unchanged.
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (meetModeDialog != null && meetModeDialog.isShowing()) {
                            meetModeDialog.dismiss();
                        }
                    }
                });

            }
        });
    }

    /**
     * Same bottom-sheet setup as the mode dialog, but all three buttons share
     * MeetTypeClickListener, which chooses its action by view id.
     */
    private void showTypeDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setLayoutRes(R.layout.dialog_choose_meet_type)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.BOTTOM)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        meetTypeDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                Button btnLianMai = (Button) dialog.findViewById(R.id.btnLianMai);
                Button btnTaoLun = (Button) dialog.findViewById(R.id.BtnTaoLun);
                Button btnCancel = (Button) dialog.findViewById(R.id.cancelBtn);
                btnLianMai.setOnClickListener(new MeetTypeClickListener());
                btnTaoLun.setOnClickListener(new MeetTypeClickListener());
                btnCancel.setOnClickListener(new MeetTypeClickListener());
            }
        });
    }

    /**
     * Maps the type dialog buttons to meetType: btnLianMai sets 2, BtnTaoLun sets 1, and cancel
     * only closes the dialog, keeping the previous type. Any other id does nothing.
     */
    public class MeetTypeClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnLianMai://连麦会议
                    if (meetTypeDialog != null) {
                        meetTypeDialog.dismiss();
                    }
                    meetType=2;
                    tvType.setText(R.string.line_meeting);
                    break;
                case R.id.BtnTaoLun://交流互动会议
                    meetType=1;
                    tvType.setText(R.string.exchange_meeting);
                    if (meetTypeDialog != null) {
                        meetTypeDialog.dismiss();
                    }
                    break;
                case R.id.cancelBtn://取消
                    if (meetTypeDialog != null) {
                        meetTypeDialog.dismiss();
                    }
                    break;
            }

        }
    }

    /**
     * Returns true only for a non-blank name of at most 32 GBK bytes together with a picked start
     * time, and it toasts the first problem found. In GBK an ASCII character takes one byte and a
     * Chinese character two, so the limit is 32 Latin letters or 16 Chinese characters. If GBK is
     * unsupported, the exception is printed, the length check is skipped and the time check runs
     * next.
     */
    private boolean validateInput() {
        if (TextUtils.isEmpty(etName.getText().toString().trim())) {
            ToastUtils.showToastText(getString(R.string.please_input_meet_name));
        } else {
            try {
                if (etName.getText().toString().trim().getBytes("gbk").length > 32) {
                    ToastUtils.showToastText(getString(R.string.meet_name_too_long));
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(startTime)) {
                ToastUtils.showToastText(getString(R.string.please_choose_meet_time));
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates the share dialog helper once and reuses it on later calls. The activity finishes
     * when that dialog reports it has closed, so a successful booking ends on this card.
     */
    public void showMeetingDialog(String name, String mid, String pwd, long time) {
        if (meetingInfoDialog == null) {
            meetingInfoDialog = new ShareDialogHelper(BookMeetActivity.this);
        }
        meetingInfoDialog.showCardShareDialog(true, name, mid, pwd, time, new ShareDialogHelper.DismissCallback() {
            @Override
            public void onFinished() {
                finishActivity();
            }
        });
    }
    @Override
    public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
        // Formats the picked instant with the pattern yyyy-MM-dd HH:mm:ss. The screen shows the
        // same string that bookMeet later sends, so the display and the request agree.
        startTime = dateFormat.format(new Date(millseconds));
        tvTime.setText(startTime);
    }

    @OnClick({ R.id.tv_left,R.id.tv_book,
              R.id.fl_time, R.id.fl_type,
              R.id.fl_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.tv_book://预约
                // Sends the booking only after validation passes. meetType is still 1 if the type
                // dialog was never used.
                if (validateInput()) {
                    bookMeet(meetType);
                }
                break;
            case R.id.fl_time://选择会议时间
                showTimePicker();
                break;
            case R.id.fl_type://选择会议类型
                showTypeDialog();
                break;
            case R.id.fl_mode://选择会议质量
                // Quality selection is limited to users with u_type 2, and other users get a
                // toast. With no logged-in user the tap does nothing.
                if (user != null) {
                    if(user.getUserinfo().getU_type()==2){
                        showModeDialog();
                    }else{
                        ToastUtils.showToastText(getString(R.string.just_vip_can_do));
                    }
                }
                break;

        }
    }

    /**
     * Cancelling the picker keeps any startTime chosen earlier.
     */
    @Override
    public void onCancel() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
