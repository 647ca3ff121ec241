/*
 * Lets the user pick one of three video modes (0, 1 or 2) for one of two meeting kinds, chosen by
 * the "type" intent extra. initView reads the cached user info and checks the radio button for the
 * stored mode. A tap on one of the three frames calls updateMode, which posts the mode to the
 * server. Only after a 200 reply does it write the mode into the UserInfoManager cache and move
 * the check mark.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.UserInfoManager;

public class MeetModeSetActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_biaoqing)
    RadioButton rbBiaoqing;
    @BindView(R.id.fl_biaoqing)
    FrameLayout flBiaoqing;
    @BindView(R.id.rb_gaoqing)
    RadioButton rbGaoqing;
    @BindView(R.id.fl_gaoqing)
    FrameLayout flGaoqing;
    @BindView(R.id.rb_chaoqing)
    RadioButton rbChaoqing;
    @BindView(R.id.fl_chaoqing)
    FrameLayout flChaoqing;

    /**
     * 0 selects the meet mode fields and the room mode endpoint; any other value selects the line
     * meet mode ones.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meet_mode_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // A missing extra yields 0, so the screen then edits the plain meet mode.
        type = getIntent().getIntExtra("type",0);
        UserBean userInfo = UserInfoManager.getInstance().getUserInfo();
        // With no cached user, all three buttons keep their layout state.
        if (userInfo!=null){
            if (type==0){
                // Stored 0 checks the first button and 1 the second; any other value, such as 2 or
                // 5, falls to the third.
                if (userInfo.getUserinfo().getU_meet_mode()==0){
                    rbBiaoqing.setChecked(true);
                    rbGaoqing.setChecked(false);
                    rbChaoqing.setChecked(false);
                }else if (userInfo.getUserinfo().getU_meet_mode()==1){
                    rbGaoqing.setChecked(true);
                    rbBiaoqing.setChecked(false);
                    rbChaoqing.setChecked(false);
                }else {
                    rbChaoqing.setChecked(true);
                    rbBiaoqing.setChecked(false);
                    rbGaoqing.setChecked(false);
                }
            }else {
                // Same mapping as above, read from the line meet mode instead.
                if (userInfo.getUserinfo().getU_line_meet_mode()==0){
                    rbBiaoqing.setChecked(true);
                    rbGaoqing.setChecked(false);
                    rbChaoqing.setChecked(false);
                }else if (userInfo.getUserinfo().getU_line_meet_mode()==1){
                    rbGaoqing.setChecked(true);
                    rbBiaoqing.setChecked(false);
                    rbChaoqing.setChecked(false);
                }else {
                    rbChaoqing.setChecked(true);
                    rbBiaoqing.setChecked(false);
                    rbGaoqing.setChecked(false);
                }
            }

        }
    }

    @OnClick({R.id.tv_left, R.id.fl_biaoqing, R.id.fl_gaoqing, R.id.fl_chaoqing})
    public void onViewClicked(View view) {
        // Each frame sends a fixed mode with the type from the intent. Tapping the mode already
        // shown still sends a request.
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.fl_biaoqing:
                updateMode(type,0);
                break;
            case R.id.fl_gaoqing:
                updateMode(type,1);
                break;
            case R.id.fl_chaoqing:
                updateMode(type,2);
                break;
        }
    }

    /**
     * Appends the endpoint for meetType to the base URL and sends the mode as "video_mode". The
     * loading view covers the whole round trip. Cache and buttons change only when the result code
     * is 200.
     */
    private void updateMode(final int meetType, final int mode) {
        // Both callbacks dismiss this, so it never stays up after a reply or a failure.
        showLoading("请稍等....");
        String url = "https://restful.api.meeting.example:8899/meet/api/v1/";
        // The same 0 / non-0 split as initView, so the endpoint matches the field that screen
        // displays.
        if (meetType == 0) {
            url = url + "users/update_user_room_mode";
        } else {
            url = url + "users/update_user_line_room_mode";
        }
        ResultCodeRequest request = new ResultCodeRequest(url);
        request.add("video_mode", mode);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                dismissLoading();
                // The response carries the server's result code; 200 means the update was
                // accepted.
                if (response.get() == 200) {
                    if (meetType == 0) {
                        // The cache is written first, so reopening the screen shows the new mode
                        // even though initView reads only the cache.
                        UserInfoManager.getInstance().setMeetMode(mode);
                    } else {
                        UserInfoManager.getInstance().setLineMeetMode(mode);
                    }
                    // The button mapping mirrors initView: 0 first, 1 second, anything else third.
                    if (mode==0){
                        rbChaoqing.setChecked(false);
                        rbBiaoqing.setChecked(true);
                        rbGaoqing.setChecked(false);
                    }else if (mode==1){
                        rbChaoqing.setChecked(false);
                        rbBiaoqing.setChecked(false);
                        rbGaoqing.setChecked(true);
                    }else {
                        rbChaoqing.setChecked(true);
                        rbBiaoqing.setChecked(false);
                        rbGaoqing.setChecked(false);
                    }
                } else {
                    // The radio buttons and cache stay as they were; only the code is broadcast.
                    sendErrorCodeBroadcast(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                // A transport failure just hides the loading view; no message is shown and nothing
                // changes.
                dismissLoading();
            }
        });
    }

}
