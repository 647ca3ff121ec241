/*
 * Tests the main screen's meeting list against stub servers. Each test signs in a fresh user,
 * books meetings through Servers with times relative to the server's clock, then opens
 * MainActivity and waits for the list to load before touching rows by position. tearDown drains
 * the main looper and then finishes every activity through ActivityCollector, so nothing from one
 * test reaches the next. The h1000dp qualifier makes the screen tall enough for all booked rows to
 * be laid out as children, which row relies on.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.view.adapter.MeetListAdapter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class MainScreenTest {
    private UserBean user;
    private String token;
    /**
     * The stub server's current time in seconds, read from its outbox. All bookings are offset
     * from it rather than from the device clock.
     */
    private long now;

    @Before
    public void setUp() throws Exception {
        Servers.reset();
        user = Servers.signIn("13800000001", "secret1");
        token = user.getAuthorization();
        now = Servers.get("stub/outbox").getLong("currenttime");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debouncing, which is static
        ActivityCollector.getInstance().finishAll();
    }

    /**
     * Reads the list's adapter, used by openMain and by the polls that wait for reloads.
     */
    static MeetListAdapter adapter(MainActivity main) {
        return (MeetListAdapter) ((RecyclerView) main.findViewById(R.id.rv_meet_list)).getAdapter();
    }

    /** Opens the main screen and waits until its list has loaded this many meetings and is laid out. */
    static ActivityController<MainActivity> openMain(int meetings) {
        MainActivity.needRefresh = true; // the list's load clears it
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for both the cleared flag and the exact meeting count; for openMain(0) the count
        // check holds as soon as the flag clears.
        Servers.waitFor(() -> !MainActivity.needRefresh && adapter(main.get()).getData().size() == meetings);
        // A short virtual delay lets the layout pass run so rows exist as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return main;
    }

    private static View row(MainActivity main, int position, int id) {
        // Child index equals list position only while the list is unscrolled, which holds for
        // these short lists.
        return ((RecyclerView) main.findViewById(R.id.rv_meet_list)).getChildAt(position).findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void listGroupsMeetingsByDayAndPullRefreshes() throws Exception {
        SimpleDateFormat date = new SimpleDateFormat("yy-MM-dd");
        // Midnight of the server's day, found by formatting to yy-MM-dd and parsing back. A
        // meeting at today + 60 therefore shows 00:01 in row 0.
        long today = date.parse(date.format(new Date(now * 1000L))).getTime() / 1000;
        // Three days and fifteen hours ahead, so the fourth row shows 15:00 under its own date
        // header.
        long later = today + 3 * 86400 + 15 * 3600;
        Servers.book(token, "later", 1, later, "");
        Servers.book(token, "second", 1, today + 120, "");
        // Type 2 gives the name suffix seen on row 0; type 1 gives the suffix seen on rows 1 and
        // 2.
        String first = Servers.book(token, "first", 2, today + 60, "");
        Servers.book(token, "tomorrow", 1, today + 86400 + 3600, "");
        MainActivity main = openMain(4).get();
        RecyclerView list = main.findViewById(R.id.rv_meet_list);

        // Rows follow start time, not booking order: first, second, tomorrow, later.
        assertEquals("会议号：" + first, text(row(main, 0, R.id.tv_id)));
        assertEquals("first（连麦会议）", text(row(main, 0, R.id.tv_name)));
        assertEquals("00:01", text(row(main, 0, R.id.tv_time)));
        assertEquals("上午", text(row(main, 0, R.id.tv_pm)));
        assertEquals("second（交流会议）", text(row(main, 1, R.id.tv_name)));
        assertEquals("tomorrow（交流会议）", text(row(main, 2, R.id.tv_name)));
        assertEquals("15:00", text(row(main, 3, R.id.tv_time)));
        assertEquals("下午", text(row(main, 3, R.id.tv_pm)));
        List<String> headers = new ArrayList<>();
        // Only the drawText(String, ...) overload is captured, and the assertion expects it to
        // receive exactly the day headers, in list order.
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                headers.add(text);
            }
        });
        // Four meetings give three headers, since first and second share today.
        assertEquals(List.of("今天", "明天", date.format(new Date(later * 1000L))), headers);

        // pull the list down; Robolectric runs the spinner's animation but doesn't tell the view it ended
        Servers.book(token, "fifth", 1, later + 60, "");
        ViewGroup swipe = main.findViewById(R.id.swipe_refresh);
        long t = SystemClock.uptimeMillis();
        // Simulates a pull: down at y 100, moves in 50-pixel steps to 900, then up, all stamped
        // with the same time.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 900; y += 50) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        // With two children, 1 - indexOf(list) picks the one that is not the list: list at 0 gives
        // child 1, list at 1 gives child 0.
        animationEnd.invoke(swipe.getChildAt(1 - swipe.indexOfChild(list)));
        // The reload finishing brings in the fifth meeting booked before the pull.
        Servers.waitFor(() -> adapter(main).getData().size() == 5);
    }

    @Test
    public void deleteRemovesMeetingOnServerAndFromList() throws Exception {
        String id = Servers.book(token, "weekly", 1, now + 3600, "");
        String other = Servers.book(token, "other", 1, now + 7200, "");
        MainActivity main = openMain(2).get();
        // Row 0 is weekly, the earlier meeting; deleting it marks it -1 on the server and drops it
        // from the list.
        row(main, 0, R.id.tv_del).performClick();
        Servers.waitFor(() -> adapter(main).getData().size() == 1);
        assertEquals(-1, Servers.meeting(id, "").getInt("m_state"));

        // deleted elsewhere, the last one goes at the next reload, which shows the empty view
        Servers.post("stub/meeting", "meetingid", other, "m_state", "-1");
        // The refresh reloads from the server, which now has no live meeting. The empty view then
        // becomes the list's only child, holding tv_book.
        main.onRefresh();
        Servers.waitFor(() -> adapter(main).getData().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(row(main, 0, R.id.tv_book));
    }

    @Test
    public void shareShowsCardAndItsButtonsShare() throws Exception {
        long start = now + 3600;
        String id = Servers.book(token, "design", 1, start, "pw12");
        Servers.book(token, "open", 1, start + 60, "");
        MainActivity main = openMain(2).get();

        row(main, 0, R.id.tv_share).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        // The card shows the first row's meeting, with its start time formatted in the local zone.
        assertEquals("会议ID：" + id, text(card.findViewById(R.id.tv_id)));
        assertEquals("会议主题：design", text(card.findViewById(R.id.tv_name)));
        assertEquals("开始时间:" + new SimpleDateFormat("yyyy年-MM月-dd日 HH:mm").format(new Date(start * 1000L)),
                text(card.findViewById(R.id.tv_time)));
        assertEquals("入会密码：pw12", text(card.findViewById(R.id.tv_password)));
        // The email button closes the card and starts an ACTION_SENDTO mailto intent whose text
        // carries the card's details.
        card.findViewById(R.id.tv_email).performClick();
        assertFalse(card.isShowing());
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("会议ID：" + id));

        row(main, 1, R.id.tv_share).performClick();
        card = ShadowDialog.getLatestDialog();
        // An empty password is shown with the placeholder text.
        assertEquals("入会密码：无", text(card.findViewById(R.id.tv_password)));
        card.findViewById(R.id.tv_sms).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains("会议主题：open"));

        row(main, 1, R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_wechat).performClick();
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        // with no mail app on the phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        int toasts = ShadowToast.shownToastCount();
        row(main, 0, R.id.tv_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_email).performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void joinListedMeetingStartsItAndOpensRoom() throws Exception {
        String id = Servers.book(token, "standup", 1, now + 600, "pw12");
        MainActivity main = openMain(1).get();
        // Tapping a row's swipe view joins that meeting; the room intent is started
        // asynchronously, hence the poll.
        row(main, 0, R.id.swipe).performClick();
        Servers.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(id, room.getStringExtra("meetid"));
        assertEquals(user.getUserinfo().getUserid(), room.getStringExtra("selfid"));
        assertEquals(user.getUserinfo().getUserid(), room.getStringExtra("hostid"));
        assertEquals(user.getUserinfo().getU_nickname(), room.getStringExtra("name"));
        assertEquals("standup", room.getStringExtra("title"));
        assertEquals("pw12", room.getStringExtra("password"));
        assertEquals(6, room.getIntExtra("maxJoiner", 0));
        assertFalse(room.getBooleanExtra("isLocked", true));
        // Joining starts the meeting on the server, setting m_state to 1, and puts it at the front
        // of the join history.
        assertEquals(1, Servers.meeting(id, "pw12").getInt("m_state"));
        assertEquals(id, TeamApplication.getInstance().getComponent().getJoinHistoryList().get(0).getMeetId());
    }

    @Test
    public void joinRefusesLineEarlyDeletedAndFinishedMeetings() throws Exception {
        Servers.book(token, "line", 2, now + 60, "");
        String deleted = Servers.book(token, "deleted", 1, now + 120, "");
        String finished = Servers.book(token, "finished", 1, now + 180, "");
        Servers.book(token, "early", 1, now + 3600, "");
        MainActivity main = openMain(4).get();
        // Deleted and finished states are set only after the list has loaded, so the rows still
        // show and only the join checks see the change.
        Servers.post("stub/meeting", "meetingid", deleted, "m_state", "-1");
        Servers.post("stub/meeting", "meetingid", finished, "m_state", "2");

        // The line meeting is refused at once with no wait, unlike the three refusals below, which
        // poll for their toasts.
        row(main, 0, R.id.swipe).performClick();
        assertEquals("连麦会议请到网页端开启", ShadowToast.getTextOfLatestToast());
        row(main, 1, R.id.swipe).performClick();
        Servers.waitFor(() -> "会议已被删除".equals(ShadowToast.getTextOfLatestToast()));
        row(main, 2, R.id.swipe).performClick();
        Servers.waitFor(() -> "会议已结束".equals(ShadowToast.getTextOfLatestToast()));
        row(main, 3, R.id.swipe).performClick();
        Servers.waitFor(() -> "会议还没到开始时间".equals(ShadowToast.getTextOfLatestToast()));
        // None of the refused joins started an activity.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void quickStartOpensRoomOfNewMeeting() throws Exception {
        MainActivity main = openMain(0).get();
        // Quick start books a new meeting titled after the user's nickname, starts it, and opens
        // its room as host.
        main.findViewById(R.id.tv_start_meet).performClick();
        Servers.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent room = shadowOf(main).getNextStartedActivity();
        assertEquals(MeetingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(user.getUserinfo().getU_nickname() + "的会议", room.getStringExtra("title"));
        assertEquals(user.getUserinfo().getUserid(), room.getStringExtra("hostid"));
        assertEquals(1, Servers.meeting(room.getStringExtra("meetid"), "").getInt("m_state"));
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() {
        MainActivity main = openMain(0).get();
        // No time passes between the two presses, so both fall inside the two-second window: the
        // first only shows a toast and the second finishes.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
