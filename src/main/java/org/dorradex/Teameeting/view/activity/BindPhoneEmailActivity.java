/*
 * Runs one screen that binds a phone number or an email to the current user, choosing which by the
 * bindType intent extra. If the user already has an account of that kind, the screen first
 * verifies the old one. The right-hand button checks its code, and on success hasOldAccount turns
 * false, so the same button then posts the new account to an update endpoint. The get-code button
 * starts a 60-second CodeCountDownTimer and requests a code whose purpose string depends on
 * bindType and hasOldAccount. countryCode is shared by the area-code picker, the code request and
 * the phone requests, and every server result other than 200 is passed to sendErrorCodeBroadcast.
 */
package org.dorradex.Teameeting.view.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.net.http.VerifyCallback;
import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.AccountValidator;
import org.dorradex.Teameeting.tools.CountryCodePopup;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;

public class BindPhoneEmailActivity extends BaseActivity {


	@BindView(R.id.tv_title)
	TextView tvTitle;
	@BindView(R.id.tv_right)
	TextView tvRight;
	@BindView(R.id.et_account)
	EditText etAccount;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.tv_quhao)
	TextView tv_quhao;
	int bindType;//0手机，1为邮箱
	String account = "";
	/**
	 * Sent with code requests and phone requests. It starts at 86 and is changed only by the
	 * stored-number check in initView or by the area-code picker.
	 */
	int countryCode = 86;
	private CodeCountDownTimer countDownTimer;
	CountryCodePopup countryPicker;
	private UserBean currentUser;
	/**
	 * True while the screen is in its verify-old-account step. initView sets it when a stored
	 * phone or email exists, and a successful verify call clears it. Clearing it switches the
	 * right button, the code purpose and the endpoint over to binding.
	 */
	private boolean hasOldAccount = false;

	@Override
	public int getLayoutId() {
		return R.layout.activity_bind_phone_email;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		countryPicker = new CountryCodePopup(this);
		currentUser = UserInfoManager.getInstance().getUserInfo();
		// A missing extra yields 100, and every value other than 0 takes the email branch below.
		bindType = getIntent().getIntExtra(Constans.ABOUT_PHONE, 100);//100无效
		if (bindType == 0) {
			etAccount.setHint(R.string.please_input_phone);
			if (TextUtils.isEmpty(currentUser.getUserinfo().getU_cellphone())) {
				tvRight.setText(R.string.bind);
				tvTitle.setText(R.string.bind_phone);
			} else {
				// The stored number is prefilled, its area code is derived through isTaiwanPhone,
				// and the picker is locked until verification succeeds.
				hasOldAccount = true;
				etAccount.setText(currentUser.getUserinfo().getU_cellphone());
				etAccount.setSelection(currentUser.getUserinfo().getU_cellphone().length());
				tvTitle.setText(R.string.validate_old_phone);
				tvRight.setText(R.string.next_step);
				tv_quhao.setClickable(false);
				if (AccountValidator.isTaiwanPhone(currentUser.getUserinfo().getU_cellphone())) {
					tv_quhao.setText("+886");
					countryCode = 886;
				} else {
					tv_quhao.setText("+86");
					countryCode = 86;
				}
			}
		} else {
			// Email needs no area code, so the picker is hidden and icon_youxiang is set as the
			// left drawable. setBounds is required because setCompoundDrawables draws with the
			// bounds already set on the drawable.
			tv_quhao.setVisibility(View.GONE);
			Drawable drawable = getResources().getDrawable(R.drawable.icon_youxiang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			etAccount.setCompoundDrawables(drawable, null, null, null);
			etAccount.setHint(R.string.please_input_email);
			if (TextUtils.isEmpty(currentUser.getUserinfo().getU_email())) {
				tvTitle.setText(R.string.bind_email);
				tvRight.setText(getString(R.string.bind));
			} else {
				hasOldAccount = true;
				etAccount.setText(currentUser.getUserinfo().getU_email());
				etAccount.setSelection(currentUser.getUserinfo().getU_email().length());
				tvTitle.setText(R.string.validate_old_email);
				tvRight.setText(R.string.next_step);

			}

		}
	}

	/**
	 * 发送验证码，已有手机，是check_phone
	 * 已有邮箱，则check_email  未有电话bind_phone
	 * 未有email is bind_email
	 */
	public void sendVerifyCode() {
		// The timer starts before the request, so the button is disabled at once. Both error
		// callbacks call onFinish to restore the button and cancel to stop further ticks.
		countDownTimer = new CodeCountDownTimer(60000, 1000);
		countDownTimer.start();
		// For example, bindType 0 with a stored phone sends purpose check_phone, and bindType 1
		// without a stored email sends bind_email. The first argument tells the request manager
		// whether the account is a phone.
		RequestManager.getInstance().sendVerifyCode(bindType == 0, etAccount.getText().toString().trim(), countryCode, bindType == 0 ? hasOldAccount ? "check_phone" : "bind_phone"
				: hasOldAccount ? "check_email" : "bind_email", new VerifyCallback() {
			@Override
			public void onSuccess() {
				ToastUtils.showToastText(getString(R.string.send_success));

			}

			@Override
			public void onCodeError(int codeErrorType) {
				if (countDownTimer != null) {
					countDownTimer.onFinish();
					countDownTimer.cancel();
				}
				sendErrorCodeBroadcast(codeErrorType);
			}

			@Override
			public void onNetworkError() {
				ToastUtils.showToastText(getString(R.string.network_error));
				if (countDownTimer != null) {
					countDownTimer.onFinish();
					countDownTimer.cancel();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops pending ticks from touching the get-code view after the screen is gone.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Counts down the resend lock on the get-code button. Each tick shows the whole seconds left
	 * and keeps the button unclickable, and onFinish restores the label and makes it clickable
	 * again.
	 */
	private class CodeCountDownTimer extends CountDownTimer {

		/**
		 * @param millisInFuture    The number of millis in the future from the call
		 *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
		 *                          is called.
		 * @param countDownInterval The interval along the way to receive
		 *                          {@link #onTick(long)} callbacks.
		 */
		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			tvGetCode.setText(R.string.send_code);
			tvGetCode.setClickable(true);
			countDownTimer.cancel();
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 45800 ms left shows as 45s.
			tvGetCode.setText(millisUntilFinished / 1000 + "s");
			tvGetCode.setClickable(false);
		}
	}

	@OnClick({R.id.tv_left, R.id.tv_right, R.id.tv_get_code, R.id.tv_quhao})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tv_left:
				finishActivity();
				break;
			case R.id.tv_quhao:
				// The picker preselects index 1 when the label contains +86 and index 0 otherwise.
				// "+886" does not contain "+86", so it maps to 0, which agrees with the listener's
				// mapping of index 0 to +886.
				countryPicker.showCodePicker(tv_quhao.getText().toString().contains("+86") ? 1 : 0, new CountryCodePopup.OnCodeSelectListener() {
					@Override
					public void onCodeSelected(int index) {
						tv_quhao.setText(index == 0 ? "+886" : "+86");
						if (index == 0) {
							countryCode = 886;
						} else {
							countryCode = 86;
						}
					}
				});
				break;
			case R.id.tv_right:
				// With hasOldAccount set, this click only verifies the old account. A success
				// clears the flag, so the next click on the same button binds the new one.
				if (hasOldAccount) {  //验证
					if (validateInput()) {
						if (bindType == 0) {
							verifyPhoneCode();
						} else {
							verifyEmailCode();
						}
					}
				} else {
					if (validateInput()) {  //绑定
						if (bindType == 0) {
							bindPhone();
						} else {
							bindEmail();
						}
					}
				}
				break;
			case R.id.tv_get_code:
				// Only emptiness is checked here, not format. For an old account, the trimmed
				// input must equal the stored value before a code is sent, so the check code goes
				// only to the account on record.
				if (etAccount.getText().toString().isEmpty()) {
					ToastUtils.showToastText(bindType == 0 ? getString(R.string.please_input_phone) : getString(R.string.please_input_email));
				} else {
					if (hasOldAccount) {
						if (bindType == 0) {
							if (etAccount.getText().toString().trim().equals(currentUser.getUserinfo().getU_cellphone())) {
								sendVerifyCode();
							} else {
								ToastUtils.showToastText(getString(R.string.please_input_true_old_phone));
							}
						} else {
							if (etAccount.getText().toString().trim().equals(currentUser.getUserinfo().getU_email())) {
								sendVerifyCode();
							} else {
								ToastUtils.showToastText(getString(R.string.please_input_true_old_email));
							}
						}
					} else {
						sendVerifyCode();
					}
				}
				break;
		}
	}

	/**
	 * Checks in a fixed order and reports only the first problem: empty account, then empty code,
	 * then phone or email format according to bindType. The format check receives the untrimmed
	 * text, while the emptiness checks use trimmed text.
	 */
	private boolean validateInput() {
		boolean flag = true;
		if (etAccount.getText().toString().trim().isEmpty()) {
			flag = false;
			ToastUtils.showToastText(bindType == 0 ? getString(R.string.please_input_phone) : getString(R.string.please_input_email));
		} else if (etCode.getText().toString().trim().isEmpty()) {
			flag = false;
			ToastUtils.showToastText(getString(R.string.please_input_code));
		} else {
			if (bindType == 0) {
				if (!AccountValidator.isPhoneNumber(etAccount.getText().toString())) {
					flag = false;
					ToastUtils.showToastText(getString(R.string.please_input_true_phone));
				}
			} else if (!AccountValidator.isEmail(etAccount.getText().toString())) {
				flag = false;
				ToastUtils.showToastText(getString(R.string.please_input_true_email));
			}
		}
		return flag;
	}

	/**
	 * 绑定邮箱
	 */
	private void bindEmail() {
		// Posts the new email with the code. A 200 result updates the cached email through
		// UserInfoManager and closes the screen. Any other result code goes to
		// sendErrorCodeBroadcast, and a transport failure only shows a toast, leaving the screen
		// open for a retry.
		ResultCodeRequest request = new ResultCodeRequest("https://restful.api.example:8899/app/api/v1/users/update_user_email", RequestMethod.POST);
		// Held in a final local so the success callback stores exactly the value that was sent,
		// even if the field is edited in the meantime.
		final String email = etAccount.getText().toString().trim();
		request.add("u_email", email);
		request.add("vercode", etCode.getText().toString().trim());
		RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
			@Override
			public void onSucceed(int what, Response<Integer> respon) {
				if (respon.get() == 200) {
					ToastUtils.showToastText(getString(R.string.do_success));
					UserInfoManager.getInstance().setEmail(email);
					finishActivity();
				} else {
					sendErrorCodeBroadcast(respon.get());
				}
			}

			@Override
			public void onFailed(int what, Response<Integer> respon) {
				ToastUtils.showToastText(getString(R.string.network_error));
			}
		});
	}

	/**
	 * 绑定手机号
	 */
	private void bindPhone() {
		// Follows the same flow as bindEmail but also sends countryCode, so the area code chosen
		// in the picker goes with the number.
		ResultCodeRequest request = new ResultCodeRequest("https://restful.api.example:8899/app/api/v1/users/update_user_cellphone", RequestMethod.POST);
		request.add("u_country_code", countryCode);
		final String cellphone = etAccount.getText().toString().trim();
		request.add("u_cellphone", cellphone);
		request.add("vercode", etCode.getText().toString().trim());
		RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
			@Override
			public void onSucceed(int what, Response<Integer> respon) {
				if (respon.get() == 200) {
					ToastUtils.showToastText(getString(R.string.do_success));
					UserInfoManager.getInstance().setCellphone(cellphone);
					finishActivity();
				} else {
					sendErrorCodeBroadcast(respon.get());
				}
			}

			@Override
			public void onFailed(int what, Response<Integer> respon) {
				ToastUtils.showToastText(getString(R.string.network_error));
			}
		});
	}

	/**
	 * 验证邮箱
	 */
	private void verifyEmailCode() {
		// Verifies the code sent to the stored email under the check_email purpose. On 200 the
		// countdown is stopped so a new code can be requested at once, the screen switches to
		// binding mode, and both fields are cleared for the new email.
		ResultCodeRequest request = new ResultCodeRequest("https://restful.api.example:8899/app/api/v1/vercode/check_email_vercode");
		request.add("domain", "check_email");
		request.add("vercode", etCode.getText().toString().trim());
		request.add("u_email", etAccount.getText().toString().trim());
		RequestManager.getInstance().addRequest(1, request, new ResultCallback<Integer>() {
			@Override
			public void onSucceed(int what, Response<Integer> respon) {
				// The binding's unbind sets the view fields to null, so a reply that arrives after
				// that returns here instead of touching views.
				if (tvRight == null) {
					return;
				}
				if (respon.get() == 200) {
					if (countDownTimer != null) {
						countDownTimer.onFinish();
						countDownTimer.cancel();
					}
					hasOldAccount = false;
					tvRight.setText(R.string.bind);
					tvTitle.setText(R.string.bind_new_email);
					etAccount.setText("");
					etCode.setText("");
				} else {
					sendErrorCodeBroadcast(respon.get());
				}

			}

			@Override
			public void onFailed(int what, Response<Integer> respon) {
				ToastUtils.showToastText(getString(R.string.network_error));
			}
		});
	}

	/**
	 * 验证手机号
	 */
	private void verifyPhoneCode() {

		// The phone counterpart of verifyEmailCode, which also sends the country code. On success
		// it re-enables the area-code picker locked in initView, so the new number may use another
		// code.
		ResultCodeRequest request = new ResultCodeRequest("https://restful.api.example:8899/app/api/v1/vercode/check_sms_vercode");
		request.add("domain", "check_phone");
		request.add("vercode", etCode.getText().toString().trim());
		request.add("u_country_code", countryCode);
		request.add("u_cellphone", etAccount.getText().toString().trim());
		RequestManager.getInstance().addRequest(1, request, new ResultCallback<Integer>() {
			@Override
			public void onSucceed(int what, Response<Integer> respon) {
				if (tvRight == null) {
					return;
				}
				if (respon.get() == 200) {
					if (countDownTimer != null) {
						countDownTimer.onFinish();
						countDownTimer.cancel();
					}
					hasOldAccount = false;
					tvRight.setText(R.string.bind);
					tvTitle.setText(R.string.bind_new_phone);
					tv_quhao.setClickable(true);
					etAccount.setText("");
					etCode.setText("");
				} else {
					sendErrorCodeBroadcast(respon.get());
				}

			}

			@Override
			public void onFailed(int what, Response<Integer> respon) {
				ToastUtils.showToastText(getString(R.string.network_error));
			}
		});
	}
}
