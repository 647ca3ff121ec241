/*
 * Shows three on/off meeting preferences (auto mute, camera off, room notify) as switches. Each
 * resume refills the switches from the cached user info. A change sends 1 or 0 to that setting's
 * own endpoint. A 200 reply writes the value into the UserInfoManager cache. Any other code is
 * broadcast and the switch is flipped back, with turningBack set so the flip sends no request.
 */
package org.dorradex.Teameeting.view.activity;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;

public class MeetSettingActivity extends BaseActivity {


    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switch_audio)
    SwitchCompat switchAudio;
    @BindView(R.id.switch_camera)
    SwitchCompat switchCamera;
    @BindView(R.id.switch_memter_notify)
    SwitchCompat switchMemterNotify;
    private UserBean userBean;
    private Vibrator vibrator;
    // set while a refused change is turned back, so the switch's listener sends nothing then
    private boolean turningBack;

    @Override
    public int getLayoutId() {
        return R.layout.activity_meet_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.meet_setting);
        vibrator= (Vibrator) getApplication().getSystemService(Service.VIBRATOR_SERVICE);
        // Each listener maps its switch to a settingType (0 audio, 1 camera, 2 notify) and passes
        // the new checked state unchanged.
        switchAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateSetting(0, true);
                } else {
                    updateSetting(0, false);
                }
            }
        });

        switchCamera.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateSetting(1, true);
                } else {
                    updateSetting(1, false);
                }
            }
        });

        switchMemterNotify.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    updateSetting(2, true);
                } else {
                    updateSetting(2, false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so values changed elsewhere while this screen was hidden show
        // up.
        userBean = UserInfoManager.getInstance().getUserInfo();
        if (userBean != null) {
            // Any nonzero cached value counts as on; for example, 2 checks the switch as well as 1
            // does.
            switchAudio.setChecked(userBean.getUserinfo().getU_auto_mute() != 0);
            switchCamera.setChecked(userBean.getUserinfo().getU_auto_camera_off() != 0);
            switchMemterNotify.setChecked(userBean.getUserinfo().getU_room_notify() != 0);
        }
    }

    @OnClick({R.id.tv_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;

        }
    }

    /**
     * Chooses the endpoint and parameter name from settingType and posts set as 1 or 0. Only 0, 1
     * and 2 are passed by the listeners above; another value would leave the base URL and an empty
     * parameter name.
     */
    private void updateSetting(final int settingType, final boolean set) {
        // setChecked on a CompoundButton calls its listener synchronously, so this return is what
        // keeps the revert below from posting the old value.
        if (turningBack) {
            return;
        }
        String url = "https://restful.api.meeting.example:8899/meet/api/v1/";
        String param = "";
        switch (settingType) {
            case 0:
                url = url + "users/update_user_auto_mute";
                param = "u_auto_mute";
                break;
            case 1:
                url = url + "users/update_user_camera_off";
                param = "u_camera_off";
                break;
            case 2:
                url = url + "users/update_user_room_notify";
                param = "u_room_notify";
                break;
        }
        ResultCodeRequest request = new ResultCodeRequest(url);
        // true is sent as 1 and false as 0, the same encoding the cache setters receive.
        request.add(param, set ? 1 : 0);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                // On success only the cache changes; the switch already shows the new state.
                if (response.get() == 200) {
                    switch (settingType) {
                        case 0:
                            UserInfoManager.getInstance().setAutoMute(set ? 1 : 0);
                            break;
                        case 1:
                            UserInfoManager.getInstance().setAutoCameraOff(set ? 1 : 0);
                            break;
                        case 2:
                            UserInfoManager.getInstance().setRoomNotify(set ? 1 : 0);
                            break;
                    }
                } else {
                    sendErrorCodeBroadcast(response.get());
                    // Set before setChecked(!set), whose synchronous listener call would otherwise
                    // reach updateSetting and send a second request.
                    turningBack = true;
                    switch (settingType) {
                        case 0:
                            switchAudio.setChecked(!set);
                            break;
                        case 1:
                            switchCamera.setChecked(!set);
                            break;
                        case 2:
                            switchMemterNotify.setChecked(!set);
                            break;
                    }
                    // Cleared right after the revert, so the user's next toggle sends normally.
                    turningBack = false;
                }
            }

            // On a transport failure a toast says so; the switch keeps its new position while the
            // cache keeps the old value.
            @Override
            public void onFailed(int what, Response<Integer> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }
}
