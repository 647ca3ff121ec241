/*
 * Runs Robolectric tests of the account screens against the Servers stub, which is reset before
 * each test. Small helpers type into fields, read text, click and then idle the main looper, and
 * wait on the newest toast. signUp drives the register screen, reads the sent code back from
 * Servers and returns the Login screen built from the intent that registration started; login then
 * expects MainActivity to open next. Results are checked through toasts, started intents,
 * PreferenceStore and the stub's own endpoints.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.cncoderx.wheelview.WheelView;

import java.time.Duration;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.view.activity.FindPasswordActivity;
import org.dorradex.Teameeting.view.activity.LoginActivity;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.dorradex.Teameeting.view.activity.RegisterActivity;
import org.dorradex.Teameeting.view.activity.SettingActivity;
import org.dorradex.Teameeting.view.activity.WelcomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Before
    public void setUp() {
        // Every test posts or signs up its own users after this call, so no test relies on data
        // left by another.
        Servers.reset();
    }

    /**
     * Casts to EditText, so an id that names some other kind of view throws ClassCastException.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        // Works on EditText ids too, since EditText extends TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks a view and lets ButterKnife's click debouncing reset. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForToast(String text) {
        // Only the newest toast is compared, so the wait ends once the expected text is the last
        // one shown.
        Servers.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Signs up on the register screen with the code from the outbox; returns the Login screen opened. */
    private LoginActivity signUp(RegisterActivity reg, String account, String password) throws Exception {
        type(reg, R.id.edit_account, account);
        click(reg, R.id.tv_get_code);
        // The code is read only after the sent toast appears, which places the read after the send
        // request.
        waitForToast(reg.getString(R.string.code_had_send));
        type(reg, R.id.et_code, Servers.code(account, "signup"));
        type(reg, R.id.et_password, password);
        click(reg, R.id.tv_register);
        Servers.waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, unlike the peek used while waiting, so a
        // later check sees only activities started afterwards.
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Building Login from Register's own intent carries its extras over, which the callers
        // check through et_account and tv_quhao.
        return Robolectric.buildActivity(LoginActivity.class, next).setup().get();
    }

    private void login(LoginActivity login, String password) {
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        Servers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registerByTaiwanPhoneThroughPickerThenLogin() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_quhao);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentIndex(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("+886", text(reg, R.id.tv_quhao));
        LoginActivity login = signUp(reg, "0912345678", "secret1");
        // The request stores the country code without the plus sign, so "886" and not "+886".
        assertEquals("886", Servers.get("stub/outbox").getJSONArray("outbox").getJSONObject(0).getString("country_code"));
        assertEquals("0912345678", text(login, R.id.et_account));
        assertEquals("+886", text(login, R.id.tv_quhao));
        login(login, "secret1");
    }

    @Test
    public void registerByEmailThenLogin() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(reg, R.id.tv_right);
        assertEquals(reg.getString(R.string.sign_in_by_email), text(reg, R.id.tv_title));
        LoginActivity login = signUp(reg, "ann@example.com", "secret1");
        assertEquals("ann@example.com", text(login, R.id.et_account));
        assertEquals(login.getString(R.string.login_by_email), text(login, R.id.tv_title));
        login(login, "secret1");
        // The stored user record keeps the e-mail that was used to sign up.
        assertEquals("ann@example.com", ((UserBean) PreferenceStore.getObject(Constans.USER_INFO)).getUserinfo().getU_email());
    }

    @Test
    public void codeCountDownSecondTapAndWrongCode() throws Exception {
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.edit_account, "12345");
        click(reg, R.id.tv_get_code);
        // Checked right after the click, with no waiting, so the malformed number is refused
        // before any code is sent.
        assertEquals(reg.getString(R.string.phone_is_wrong), ShadowToast.getTextOfLatestToast());
        type(reg, R.id.edit_account, "13800000003");
        click(reg, R.id.tv_get_code);
        waitForToast(reg.getString(R.string.code_had_send));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // One second into the count-down the label matches 5, a digit, then s (for example 59s),
        // and the button ignores taps.
        assertTrue(text(reg, R.id.tv_get_code).matches("5\\ds") && !reg.findViewById(R.id.tv_get_code).isClickable());
        int toasts = ShadowToast.shownToastCount();
        click(reg, R.id.tv_get_code);
        // A tap during the count-down adds exactly one toast, repeating the sent message; the
        // outbox check at the end shows it sent nothing.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(reg.getString(R.string.code_had_send), ShadowToast.getTextOfLatestToast());

        String code = Servers.code("13800000003", "signup");
        // The chosen code always differs from the real one: 111111 if the real code is 000000,
        // otherwise 000000.
        type(reg, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        type(reg, R.id.et_password, "secret1");
        click(reg, R.id.tv_register);
        waitForToast(reg.getString(R.string.code_incorrect));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After sixty more seconds the count-down is over and the label is back to its first text.
        assertEquals(reg.getString(R.string.send_code), text(reg, R.id.tv_get_code));
        click(reg, R.id.tv_get_code);
        waitForToast(reg.getString(R.string.send_code_too_quickly));
        // Still one message: neither the tap during the count-down nor this refused request added
        // a code.
        assertEquals(1, Servers.get("stub/outbox").getJSONArray("outbox").length());
    }

    @Test
    public void loginByPhoneStoresUserAndOpensMain() {
        // Arguments after the path are key and value pairs, here a phone number and a password for
        // a new user.
        Servers.post("stub/user", "u_cellphone", "13800000001", "password", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("secret1");
        // The password field starts masked.
        assertTrue(((EditText) login.findViewById(R.id.et_password)).getTransformationMethod() instanceof PasswordTransformationMethod);
        login.findViewById(R.id.tv_login).performClick();
        Servers.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        UserBean user = (UserBean) PreferenceStore.getObject(Constans.USER_INFO);
        assertEquals("13800000001", user.getUserinfo().getU_cellphone());
        assertTrue(PreferenceStore.getBoolean("isLogin"));
    }

    @Test
    public void loginChecksInputAndTogglesPasswordEye() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText password = login.findViewById(R.id.et_password);
        // The eye toggles masking off and back on again.
        click(login, R.id.tv_pwd_visiable);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        click(login, R.id.tv_pwd_visiable);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "12345");
        click(login, R.id.tv_login);
        // A five-character password is refused even with a valid phone number.
        assertEquals(login.getString(R.string.pwd_length_short), ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_account, "1380000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        // A ten-digit number is refused as a phone once the password is long enough.
        assertEquals(login.getString(R.string.phone_is_wrong), ShadowToast.getTextOfLatestToast());
        // Switches to e-mail login, where the same eleven digits are refused as an e-mail address.
        click(login, R.id.tv_right);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.email_is_wrong), ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started another screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void countryCodePickerStartsAtTheShownCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("account", "0912345678")).setup().get();
        // The account extra alone makes the screen show +886, before the picker is touched.
        assertEquals("+886", text(login, R.id.tv_quhao));
        click(login, R.id.tv_quhao);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Confirming without moving the wheel keeps the shown code.
        assertEquals("+886", text(login, R.id.tv_quhao));
        click(login, R.id.tv_quhao);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.year)).setCurrentIndex(1);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // Index 1 of the wheel yields +86.
        assertEquals("+86", text(login, R.id.tv_quhao));
    }

    @Test
    public void wrongPasswordShowsItsMessage() {
        Servers.post("stub/user", "u_cellphone", "13800000001", "password", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("wrong11");
        login.findViewById(R.id.tv_login).performClick();
        Servers.waitFor(() -> login.getString(R.string.password_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void findPasswordSetsANewOne() throws Exception {
        Servers.post("stub/user", "u_cellphone", "13800000004", "password", "oldpass");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("account", "13800000004")).setup().get();
        click(login, R.id.tv_forget);
        // Forget passes the account on, and it shows up in et_phone.
        Intent next = shadowOf(login).getNextStartedActivity();
        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        assertEquals("13800000004", text(find, R.id.et_phone));
        click(find, R.id.tv_get_code);
        waitForToast(find.getString(R.string.send_success));
        // The find-password code is kept under its own purpose, separate from the sign-up codes.
        type(find, R.id.et_code, Servers.code("13800000004", "find_pwd"));
        type(find, R.id.et_password, "newpass");
        click(find, R.id.tv_ok);
        waitForToast(find.getString(R.string.find_pwd_success));
        // A successful reset closes the find-password screen.
        assertTrue(find.isFinishing());
        // The Login screen that is still open now signs in with the new password.
        login(login, "newpass");
        // A direct sign-in with the MD5 of the old password now returns code 100006.
        assertEquals(100006, Servers.post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", "13800000004",
                "u_password", org.dorradex.Teameeting.tools.Md5Util.md5("oldpass")).getInt("code"));

        // Left before the code is sent: the answer starts no count-down on the closed screen.
        Servers.post("stub/user", "u_cellphone", "13800000005", "password", "oldpass");
        ActivityController<FindPasswordActivity> left = Robolectric.buildActivity(FindPasswordActivity.class,
                new Intent().putExtra("account", "13800000005")).setup();
        left.get().findViewById(R.id.tv_get_code).performClick();
        left.pause().stop().destroy();
        // The send still completes after the screen is destroyed; idling two more seconds lets any
        // count-down ticks run, and the test passes only if none of them fail.
        waitForToast(find.getString(R.string.send_success));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void staleLoginGoesBackToWelcomeOnce() {
        Servers.signIn("13800000005", "secret1");
        ActivityController<SettingActivity> back = Robolectric.buildActivity(SettingActivity.class).setup();
        back.pause();
        // Two settings screens are open, the older one paused behind the newer one.
        SettingActivity front = Robolectric.buildActivity(SettingActivity.class).setup().get();
        int toasts = ShadowToast.shownToastCount();
        front.sendErrorCodeBroadcast(100007);
        shadowOf(Looper.getMainLooper()).idle();
        // Only one toast appears, though two screens are open.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(front.getString(R.string.other_place_had_login), ShadowToast.getTextOfLatestToast());
        assertNull(PreferenceStore.getObject(Constans.USER_INFO));
        assertFalse(PreferenceStore.getBoolean("isLogin"));
        // Both screens close, and the newer one opens WelcomeActivity.
        assertTrue(front.isFinishing() && back.get().isFinishing());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(front).getNextStartedActivity().getComponent().getClassName());

        front.sendErrorCodeBroadcast(100013);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(front.getString(R.string.meet_not_exist), ShadowToast.getTextOfLatestToast());
        // This other error code only shows its message: it starts no screen and does not log the
        // user out.
        assertNull(shadowOf(front).getNextStartedActivity());
    }
}
