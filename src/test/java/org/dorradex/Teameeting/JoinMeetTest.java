/*
 * Runs Robolectric tests of the join-meeting screen against the Servers stub. Before each test a
 * host user is created and signed in, and the stub's current time is taken so that bookings start
 * by the server's clock; camera and microphone are granted up front. join fills the form and taps
 * join, then the tests await a toast or the room intent and check its extras. Every activity is
 * finished after each test.
 */
package org.dorradex.Teameeting;

import static org.dorradex.Teameeting.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.dorradex.Teameeting.bean.JoinMeetHistoryBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.view.activity.JoinMeetActivity;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JoinMeetTest {
    /**
     * Authorization returned by the host's sign-in, used by Servers.book to book meetings as the
     * host.
     */
    private String hostToken;
    private String hostId;
    private long now;

    @Before
    public void setUp() throws Exception {
        Servers.reset();
        // The new user's ID comes from the userinfo object of the stub's reply.
        hostId = Servers.post("stub/user", "u_cellphone", "13900000009", "password", "host99").getJSONObject("userinfo").getString("userid");
        hostToken = Servers.post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", "13900000009",
                "u_password", Md5Util.md5("host99")).getString("authorization");
        // Taken from the stub rather than the device clock, so booked start times agree with the
        // server's notion of now.
        now = Servers.get("stub/outbox").getLong("currenttime");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debouncing, which is static
        ActivityCollector.getInstance().finishAll();
    }

    /** Fills the form and clicks join (a view bound by ButterKnife: its click debouncing ends on idle). */
    private static void join(JoinMeetActivity activity, String id, String password, String nickname) {
        ((EditText) activity.findViewById(R.id.et_id)).setText(id);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        // Null leaves the nickname field as the screen filled it, which is the signed-in user's
        // nickname; an empty string clears it.
        if (nickname != null) {
            ((EditText) activity.findViewById(R.id.et_nickname)).setText(nickname);
        }
        activity.findViewById(R.id.tv_join).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitToast(String text) {
        Servers.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Intent awaitRoom(JoinMeetActivity activity) {
        Servers.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so later checks see only newer ones.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guestJoinsLineMeetingWithRandomId() throws Exception {
        String id = Servers.book(hostToken, "live", 2, now, "pw12");
        // Setting m_state to 1 on the line meeting lets a guest join; without it the join is
        // refused as not yet started.
        Servers.post("stub/meeting", "meetingid", id, "m_state", "1");
        JoinMeetActivity activity = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        join(activity, "", "", "");
        // An empty ID is reported first, before the nickname is checked.
        assertEquals("请输入会议ID", ShadowToast.getTextOfLatestToast());
        join(activity, id, "pw12", "");
        assertEquals("请输入您在会议中的名字", ShadowToast.getTextOfLatestToast());
        join(activity, id, "pw12", "guest");

        Intent room = awaitRoom(activity);
        assertEquals(LianMaiActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(id, room.getStringExtra("meetid"));
        // A guest gets a random ID of eight digits as selfid.
        assertTrue(room.getStringExtra("selfid").matches("\\d{8}"));
        assertEquals(hostId, room.getStringExtra("hostid"));
        assertEquals("guest", room.getStringExtra("name"));
        assertEquals("live", room.getStringExtra("title"));
        assertEquals("pw12", room.getStringExtra("password"));
        // The pull URL ends with the meeting ID.
        assertEquals("rtmp://live.example/live/" + id, room.getStringExtra("pull_url"));
    }

    @Test
    public void hostStartsOwnExchangeMeetingButNotOwnLineMeeting() throws Exception {
        UserBean user = Servers.signIn("13800000001", "secret1");
        String exchange = Servers.book(user.getAuthorization(), "board", 1, now, "");
        String line = Servers.book(user.getAuthorization(), "show", 2, now, "");
        JoinMeetActivity activity = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        assertEquals(user.getUserinfo().getU_nickname(), text(activity.findViewById(R.id.et_nickname)));

        // The user's own type-2 meeting is refused, while their type-1 meeting below opens as a
        // room.
        join(activity, line, "", null);
        awaitToast("不能以观众身份加入自己的连麦会议");
        join(activity, exchange, "", null);
        Intent room = awaitRoom(activity);
        assertEquals(MeetingActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(exchange, room.getStringExtra("meetid"));
        assertEquals(user.getUserinfo().getUserid(), room.getStringExtra("selfid"));
        // The host joins with their own user ID as both selfid and hostid.
        assertEquals(user.getUserinfo().getUserid(), room.getStringExtra("hostid"));
        assertEquals("board", room.getStringExtra("title"));
        // Joining one's own meeting sets its state to 1 on the server.
        assertEquals(1, Servers.meeting(exchange, "").getInt("m_state"));
    }

    @Test
    public void serverRulesRefuseJoins() throws Exception {
        Servers.signIn("13800000001", "secret1");
        String line = Servers.book(hostToken, "live", 2, now, "");
        String locked = Servers.book(hostToken, "secret", 1, now, "pw12");
        // The stub marks the meeting locked, so even the right password is refused.
        Servers.post("stub/meeting", "meetingid", locked, "m_is_lock", "1");
        JoinMeetActivity activity = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();

        join(activity, line, "", null);
        awaitToast("会议尚未开始");
        join(activity, locked, "pw12", null);
        awaitToast("会议已锁定，无法加入");
        join(activity, locked, "wrong", null);
        // The wrong password on the same meeting gets its own message.
        awaitToast(activity.getString(R.string.paassword_wrong));
        join(activity, "99999999", "", null);
        awaitToast(activity.getString(R.string.meet_not_exist));
        // No refused join started a room.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void historyDialogFillsFormAndClears() {
        // Two history entries whose last field is 1000 and 2000; the one with 2000 is listed
        // first.
        TeamApplication.getInstance().getComponent().saveJoinMeetHistory(new JoinMeetHistoryBean("12345678", "old", "pw1", 1000L));
        TeamApplication.getInstance().getComponent().saveJoinMeetHistory(new JoinMeetHistoryBean("87654321", "new", "pw2", 2000L));
        JoinMeetActivity activity = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        activity.findViewById(R.id.tv_history).performClick();
        // Lets the dialog's list lay out its rows before they are counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog history = ShadowDialog.getLatestDialog();
        RecyclerView list = history.findViewById(R.id.rv_history);
        assertEquals(2, list.getChildCount());
        // IDs are shown in two groups of four digits.
        assertEquals("8765 4321", text(list.getChildAt(0).findViewById(R.id.tv_id)));
        assertEquals("1234 5678", text(list.getChildAt(1).findViewById(R.id.tv_id)));
        // Tapping a row closes the dialog and copies that entry's ID and password into the form.
        list.getChildAt(1).performClick();
        assertFalse(history.isShowing());
        assertEquals("12345678", text(activity.findViewById(R.id.et_id)));
        assertEquals("pw1", text(activity.findViewById(R.id.et_password)));

        activity.findViewById(R.id.tv_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定清空入会记录吗？", text(confirm.findViewById(R.id.content)));
        // Clearing asks for confirmation first, and only OK empties the stored history.
        confirm.findViewById(R.id.tv_ok).performClick();
        assertEquals("入会记录已清空", ShadowToast.getTextOfLatestToast());
        assertTrue(TeamApplication.getInstance().getComponent().getJoinHistoryList().isEmpty());
        // Ends click debouncing before tv_history is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_history).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_clean).performClick();
        // With the history empty, clean shows only this toast and no confirmation dialog.
        assertEquals("暂无入会记录", ShadowToast.getTextOfLatestToast());
    }
}
