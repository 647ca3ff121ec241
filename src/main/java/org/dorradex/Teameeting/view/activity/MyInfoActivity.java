/*
 * Shows the stored user's nickname, phone, email and round avatar, all taken from UserInfoManager,
 * and opens the edit and meeting-mode screens when their rows are tapped. initView sets the title
 * and fills the views once. onRestart fills them again, so values changed on another screen appear
 * when the user comes back. All taps arrive at onViewClicked, which picks the action by view id.
 */
package org.dorradex.Teameeting.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.UserInfoManager;

/**
 * Shows the stored name, phone and email, and opens the screens that change them and the two
 * meeting modes.
 */
public class MyInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_email)
    TextView tvEmail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.my_info);
        showUser();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        showUser();
    }

    private void showUser() {
        // Reads the user afresh on each call, and both getUserInfo() and getUserinfo() must return
        // non-null values here.
        UserBean.UserinfoBean info = UserInfoManager.getInstance().getUserInfo().getUserinfo();
        tvName.setText(info.getU_nickname());
        // TextUtils.isEmpty is true for both null and "", so an unset phone shows the no_setting
        // text instead of a blank.
        tvPhone.setText(TextUtils.isEmpty(info.getU_cellphone()) ? getString(R.string.no_setting) : info.getU_cellphone());
        tvEmail.setText(TextUtils.isEmpty(info.getU_email()) ? getString(R.string.no_setting) : info.getU_email());
        // With no icon URL the image view is left as it was, keeping the layout's image or an
        // earlier load.
        if (!TextUtils.isEmpty(info.getU_icon())) {
            Glide.with(this).load(info.getU_icon()).apply(RequestOptions.bitmapTransform(new CropCircleTransformation())).into(ivIcon);
        }
    }

    @OnClick({R.id.tv_left, R.id.fl_name, R.id.fl_phone, R.id.fl_email, R.id.fl_meet_mode, R.id.fl_line_meet_mode})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.fl_name:
                openActivityWithStringExtra(ModifyNameActivity.class, "USERNAME", tvName.getText().toString());
                break;
            case R.id.fl_phone:
                // Phone and email share the ABOUT_PHONE key and differ only in its value: 0 for
                // phone and 1 for email.
                openActivityWithIntExtra(BindPhoneEmailActivity.class, Constans.ABOUT_PHONE, 0);
                break;
            case R.id.fl_email:
                openActivityWithIntExtra(BindPhoneEmailActivity.class, Constans.ABOUT_PHONE, 1);
                break;
            case R.id.fl_meet_mode:
                // The "type" values 0 and 1 choose which of the two modes MeetModeSetActivity
                // edits.
                openActivityWithIntExtra(MeetModeSetActivity.class, "type", 0);
                break;
            case R.id.fl_line_meet_mode:
                openActivityWithIntExtra(MeetModeSetActivity.class, "type", 1);
                break;
        }
    }
}
