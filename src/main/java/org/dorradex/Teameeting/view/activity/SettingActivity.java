/*
 * Shows the settings screen with the signed-in user's nickname, email and avatar taken from
 * UserInfoManager. Its rows open the profile, meeting-setting, about and help screens. initView
 * fills the header once, and onRestart repeats the same fill whenever the screen returns from a
 * stopped state, so changes made to the stored user info meanwhile are shown.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.UserInfoManager;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.setting);
        UserBean user = UserInfoManager.getInstance().getUserInfo();
        tvName.setText(user.getUserinfo().getU_nickname());
        // An empty email shows the no_setting text instead of a blank line.
        tvEmail.setText(user.getUserinfo().getU_email().isEmpty() ?  getString(R.string.no_setting):user.getUserinfo().getU_email());
        // With an empty icon address Glide is not called, so the image view keeps whatever it
        // already shows.
        if (!user.getUserinfo().getU_icon().isEmpty()) {
            // CropCircleTransformation crops the loaded avatar into a circle before it is placed
            // in ivIcon.
            Glide.with(this)
                    .load(user.getUserinfo().getU_icon())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(ivIcon);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        UserBean user = UserInfoManager.getInstance().getUserInfo();
        tvName.setText(user.getUserinfo().getU_nickname());
        tvEmail.setText(user.getUserinfo().getU_email().isEmpty() ? getString(R.string.no_setting):user.getUserinfo().getU_email());
        if (!user.getUserinfo().getU_icon().isEmpty()) {
            Glide.with(this)
                    .load(user.getUserinfo().getU_icon())
                    .apply(RequestOptions.bitmapTransform(new CropCircleTransformation()))
                    .into(ivIcon);
        }

    }

    /**
     * Each row just opens its screen, and tv_left closes this one through finishActivity.
     */
    @OnClick({R.id.tv_left, R.id.rl_myinfo, R.id.tv_meet_setting, R.id.tv_about, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.rl_myinfo:
                openActivity(MyInfoActivity.class);
                break;
            case R.id.tv_meet_setting:
                openActivity(MeetSettingActivity.class);
                break;
            case R.id.tv_about:
                openActivity(AboutActivity.class);
                break;
            case R.id.tv_help:
                openActivity(HelpActivity.class);
                break;
        }
    }
}
