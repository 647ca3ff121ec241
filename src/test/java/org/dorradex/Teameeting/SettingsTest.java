/*
 * Exercises the settings screens against the stub server. Each test resets the server and signs in
 * through Servers.signIn, so screens find a stored user. It then drives views with AccountTest's
 * click, type and text helpers. Results are checked twice: in the app's stored user, read through
 * UserInfoManager, and in the server's record, read back through stub/user. Replies arrive on the
 * main looper, so asynchronous outcomes are awaited with Servers.waitFor or waitForToast before
 * asserting.
 */
package org.dorradex.Teameeting;

import static org.dorradex.Teameeting.AccountTest.click;
import static org.dorradex.Teameeting.AccountTest.text;
import static org.dorradex.Teameeting.AccountTest.type;
import static org.dorradex.Teameeting.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.bugly.beta.Beta;

import org.dorradex.Teameeting.bean.Constans;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.activity.AboutActivity;
import org.dorradex.Teameeting.view.activity.BindPhoneEmailActivity;
import org.dorradex.Teameeting.view.activity.HelpActivity;
import org.dorradex.Teameeting.view.activity.MeetModeSetActivity;
import org.dorradex.Teameeting.view.activity.MeetSettingActivity;
import org.dorradex.Teameeting.view.activity.ModifyNameActivity;
import org.dorradex.Teameeting.view.activity.MyInfoActivity;
import org.dorradex.Teameeting.view.activity.SettingActivity;
import org.dorradex.Teameeting.view.activity.SuggestActivity;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * One account serves every test, and the reset in setUp lets signIn create it afresh each
     * time.
     */
    private static final String PHONE = "13800000020";

    @Before
    public void setUp() {
        Servers.reset();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume until it is visible. Tests
        // pass null where the screen needs no extras.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Intent next(Activity a, int id) {
        click(a, id);
        // Taking the started intent consumes it, so each call sees only what its own click
        // started, or null if nothing started.
        return shadowOf(a).getNextStartedActivity();
    }

    private static UserBean.UserinfoBean stored() {
        // The user the app holds locally, as UserInfoManager returns it.
        return UserInfoManager.getInstance().getUserInfo().getUserinfo();
    }

    private static JSONObject onServer(String phone) throws Exception {
        // Posting only the phone to stub/user and reading userinfo from the reply gives the
        // server's current record.
        return Servers.post("stub/user", "u_cellphone", phone).getJSONObject("userinfo");
    }

    /** Taps "send code" and returns the code the server sent. */
    private static String sendCode(Activity a, String account, String domain) throws Exception {
        // Clearing toasts first stops waitForToast from matching a send_success toast left by an
        // earlier send, as in the phone change with its two sends.
        ShadowToast.reset();
        click(a, R.id.tv_get_code);
        waitForToast(a.getString(R.string.send_success));
        // The code is read from the server's outbox, newest first, by account and purpose.
        return Servers.code(account, domain);
    }

    private static String screen(Activity a, int id) {
        return next(a, id).getComponent().getClassName();
    }

    @Test
    public void settingsShowsUserAndOpensItsRows() {
        Servers.signIn(PHONE, "secret1", "u_nickname", "Ann", "u_email", "ann@example.com",
                "u_icon", Servers.REST + "files/f1/1.png");
        SettingActivity s = open(SettingActivity.class, null);
        ImageView icon = s.findViewById(R.id.iv_icon);
        // The icon is loaded from the server's file path asynchronously. Waiting for a drawable
        // proves it loaded before the text and row checks run.
        Servers.waitFor(() -> icon.getDrawable() != null);
        assertEquals("Ann", text(s, R.id.tv_name));
        assertEquals("ann@example.com", text(s, R.id.tv_email));
        assertEquals(MyInfoActivity.class.getName(), screen(s, R.id.rl_myinfo));
        assertEquals(MeetSettingActivity.class.getName(), screen(s, R.id.tv_meet_setting));
        assertEquals(AboutActivity.class.getName(), screen(s, R.id.tv_about));
        assertEquals(HelpActivity.class.getName(), screen(s, R.id.tv_help));
    }

    @Test
    public void myInfoShowsUserAndOpensItsRows() {
        Servers.signIn(PHONE, "secret1", "u_nickname", "Bob");
        MyInfoActivity m = open(MyInfoActivity.class, null);
        assertEquals("Bob", text(m, R.id.tv_name));
        assertEquals(PHONE, text(m, R.id.tv_phone));
        // With no email bound, the row shows the no_setting text.
        assertEquals(m.getString(R.string.no_setting), text(m, R.id.tv_email));
        assertEquals("Bob", next(m, R.id.fl_name).getStringExtra("USERNAME"));
        // The phone row opens BindPhoneEmailActivity with ABOUT_PHONE 0 and the email row with 1.
        // The two mode rows open MeetModeSetActivity with type 0 and type 1. Later tests open
        // those screens with the same extras.
        assertEquals(0, next(m, R.id.fl_phone).getIntExtra(Constans.ABOUT_PHONE, -1));
        Intent email = next(m, R.id.fl_email);
        assertEquals(BindPhoneEmailActivity.class.getName(), email.getComponent().getClassName());
        assertEquals(1, email.getIntExtra(Constans.ABOUT_PHONE, -1));
        assertEquals(0, next(m, R.id.fl_meet_mode).getIntExtra("type", -1));
        Intent line = next(m, R.id.fl_line_meet_mode);
        assertEquals(MeetModeSetActivity.class.getName(), line.getComponent().getClassName());
        assertEquals(1, line.getIntExtra("type", -1));
    }

    @Test
    public void modifyNickname() throws Exception {
        Servers.signIn(PHONE, "secret1", "u_nickname", "Bob");
        Intent intent = new Intent().putExtra("USERNAME", "Bob");
        ModifyNameActivity m = open(ModifyNameActivity.class, intent);
        // Spaces alone count as an empty name.
        type(m, R.id.et_name, "  ");
        click(m, R.id.tv_right);
        assertEquals(m.getString(R.string.nickname_can_not_empty), ShadowToast.getTextOfLatestToast());
        // A 33-character name is refused with the nickname_too_short message.
        type(m, R.id.et_name, "abcdefghijklmnopqrstuvwxyz1234567");
        click(m, R.id.tv_right);
        assertEquals(m.getString(R.string.nickname_too_short), ShadowToast.getTextOfLatestToast());
        // Saving the name unchanged closes the screen.
        type(m, R.id.et_name, "Bob");
        click(m, R.id.tv_right);
        assertTrue(m.isFinishing());

        // A new screen is opened with the same extras, because the first one has finished.
        ModifyNameActivity m2 = open(ModifyNameActivity.class, intent);
        type(m2, R.id.et_name, "Carol");
        click(m2, R.id.tv_right);
        // The success toast follows the server's reply. The name is then checked both locally and
        // on the server.
        waitForToast(m2.getString(R.string.modify_success));
        assertTrue(m2.isFinishing());
        assertEquals("Carol", stored().getU_nickname());
        assertEquals("Carol", onServer(PHONE).getString("u_nickname"));
    }

    @Test
    public void bindEmailWhenNoneIsBound() throws Exception {
        Servers.signIn(PHONE, "secret1");
        // ABOUT_PHONE 1 makes this the email-binding form, and its code is sent under the
        // bind_email purpose.
        BindPhoneEmailActivity b = open(BindPhoneEmailActivity.class, new Intent().putExtra(Constans.ABOUT_PHONE, 1));
        assertEquals(b.getString(R.string.bind_email), text(b, R.id.tv_title));
        type(b, R.id.et_account, "bob@example.com");
        type(b, R.id.et_code, sendCode(b, "bob@example.com", "bind_email"));
        click(b, R.id.tv_right);
        waitForToast(b.getString(R.string.do_success));
        assertTrue(b.isFinishing());
        assertEquals("bob@example.com", stored().getU_email());
        assertEquals("bob@example.com", onServer(PHONE).getString("u_email"));
    }

    @Test
    public void changePhoneVerifiesTheOldOneFirst() throws Exception {
        Servers.signIn(PHONE, "secret1");
        // The controller is kept so the screen can be destroyed while a request is still in
        // flight.
        ActivityController<BindPhoneEmailActivity> screen = Robolectric.buildActivity(BindPhoneEmailActivity.class,
                new Intent().putExtra(Constans.ABOUT_PHONE, 0)).setup();
        BindPhoneEmailActivity b = screen.get();
        assertEquals(b.getString(R.string.validate_old_phone), text(b, R.id.tv_title));
        assertEquals(PHONE, text(b, R.id.et_account));
        // Step one shows the old phone prefilled and verifies it with a check_phone code.
        type(b, R.id.et_code, sendCode(b, PHONE, "check_phone"));
        click(b, R.id.tv_right);
        // The form turns into the new-phone step only after the server accepts the old code, so
        // the title change is awaited.
        Servers.waitFor(() -> b.getString(R.string.bind_new_phone).equals(text(b, R.id.tv_title)));
        type(b, R.id.et_account, "13800000021");
        // Step two binds the new phone with a bind_phone code.
        type(b, R.id.et_code, sendCode(b, "13800000021", "bind_phone"));
        b.findViewById(R.id.tv_right).performClick();
        screen.pause().stop().destroy(); // left before the answer: the new phone is stored all the same
        // The toast is still found after the screen is gone, because ShadowToast records toasts
        // for the whole application.
        waitForToast(b.getString(R.string.do_success));
        assertEquals("13800000021", stored().getU_cellphone());
        assertEquals("13800000021", onServer("13800000021").getString("u_cellphone"));
    }

    @Test
    public void meetingSettingsSwitchesAreSaved() throws Exception {
        Servers.signIn(PHONE, "secret1");
        MeetSettingActivity m = open(MeetSettingActivity.class, null);
        CompoundButton mute = m.findViewById(R.id.switch_audio);
        CompoundButton camera = m.findViewById(R.id.switch_camera);
        CompoundButton notify = m.findViewById(R.id.switch_memter_notify);
        // A fresh user starts with switch_audio off and switch_memter_notify on.
        assertFalse(mute.isChecked());
        assertTrue(notify.isChecked());
        // All three taps go in before any reply arrives. The wait ends only once each saved change
        // has reached the stored user, where on is 1 and off is 0.
        mute.performClick();
        camera.performClick();
        notify.performClick();
        Servers.waitFor(() -> stored().getU_auto_mute() == 1 && stored().getU_auto_camera_off() == 1 && stored().getU_room_notify() == 0);
        JSONObject user = onServer(PHONE);
        assertEquals(1, user.getInt("u_auto_mute"));
        assertEquals(1, user.getInt("u_auto_camera_off"));
        assertEquals(0, user.getInt("u_room_notify"));
    }

    @Test
    public void meetingModesAreSavedBeforeTheyAreChecked() throws Exception {
        Servers.signIn(PHONE, "secret1");
        // Type 0 edits u_meet_mode and type 1 edits u_line_meet_mode, as the checks below show.
        // rb_biaoqing is checked at the start.
        MeetModeSetActivity room = open(MeetModeSetActivity.class, new Intent().putExtra("type", 0));
        CompoundButton high = room.findViewById(R.id.rb_gaoqing);
        assertTrue(((CompoundButton) room.findViewById(R.id.rb_biaoqing)).isChecked());
        room.findViewById(R.id.fl_gaoqing).performClick();
        // Right after the tap nothing new is checked yet. The choice is shown only once the server
        // has accepted it.
        assertFalse(high.isChecked());
        Servers.waitFor(high::isChecked);
        assertFalse(((CompoundButton) room.findViewById(R.id.rb_biaoqing)).isChecked());
        // rb_gaoqing is stored as 1 and, further down, rb_chaoqing as 2.
        assertEquals(1, stored().getU_meet_mode());

        MeetModeSetActivity line = open(MeetModeSetActivity.class, new Intent().putExtra("type", 1));
        CompoundButton best = line.findViewById(R.id.rb_chaoqing);
        click(line, R.id.fl_chaoqing);
        Servers.waitFor(best::isChecked);
        assertEquals(2, stored().getU_line_meet_mode());
        // Changing the line mode leaves the meeting mode as it was.
        assertEquals(1, stored().getU_meet_mode());
        JSONObject user = onServer(PHONE);
        assertEquals(1, user.getInt("u_meet_mode"));
        assertEquals(2, user.getInt("u_line_meet_mode"));
    }

    @Test
    public void refusedChangesLeaveModeAndSwitchAsTheyWere() throws Exception {
        Servers.signIn(PHONE, "secret1");
        MeetModeSetActivity mode = open(MeetModeSetActivity.class, new Intent().putExtra("type", 0));
        MeetSettingActivity settings = open(MeetSettingActivity.class, null);
        // A sign-in elsewhere makes the app's token stale: its changes are refused.
        Servers.post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", PHONE,
                "u_password", Md5Util.md5("secret1"));
        // The refused save shows the other_place_had_login toast and leaves rb_biaoqing checked.
        click(mode, R.id.fl_chaoqing);
        waitForToast(mode.getString(R.string.other_place_had_login));
        assertFalse(((CompoundButton) mode.findViewById(R.id.rb_chaoqing)).isChecked());
        assertTrue(((CompoundButton) mode.findViewById(R.id.rb_biaoqing)).isChecked());

        CompoundButton mute = settings.findViewById(R.id.switch_audio);
        mute.performClick();
        // The switch flips at once on the tap, then flips back when the save is refused.
        assertTrue(mute.isChecked());
        Servers.waitFor(() -> !mute.isChecked());
        // Idles the looper for another 300 ms. An unchanged toast count means flipping the switch
        // back leads to no further toast.
        int toasts = ShadowToast.shownToastCount();
        for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(mute.isChecked());
        JSONObject user = onServer(PHONE);
        // The server keeps both earlier values.
        assertEquals(0, user.getInt("u_meet_mode"));
        assertEquals(0, user.getInt("u_auto_mute"));
    }

    @Test
    public void aboutShowsVersionAndOpensItsLinks() {
        AboutActivity a = open(AboutActivity.class, null);
        assertEquals("2.1.2", text(a, R.id.tv_version));
        click(a, R.id.fl_version);
        // Bugly's "Checking upgrade..." and its answer for its server, which can't be reached from
        // here (NoNetwork), share one toast; Bugly's own threads decide which of them shows last
        Servers.waitFor(() -> Beta.strToastCheckingUpgrade.equals(ShadowToast.getTextOfLatestToast())
                || Beta.strToastCheckUpgradeError.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(SuggestActivity.class.getName(), screen(a, R.id.tv_send_suggest));
        // tv_tuijian wraps a plain share intent carrying the app_desc text in a chooser.
        Intent chooser = next(a, R.id.tv_tuijian);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(a.getString(R.string.app_desc), share.getStringExtra(Intent.EXTRA_TEXT));
        // The last two rows open view intents for the website and for a market search.
        assertEquals("https://www.conference-app.example", next(a, R.id.tv_go_url).getDataString());
        assertEquals("market://search?q=Teameeting", next(a, R.id.tv_set_star).getDataString());
    }

    @Test
    public void suggestionIsSentWithThanks() throws Exception {
        Servers.signIn(PHONE, "secret1");
        SuggestActivity s = open(SuggestActivity.class, null);
        click(s, R.id.tv_right);
        assertEquals(s.getString(R.string.suggest_is_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        type(s, R.id.et_suggest, "More colours, please");
        click(s, R.id.tv_right);
        waitForToast(s.getString(R.string.ths_suggest));
        assertTrue(s.isFinishing());
        // The stub server records suggestions under stub/advice, and the first entry holds this
        // text.
        assertEquals("More colours, please", Servers.get("stub/advice").getJSONArray("advice").getJSONObject(0).getString("ad_content"));
    }

    @Test
    public void helpListIsNumberedFromOne() {
        HelpActivity h = open(HelpActivity.class, null);
        RecyclerView list = h.findViewById(R.id.rv_list);
        // Waits for all seven items and for more than one row laid out, because the checks read
        // the first two child views. Their titles carry the numbers 1 and 2.
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 7 && list.getChildCount() > 1);
        assertEquals("1.如何注册和登录？", ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2.忘记密码怎么办？", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
    }
}
