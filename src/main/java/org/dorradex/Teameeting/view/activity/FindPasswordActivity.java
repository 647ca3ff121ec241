/*
 * Resets a forgotten password by phone or email: the user asks for a verification code, then
 * submits it with a new password. byPhone decides which account kind is expected, which validator
 * checks it, which endpoint is called and which fields are sent. countryCode supplies the dialing
 * prefix for phone accounts. An account passed in the intent as "account" selects the mode and
 * fills the field. Requesting a code needs only checkAccount, while submitting needs checkForm.
 * After a code is sent, SendCodeTimer locks the get-code button for sixty seconds, and onDestroy
 * cancels the timer.
 */
package org.dorradex.Teameeting.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.VerifyCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ErrorMessages;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.tools.CountryCodePopup;
import org.dorradex.Teameeting.tools.AccountValidator;
import org.dorradex.Teameeting.tools.ToastUtils;

/**
 * 忘记密码
 */
public class FindPasswordActivity extends BaseActivity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_quhao)
    TextView tv_quhao;
    @BindView(R.id.et_code)
    EditText editCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_pwd_visiable)
    ImageButton tvPwdVisiable;
    @BindView(R.id.tv_ok)
    Button tvOk;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    /**
     * True means phone mode. initView and the tv_right toggle are the only places that change it.
     */
    private boolean byPhone=true;
    CountryCodePopup countryCodePicker;
    /**
     * Dialing code sent with phone requests: 86 by default, and 886 when a Taiwan number is passed
     * in or the +886 option is picked.
     */
    int countryCode=86;
    private SendCodeTimer sendCodeTimer;



    @Override
    public int getLayoutId() {
        return R.layout.activity_find_password;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvRight.setText(R.string.find_pwd_by_email);
        tvTitle.setText(R.string.find_pwd);
        String account = getIntent().getStringExtra("account");
        // With no account extra, byPhone and countryCode keep their defaults of phone mode and 86.
        if(!TextUtils.isEmpty(account)){
            if(AccountValidator.isPhoneNumber(account)){
                tv_quhao.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable( R.drawable.icon_shouji);
                drawable.setBounds(0,0,0,0);
                etPhone.setCompoundDrawables(null,null,null,null);
                tvRight.setText(R.string.find_pwd_by_email);
                // The prefix follows the number: a Taiwan number gets +886 and any other phone
                // number gets +86.
                if(AccountValidator.isTaiwanPhone(account)){
                    tv_quhao.setText("+886");
                    countryCode = 886;
                }else{
                    tv_quhao.setText("+86");
                    countryCode = 86;
                }
                byPhone=true;
            }else{
                tv_quhao.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable( R.drawable.icon_youxiang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etPhone.setCompoundDrawables(drawable, null, null, null);
                tvRight.setText(R.string.find_pwd_by_phone);
                byPhone=false;
            }
            etPhone.setText(account);
            // Puts the cursor at the end of the prefilled account.
            etPhone.setSelection(account.length());
        }
        // A selected visibility button means the password is masked; the tv_pwd_visiable toggle
        // depends on this pairing.
        tvPwdVisiable.setSelected(true);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        countryCodePicker = new CountryCodePopup(this);

    }

    /**
     * Sends to the phone or email endpoint according to byPhone. The trimmed password is
     * MD5-hashed and sent as both the first and the second password, because this screen has only
     * one password field. Code 200 shows a success toast and closes the screen; any other code
     * shows the text from ErrorMessages.
     */
    private void resetPassword() {
        String url = "https://api.conference.example:8899/conference/api/v1/"+ (byPhone ? "users/find_pwd_cellphone" : "users/find_pwd_email");
        ResultCodeRequest request = new ResultCodeRequest(url);
        if(byPhone){
            request.add("u_country_code", countryCode);
            request.add("u_cellphone", etPhone.getText().toString().trim());
        }else{
            request.add("u_email",etPhone.getText().toString().trim());
        }
        request.add("u_first_password",Md5Util.md5(etPassword.getText().toString().trim()));
        request.add("u_second_password",Md5Util.md5(etPassword.getText().toString().trim()));
        request.add("vercode",editCode.getText().toString().trim());
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                if(response.get() == 200){
                    ToastUtils.showToastText(getString(R.string.find_pwd_success));
                    finishActivity();
                }else{
                    ToastUtils.showToastText(ErrorMessages.getErrorMessage(response.get()));
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    /**
     * Checks only the account field against the current mode. It runs before a code is requested,
     * when the code and password are not needed yet.
     */
    private boolean checkAccount() {
         String account = etPhone.getText().toString().trim();
        if (account.length() == 0) {
            ToastUtils.showToastText(byPhone ? getString(R.string.please_input_phone) : getString(R.string.please_input_email));
        }else{
            if(byPhone){
                if (!AccountValidator.isPhoneNumber(account)) {
                    ToastUtils.showToastText(getString(R.string.phone_is_wrong));
                    return false;
                }
            }else{
                if (!AccountValidator.isEmail(account)) {
                    ToastUtils.showToastText(getString(R.string.email_is_wrong));
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Repeats the account check from checkAccount, then requires a code, a non-empty password and
     * at least 6 characters after trimming. For example, "  abc12 " trims to 5 characters and is
     * rejected as too short. Only the first failure is shown.
     */
    private boolean checkForm() {
        String account = etPhone.getText().toString().trim();
        if (account.length() == 0) {
            ToastUtils.showToastText(byPhone ? getString(R.string.please_input_phone) : getString(R.string.please_input_email));
        }else{
            if(byPhone){
                if (!AccountValidator.isPhoneNumber(account)) {
                    ToastUtils.showToastText(getString(R.string.phone_is_wrong));
                    return false;
                }
            }else{
                if (!AccountValidator.isEmail(account)) {
                    ToastUtils.showToastText(getString(R.string.email_is_wrong));
                    return false;
                }
            }
            if (TextUtils.isEmpty(editCode.getText().toString().trim())) {
                ToastUtils.showToastText(getString(R.string.code_can_not_empty));
            }else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
                ToastUtils.showToastText(getString(R.string.pwd_can_not_empty));
            }else if (etPassword.getText().toString().trim().length() < 6) {
                ToastUtils.showToastText(getString( R.string.pwd_length_short));
            }else{
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the server for a code with the scene "find_pwd" for the current account and
     * countryCode. On success it starts a 60000 ms countdown that ticks every 1000 ms. The
     * tvGetCode null check skips the timer when the view is no longer bound.
     */
    private void requestCode() {
        RequestManager.getInstance().sendVerifyCode(byPhone, etPhone.getText().toString().trim(), countryCode, "find_pwd", new VerifyCallback() {
            @Override
            public void onSuccess() {
                if (tvGetCode != null) {
                    sendCodeTimer=new SendCodeTimer(60000,1000);
                    sendCodeTimer.start();
                }
                ToastUtils.showToastText(getString(R.string.send_success));
            }

            @Override
            public void onCodeError(int code) {
                // Server error codes go through the shared broadcast rather than a local toast.
                sendErrorCodeBroadcast(code);
            }

            @Override
            public void onNetworkError() {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    @OnClick({ R.id.tv_left, R.id.tv_right, R.id.tv_ok,
               R.id.tv_pwd_visiable, R.id.tv_quhao, R.id.tv_get_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            // Switches the mode, after which the label offers the other mode. The account field is
            // cleared because a phone number cannot be reused as an email, or the reverse.
            case R.id.tv_right:
                if(byPhone){
                    tvRight.setText(R.string.find_pwd_by_phone);
                    etPhone.setHint(R.string.please_input_email);
                    tv_quhao.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable( R.drawable.icon_youxiang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());  //设置边界
                    etPhone.setCompoundDrawables(drawable,null,null,null);
                }else{
                    tvRight.setText(R.string.find_pwd_by_email);
                    etPhone.setHint(R.string.please_input_phone);
                    tv_quhao.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable( R.drawable.icon_shouji);
                    drawable.setBounds(0,0,0,0);
                    etPhone.setCompoundDrawables(null,null,null,null);
                }
                // The flag is flipped only after the UI update, because that update branches on
                // the old value.
                byPhone=!byPhone;
                etPhone.setText("");
                break;
            case R.id.tv_ok:
                if(checkForm()){
                    resetPassword();
                }
                break;
            case R.id.tv_pwd_visiable:
                // Selected means masked, so a tap reveals the password and a second tap masks it
                // again. Each change of transformation is followed by moving the cursor to the end
                // of the trimmed text.
                if(tvPwdVisiable.isSelected()){
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(false);
                }else{
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(true);
                }
                break;
            case R.id.tv_quhao:
                // Picker index 0 is +886 and index 1 is +86, and the current label picks the
                // starting row. "+886" does not contain "+86", so it maps to 0.
                countryCodePicker.showCodePicker(tv_quhao.getText().toString().contains("+86") ? 1 : 0, new CountryCodePopup.OnCodeSelectListener() {
                    @Override
                    public void onCodeSelected(int index) {
                        tv_quhao.setText(index==0?"+886":"+86");
                        if(index==0){
                            countryCode=886;
                        }else{
                            countryCode=86;
                        }
                    }
                });
                break;
            case R.id.tv_get_code:
                // Requesting a code needs only a valid account, not a code or password.
                if(checkAccount()){
                    requestCode();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so the timer does not update tvGetCode after the screen is
        // destroyed.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
            sendCodeTimer=null;
        }
    }

    /**
     * Runs the resend lock: each tick shows the whole seconds left and disables clicks, and
     * finishing restores the label and makes the button clickable again.
     */
    private class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {
            tvGetCode.setText(getString(R.string.send_code));
            tvGetCode.setClickable(true);
            sendCodeTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction, so 42,300 ms left shows "42s".
            tvGetCode.setText(millisUntilFinished / 1000 +"s");
            tvGetCode.setClickable(false);
        }
    }
}
