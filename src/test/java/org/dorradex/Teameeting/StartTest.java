/*
 * Covers how the app starts. SplashActivity routes to Welcome, Main or JoinMeetActivity according
 * to the stored sign-in, the server's view of its token and the launching intent. Meeting links
 * and opened push notifications all end in JoinMeetActivity with the meeting id. afterSplash runs
 * a splash with a given intent and returns the next intent it starts, and joinMeetId opens that
 * screen and reads its id field, so most checks chain the two. Each test begins on a reset server
 * and ends by finishing the collected activities.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.youth.banner.Banner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.view.activity.JoinMeetActivity;
import org.dorradex.Teameeting.view.activity.LoginActivity;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.view.activity.RegisterActivity;
import org.dorradex.Teameeting.view.activity.SplashActivity;
import org.dorradex.Teameeting.view.activity.WelcomeActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        Servers.reset();
    }

    @After
    public void tearDown() {
        ActivityCollector.getInstance().finishAll();
    }

    @Test
    public void firstRunOpensWelcomeAfterOneSecond() {
        // With nothing stored, this is a first run.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // idleFor advances the looper's clock. Nothing has started at 900 ms and Welcome has
        // started by 1100 ms, so the splash delay lies between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
        assertEquals("加入会议", ((TextView) welcome.findViewById(R.id.tv_join)).getText().toString());
        assertEquals("注册", ((TextView) welcome.findViewById(R.id.tv_register)).getText().toString());
        assertEquals("登录", ((TextView) welcome.findViewById(R.id.tv_login)).getText().toString());
    }

    @Test
    public void signedInOpensMainWhileTheServerKeepsTheSession() {
        Servers.signIn("13800000002", "secret1");
        // A token the server still knows sends the splash to Main.
        assertEquals(MainActivity.class.getName(), afterSplash(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
        Servers.reset(); // the server no longer knows the stored token
        // With the token unknown, the splash falls back to Welcome and clears isLogin. A meeting
        // link still reaches JoinMeetActivity while signed out.
        assertEquals(WelcomeActivity.class.getName(), afterSplash(new Intent(Intent.ACTION_MAIN)).getComponent().getClassName());
        assertFalse(PreferenceStore.getBoolean("isLogin"));
        assertEquals("700100199", joinMeetId(afterSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("teameeting://700100199")))));
    }

    @Test
    public void meetingLinkOpensJoinMeetDirectlyOrThroughMain() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("teameeting://700100200"));
        // The manifest routes teameeting links to SplashActivity.
        assertEquals(SplashActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // When signed out, the link opens JoinMeetActivity directly.
        assertEquals("700100200", joinMeetId(afterSplash(link)));

        UserBean user = Servers.signIn("13800000003", "secret1");
        // When signed in, the link goes to Main, which then starts JoinMeetActivity with the id.
        Intent main = afterSplash(link);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        MainActivity mainActivity = controller.get();
        assertEquals("700100200", joinMeetId(shadowOf(mainActivity).getNextStartedActivity()));
        // Main is single task: a later link reaches the running Main.
        controller.newIntent(afterSplash(new Intent(Intent.ACTION_VIEW, Uri.parse("teameeting://700100201"))));
        assertEquals("700100201", joinMeetId(shadowOf(mainActivity).getNextStartedActivity()));
        // Main registers the user with the push service.
        String userId = user.getUserinfo().getUserid();
        // The push library's preferences hold the user id as the alias and as the only tag.
        assertEquals(userId, mainActivity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertEquals(Collections.singleton(userId), mainActivity.getSharedPreferences("jpush", Context.MODE_PRIVATE).getStringSet("tags", null));
    }

    @Test
    public void welcomeBannerPlaysItsSlidesAndButtonsOpenTheirScreens() {
        ActivityController<WelcomeActivity> controller = Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = controller.get();
        // The Banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) ((Banner) welcome.findViewById(R.id.viewpager)).getChildAt(0);
        assertEquals(3, pager.getAdapter().getCount());
        // Autoplay shows page 1 after 3 s and page 0 again after 6 s more. While the activity is
        // stopped, the page stays where it was.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, pager.getCurrentItem());
        controller.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertEquals(0, pager.getCurrentItem());
        controller.start().resume();

        // Buttons and the screens they must open, matched by index.
        int[] buttons = {R.id.tv_join, R.id.tv_register, R.id.tv_login};
        Class<?>[] screens = {JoinMeetActivity.class, RegisterActivity.class, LoginActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            welcome.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click after this
            assertEquals(screens[i].getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void openedPushJoinsItsMeetingUnlessInOne() {
        Application app = RuntimeEnvironment.getApplication();
        // An opened notification for this package, with a JSON extra carrying the meeting id. The
        // receiver starts a splash with action Jpush, which leads on to JoinMeetActivity.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").addCategory("org.dorradex.Teameeting")
                .putExtra("cn.jpush.android.EXTRA", "{\"meetingid\":\"700100201\"}");
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        Intent splash = shadowOf(app).getNextStartedActivity();
        assertEquals("Jpush", splash.getAction());
        assertEquals("700100201", joinMeetId(afterSplash(splash)));

        // While a MeetingActivity is open, the same push starts nothing and a toast is shown
        // instead.
        ActivityController<MeetingActivity> meeting = Robolectric.buildActivity(MeetingActivity.class, new Intent()
                .putExtra("name", "Ann").putExtra("meetid", "700100202").putExtra("selfid", "1").putExtra("hostid", "1")).setup();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("您当前正在开会中", ShadowToast.getTextOfLatestToast());

        // Other push actions are only logged.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").addCategory("org.dorradex.Teameeting")
                .putExtra("cn.jpush.android.MESSAGE", "hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
        // The newest entry under the JIGUANG-Example tag is the message the receiver logged.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JIGUANG-Example");
        assertEquals("[MyReceiver] 接收到推送下来的自定义消息: hello", logs.get(logs.size() - 1).msg);

        // A room the system destroyed without finishing it is no longer one you are in.
        meeting.pause().stop().destroy();
        app.sendBroadcast(push);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Jpush", shadowOf(app).getNextStartedActivity().getAction());
    }

    /** Starts the splash screen with this intent and returns the screen it opens. */
    private static Intent afterSplash(Intent intent) {
        // One second on the looper covers the splash delay. The wait then covers routes that need
        // a server reply first, such as the session check.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Peeking leaves the intent in place, so the get below still returns it.
        Servers.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return shadowOf(splash).getNextStartedActivity();
    }

    /** Opens JoinMeetActivity with this intent and returns the meeting id it shows. */
    private static String joinMeetId(Intent intent) {
        // Fails early if the splash went somewhere else.
        assertEquals(JoinMeetActivity.class.getName(), intent.getComponent().getClassName());
        JoinMeetActivity join = Robolectric.buildActivity(JoinMeetActivity.class, intent).setup().get();
        // The id is read back from the et_id field the screen fills in.
        return ((EditText) join.findViewById(R.id.et_id)).getText().toString();
    }
}
