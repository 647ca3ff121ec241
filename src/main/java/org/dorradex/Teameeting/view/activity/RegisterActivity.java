/*
 * Runs the sign-up screen, where a user registers with either a phone number or an email address.
 * A click on the send-code button validates the account through checkAccount, then sendVerifyCode
 * asks the server for a code. On a 200 result it starts SmsCountDownTimer, which locks the button
 * for 60 seconds through the shared codeSent flag. A click on register checks the code and
 * password, then signUp posts the account, the hashed password and the code, and on success hands
 * the account to LoginActivity. isPhoneMode and countryCode decide which endpoints and request
 * fields both requests use, so switching modes changes both.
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

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ErrorMessages;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.tools.CountryCodePopup;
import org.dorradex.Teameeting.tools.AccountValidator;
import org.dorradex.Teameeting.tools.ToastUtils;

public class RegisterActivity extends BaseActivity {


    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.tv_get_code)
    TextView tvGetCode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.tv_register)
    Button tvRegister;
    @BindView(R.id.tv_server)
    TextView tvServer;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_pwd_visiable)
    ImageButton tvPwdVisiable;
    @BindView(R.id.tv_quhao)
    TextView tv_quhao;
    /**
     * True while the account field expects a phone number; the tv_right click flips it, and
     * checkAccount, sendVerifyCode and signUp all branch on it.
     */
    private boolean isPhoneMode = true;
    /**
     * Set only after the server confirms that a code was sent, and cleared by
     * SmsCountDownTimer.onFinish; while it is true, the send-code click only shows a toast.
     */
    private boolean codeSent = false;
    private SmsCountDownTimer countDownTimer;
    CountryCodePopup codePicker;
    /**
     * Sent as u_country_code in phone mode; it stays 86 until the picker selects the other entry.
     */
    int countryCode = 86;

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.sign_in_by_phone);
        tvRight.setText(R.string.sign_in_by_email);
        tvRight.setVisibility(View.GONE);
        // The selected state of this button means the password is masked, so it starts selected to
        // match the PasswordTransformationMethod set on the next line.
        tvPwdVisiable.setSelected(true);
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        codePicker = new CountryCodePopup(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here keeps onTick and onFinish from running against a destroyed
        // screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @OnClick({R.id.tv_get_code, R.id.tv_register, R.id.tv_server, R.id.tv_left,
            R.id.tv_right, R.id.tv_pwd_visiable, R.id.tv_quhao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_quhao:
                // In the picker, index 0 stands for +886 and index 1 for +86, so the current label
                // picks the preselected row: "+886" does not contain "+86", which gives 0.
                codePicker.showCodePicker(!tv_quhao.getText().toString().contains("+86") ? 0 : 1, new CountryCodePopup.OnCodeSelectListener() {
                    @Override
                    public void onCodeSelected(int which) {
                        // The label and countryCode are set together, so the code sent with
                        // requests always matches the one the user sees.
                        tv_quhao.setText(which == 0 ? "+886" : "+86");
                        if (which == 0) {
                            countryCode = 886;
                        } else {
                            countryCode = 86;
                        }
                    }
                });
                break;
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_get_code:
                // While a countdown runs, a second request is refused rather than starting another
                // timer.
                if (codeSent) {
                    ToastUtils.showToastText(getString(R.string.code_had_send));
                } else {
                    if (checkAccount()) {
                        sendVerifyCode();
                    }
                }
                break;
            case R.id.tv_register:
                if (checkCodeAndPassword()) {
                    signUp();
                }
                break;
            case R.id.tv_server:
                break;
            case R.id.tv_right:
                // Each branch sets up the layout for the mode being switched to, and isPhoneMode
                // is flipped only at the end, so each branch reads the old mode.
                if (isPhoneMode) {
                    editAccount.setHint(getString(R.string.please_input_email));
                    tv_quhao.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);/// 这里是你的小图标
                    /// 必须设置图片大小，否则不显示
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    editAccount.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setText(getString(R.string.sign_in_by_email));
                    tvRight.setText(getString(R.string.sign_in_by_phone));
                } else {
                    editAccount.setHint(getString(R.string.please_input_phone));
                    tv_quhao.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_shouji);
                    drawable.setBounds(0, 0, 0, 0);
                    editAccount.setCompoundDrawables(null, null, null, null);
                    tvTitle.setText(getString(R.string.sign_in_by_phone));
                    tvRight.setText(getString(R.string.sign_in_by_email));
                }
                // Calling onFinish directly restores the send-code label, clears codeSent and
                // cancels the timer, so a code requested for the old account type does not lock
                // the new one.
                if (countDownTimer != null) {
                    countDownTimer.onFinish();
                }
                // Both fields are cleared because a code typed for one account type is not valid
                // for the other.
                editAccount.setText("");
                etCode.setText("");
                isPhoneMode = !isPhoneMode;
                break;
            case R.id.tv_pwd_visiable:
                // Selected means masked: a click while selected reveals the text and clears the
                // selection, and the other branch masks it again.
                if (tvPwdVisiable.isSelected()) {
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // After the transformation changes, puts the cursor at the length of the
                    // trimmed text.
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(false);
                } else {
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    etPassword.setSelection(etPassword.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(true);
                }
                break;
        }
    }

    /**
     * Returns false after a toast for the first problem found. An empty field gives a
     * mode-specific prompt; otherwise AccountValidator decides, on the untrimmed text, whether it
     * is a valid phone number or email.
     */
    private boolean checkAccount() {
        if (TextUtils.isEmpty(editAccount.getText().toString())) {
            if (isPhoneMode) {
                ToastUtils.showToastText(getString(R.string.please_input_phone));
            } else {
                ToastUtils.showToastText(getString(R.string.please_input_email));
            }
            return false;
        } else {
            if (isPhoneMode) {
                if (!AccountValidator.isPhoneNumber(editAccount.getText().toString())) {
                    ToastUtils.showToastText(getString(R.string.phone_is_wrong));
                    return false;
                }
            } else {
                if (!AccountValidator.isEmail(editAccount.getText().toString())) {
                    ToastUtils.showToastText(getString(R.string.email_is_wrong));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Checks in order and reports only the first failure: empty code, then empty password, then a
     * trimmed password under 6 characters. For example, "12345 " trims to 5 characters and is
     * rejected.
     */
    private boolean checkCodeAndPassword() {
        boolean ret = true;
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            ToastUtils.showToastText(getString(R.string.please_input_code));
            ret = false;
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            ToastUtils.showToastText(getString(R.string.please_input_pwd));
            ret = false;
        } else if (etPassword.getText().toString().trim().length() < 6) {
            ToastUtils.showToastText(getString(R.string.pwd_length_short));
            ret = false;
        }
        return ret;
    }

    /**
     * Only a server result of exactly 200 counts as sent, and ErrorMessages turns any other
     * integer result into a message. A transport failure just hides the loading dialog and leaves
     * codeSent false, so the user can try again.
     */
    private void sendVerifyCode() {
        showLoading(getString(R.string.sending));
        ResultCodeRequest request = new ResultCodeRequest(isPhoneMode
                ? "https://api.service.example:8899/app/api/v1/vercode/send_sms_vercode"
                : "https://api.service.example:8899/app/api/v1/vercode/send_email_vercode");
        // The "signup" domain value goes with every code request, and the account value is trimmed
        // before it is sent.
        request.add("domain", "signup");
        if (isPhoneMode) {
            request.add("u_cellphone", editAccount.getText().toString().trim());
            request.add("u_country_code", countryCode);
        } else {
            request.add("u_email", editAccount.getText().toString().trim());
        }
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                dismissLoading();
                if (response.get() == 200) {
                    ToastUtils.showToastText(getString(R.string.code_had_send));
                    // 60 000 ms with 1 000 ms ticks, so the button counts down from about 59s and
                    // onFinish re-enables it.
                    countDownTimer = new SmsCountDownTimer(1000 * 60, 1000);
                    countDownTimer.start();
                    codeSent = true;
                } else {
                    ToastUtils.showToastText(ErrorMessages.getErrorMessage(response.get()));
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                dismissLoading();
            }
        });
    }

    /**
     * The account is sent as typed, while the password is trimmed and MD5-hashed; the same hash
     * fills both password fields because the screen has a single password input.
     */
    private void signUp() {
        showLoading(getString(R.string.sign_in_ing));
        GsonRequest request = new GsonRequest<>(isPhoneMode
                ? "https://api.service.example:8899/app/api/v1/users/signup_cellphone"
                : "https://api.service.example:8899/app/api/v1/users/signup_email", RequestMethod.POST, UserBean.class);
        if (isPhoneMode) {
            request.add("u_country_code", countryCode);
            request.add("u_cellphone", editAccount.getText().toString());
        } else {
            request.add("u_email", editAccount.getText().toString());
        }
        request.add("u_first_password", Md5Util.md5(etPassword.getText().toString().trim()));
        request.add("u_second_password", Md5Util.md5(etPassword.getText().toString().trim()));
        request.add("vercode", etCode.getText().toString());
        RequestManager.getInstance().addRequest(1, request, new ResultCallback<UserBean>() {
            @Override
            public void onSucceed(int what, Response<UserBean> response) {
                dismissLoading();
                // response.get() is the parsed UserBean, and its code field, not the HTTP status,
                // decides success.
                if (response.get().getCode() == 200) {
                    ToastUtils.showToastText(getString(R.string.sigin_in_success));
                    // The trimmed account is passed to LoginActivity under the "account" key, and
                    // this screen finishes, so it is no longer on the back stack.
                    openActivityWithStringExtra(LoginActivity.class, "account", editAccount.getText().toString().trim());
                    finish();
                } else {
                    ToastUtils.showToastText(ErrorMessages.getErrorMessage(response.get().getCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<UserBean> response) {
                dismissLoading();
            }
        });
    }

    /**
     * Drives the send-code button's label while the user waits after a code is sent; it reads and
     * writes the outer activity's tvGetCode, codeSent and countDownTimer.
     */
    private class SmsCountDownTimer extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // tvGetCode is checked because the binding's unbind sets it to null, and onFinish can
            // also be called by hand from the mode toggle.
            if (tvGetCode != null) {
                tvGetCode.setText(getString(R.string.send_code));
                tvGetCode.setClickable(true);
            }
            codeSent = false;
            // Cancelling here means that an onFinish called by hand also stops further onTick
            // calls.
            countDownTimer.cancel();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (tvGetCode != null) {
                // Integer division drops the fraction, so 42 700 ms left shows "42s"; the button
                // stays unclickable until onFinish.
                tvGetCode.setText(millisUntilFinished / 1000 + "s");
                tvGetCode.setClickable(false);
            }
        }
    }

}
