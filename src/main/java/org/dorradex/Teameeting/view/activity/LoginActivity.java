/*
 * Runs the sign-in screen, where the user logs in with either a phone number plus country code or
 * an email address, plus a password. phoneMode holds the current choice and drives the labels, the
 * validation rule and the country code sent. initView, and later onNewIntent, prefill the account
 * and pick the mode from it. Clicks arrive through the bound onViewClicked, which handles toggles
 * and navigation and starts validateInput and then login. On a server code of 200, login stores
 * the session and account, finishes the collected activities and opens MainActivity. Any other
 * outcome shows a toast.
 */
package org.dorradex.Teameeting.view.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.ErrorMessages;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.tools.CountryCodePopup;
import org.dorradex.Teameeting.tools.AccountValidator;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;

public class LoginActivity extends BaseActivity {

    /**
     * These non-private fields are filled by LoginActivity_ViewBinding, so their types must match
     * the layout.
     */
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText et_password;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.tv_pwd_visiable)
    ImageButton tvPwdVisiable;
    @BindView(R.id.tv_quhao)
    TextView tv_quhao;
    /**
     * true means the account field holds a phone number; flipped only by the tv_right toggle or
     * set from a prefilled account.
     */
    private boolean phoneMode = true;
    /**
     * Takes only the values 86 or 886 in the shown code, and login sends it only while phoneMode
     * is true.
     */
    int countryCode = 86;
    /**
     * Created at the end of initView, so tv_quhao clicks rely on initView having run.
     */
    CountryCodePopup codePicker;
    String account = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTitle.setText(R.string.login_by_phone);
        tvRight.setText(R.string.login_by_email);
        Intent intent = getIntent();
        account = intent.getStringExtra("account");
        if (TextUtils.isEmpty(account)) {
            account = PreferenceStore.getString("account");
            if (!TextUtils.isEmpty(account)) {
                if (AccountValidator.isPhoneNumber(account)) {
                    tv_quhao.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_shouji);
                    // In phone mode the account field shows no left icon; the drawable is loaded
                    // but all compound drawables are cleared, and the visible tv_quhao prefix
                    // takes its place.
                    drawable.setBounds(0, 0, 0, 0);
                    etAccount.setCompoundDrawables(null, null, null, null);
                    tvTitle.setText(R.string.login_by_phone);
                    tvRight.setText(R.string.login_by_email);
                    if (AccountValidator.isTaiwanPhone(account)) {
                        tv_quhao.setText("+886");
                        countryCode = 886;
                    } else {
                        tv_quhao.setText("+86");
                        countryCode = 86;
                    }
                    phoneMode = true;
                } else {
                    tv_quhao.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);
                    // Email mode needs real bounds, because setCompoundDrawables draws nothing for
                    // a drawable with empty bounds.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etAccount.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setText(R.string.login_by_email);
                    tvRight.setText(R.string.login_by_phone);

                    phoneMode = false;
                }
                etAccount.setText(account);
                // Puts the cursor after the prefilled text; safe here because the empty case was
                // excluded above.
                etAccount.setSelection(account.length());
            }
        } else {
            etAccount.setText(account);
            etAccount.setSelection(account.length());
            if (AccountValidator.isPhoneNumber(account)) {
                tv_quhao.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shouji);
                drawable.setBounds(0, 0, 0, 0);
                etAccount.setCompoundDrawables(null, null, null, null);
                tvTitle.setText(R.string.login_by_phone);
                tvRight.setText(R.string.login_by_email);
                if (AccountValidator.isTaiwanPhone(account)) {
                    tv_quhao.setText("+886");
                    countryCode = 886;
                } else {
                    tv_quhao.setText("+86");
                    countryCode = 86;
                }
                phoneMode = true;
            } else {
                tv_quhao.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etAccount.setCompoundDrawables(drawable, null, null, null);
                tvTitle.setText(R.string.login_by_email);
                tvRight.setText(R.string.login_by_phone);
                phoneMode = false;
            }
        }

        // Selected means the password is hidden; the tv_pwd_visiable branch of onViewClicked
        // relies on this starting state.
        tvPwdVisiable.setSelected(true);
        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
        codePicker = new CountryCodePopup(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String account = intent.getStringExtra("account");
        if (!TextUtils.isEmpty(account)) {
            etAccount.setText(account);
            if (AccountValidator.isPhoneNumber(account)) {
                tv_quhao.setVisibility(View.VISIBLE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_shouji);
                drawable.setBounds(0, 0, 0, 0);
                etAccount.setCompoundDrawables(null, null, null, null);
                tvTitle.setText(R.string.login_by_phone);
                tvRight.setText(R.string.login_by_email);
                if (AccountValidator.isTaiwanPhone(account)) {
                    tv_quhao.setText("+886");
                    countryCode = 886;
                } else {
                    tv_quhao.setText("+86");
                    countryCode = 86;
                }
                phoneMode = true;
            } else {
                tv_quhao.setVisibility(View.GONE);
                Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                etAccount.setCompoundDrawables(drawable, null, null, null);
                tvTitle.setText(R.string.login_by_email);
                tvRight.setText(R.string.login_by_phone);
                phoneMode = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @OnClick({R.id.tv_left, R.id.tv_forget, R.id.tv_login, R.id.tv_register, R.id.tv_right, R.id.tv_pwd_visiable, R.id.tv_quhao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                finishActivity();
                break;
            case R.id.tv_forget:
                // Passes the current trimmed account so the recovery screen can start with it.
                openActivityWithStringExtra(FindPasswordActivity.class, "account", etAccount.getText().toString().trim());
                break;
            case R.id.tv_login:
                // A failed check has already shown its own toast, so nothing more is done here.
                if (validateInput()) {
                    login();
                }
                break;
            case R.id.tv_pwd_visiable:
                // Toggles between shown and hidden text and keeps the selected flag in step. The
                // selection then moves the cursor to the end of the trimmed password, which is
                // never longer than the text.
                if (tvPwdVisiable.isSelected()) {
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(false);
                } else {
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    et_password.setSelection(et_password.getText().toString().trim().length());
                    tvPwdVisiable.setSelected(true);
                }
                break;
            case R.id.tv_register:
                openActivity(RegisterActivity.class);
                break;
            // Example: with "+86" shown, the picker opens on index 1. Choosing index 0 sets the
            // label to "+886" and countryCode to 886, and login sends that until another choice is
            // made.
            case R.id.tv_quhao:
                // picker index 1 stands for +86, index 0 for +886
                codePicker.showCodePicker(tv_quhao.getText().toString().contains("+86") ? 1 : 0, new CountryCodePopup.OnCodeSelectListener() {
                    @Override
                    public void onCodeSelected(int index) {
                        tv_quhao.setText((index == 0) ? ("+886") : ("+86"));
                        if (index == 0) {
                            countryCode = 886;
                        } else {
                            countryCode = 86;
                        }
                    }
                });
                break;
            case R.id.tv_right:
                // Branches on the mode being left: leaving phone mode sets the email hint and icon
                // and hides the prefix, and vice versa.
                if (phoneMode) {
                    etAccount.setHint(R.string.please_input_email);
                    tv_quhao.setVisibility(View.GONE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    etAccount.setCompoundDrawables(drawable, null, null, null);
                    tvTitle.setText(R.string.login_by_email);
                    tvRight.setText(R.string.login_by_phone);
                } else {
                    etAccount.setHint(R.string.please_input_phone);
                    tv_quhao.setVisibility(View.VISIBLE);
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_shouji);
                    drawable.setBounds(0, 0, 0, 0);
                    etAccount.setCompoundDrawables(null, null, null, null);
                    tvTitle.setText(R.string.login_by_phone);
                    tvRight.setText(R.string.login_by_email);
                }
                // Both fields are cleared so text typed for one mode is not checked against the
                // other's rule. phoneMode is flipped last because the branch above reads the old
                // value; countryCode is kept for the next switch back.
                etAccount.setText("");
                et_password.setText("");
                phoneMode = !phoneMode;
                break;
            default:
                break;
        }
    }

    /**
     * Runs the checks in order, and only the first failure shows a toast. The order is: account
     * empty, password empty, trimmed password under 6 characters, then the format for the current
     * mode. For example, password "12345" fails with pwd_length_short, and no format check runs.
     */
    private boolean validateInput() {
        boolean isvalidate = false;
        if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
            ToastUtils.showToastText(getString(R.string.please_input_account));
        } else if (TextUtils.isEmpty(et_password.getText().toString().trim())) {
            ToastUtils.showToastText(getString(R.string.please_input_pwd));
        } else if (et_password.getText().toString().trim().length() < 6) {
            ToastUtils.showToastText(getString(R.string.pwd_length_short));
        } else {
            // The format rule follows phoneMode, so a valid email typed while in phone mode is
            // rejected with phone_is_wrong.
            if (phoneMode) {
                if (!AccountValidator.isPhoneNumber(etAccount.getText().toString())) {
                    ToastUtils.showToastText(getString(R.string.phone_is_wrong));
                } else {
                    isvalidate = true;
                }
            } else {
                if (!AccountValidator.isEmail(etAccount.getText().toString())) {
                    ToastUtils.showToastText(getString(R.string.email_is_wrong));
                } else {
                    isvalidate = true;
                }
            }
        }
        return isvalidate;
    }

    /**
     * Shows a loading state, posts the sign-in form through RequestManager, and dismisses the
     * loading state in both callbacks before acting on the result.
     */
    private void login() {
        showLoading(getString(R.string.logining));
        StringRequest stringRequest = new StringRequest("https://server.example:8899/teameeting/api/v1/users/signin",
                RequestMethod.POST);
        // Email sign-in sends 0 as the country code; phone sign-in sends 86 or 886 as chosen.
        stringRequest.add("u_country_code", phoneMode ? countryCode : 0);
        stringRequest.add("u_input_user", etAccount.getText().toString().trim());
        // The request carries the result of Md5Util.md5 on the trimmed password, not the field
        // text itself.
        stringRequest.add("u_password", Md5Util.md5(et_password.getText().toString().trim()));
        RequestManager.getInstance().addRequest(0, stringRequest, new ResultCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                dismissLoading();
                // The body is parsed into UserBean with the inherited gson, and its code field
                // decides success.
                UserBean userBean = gson.fromJson(response.get(), UserBean.class);
                if (userBean.getCode() == 200) {
                    // The login flag, the user object and the account are stored before
                    // MainActivity opens. The saved account is what initView prefills on a later
                    // visit.
                    PreferenceStore.putBoolean("isLogin", true);
                    PreferenceStore.putObject(Constans.USER_INFO, userBean);
                    ActivityCollector.getInstance().finishAll();
                    PreferenceStore.putString("account", etAccount.getText().toString().trim());
                    openActivity(MainActivity.class);
                } else {
                    // Any non-200 code is turned into a message by ErrorMessages, and the user
                    // stays on this screen.
                    ToastUtils.showToastText(ErrorMessages.getErrorMessage(userBean.getCode()));
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // Transport failures get one generic network_error toast, whatever the response
                // holds.
                dismissLoading();
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }
}
