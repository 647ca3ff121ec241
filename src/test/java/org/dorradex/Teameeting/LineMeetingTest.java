/*
 * Drives LianMaiActivity under Robolectric while the test plays the room's host through an
 * RTMPCHosterKit and, when needed, a second guest through an RTMPCGuestKit, all joined to the same
 * room id. Every callback either kit receives is recorded by a proxy into heard as the method name
 * followed by its arguments as strings. Tests therefore assert on what the other side saw by
 * searching that one flat list. Each action is followed by draining the main looper, and timers
 * are moved on with virtual time rather than real waits. Servers is reset before each test, and
 * the screens, guest kits and host opened by a test are torn down afterwards in that order.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.rtmpc_hybrid.RTMPCGuestHelper;
import org.dorradex.rtmpc_hybrid.RTMPCGuestKit;
import org.dorradex.rtmpc_hybrid.RTMPCGuestVideoOption;
import org.dorradex.rtmpc_hybrid.RTMPCHosterHelper;
import org.dorradex.rtmpc_hybrid.RTMPCHosterKit;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import text.encoding.codec.TextCodec;

/** Job 25, the line meeting; the test acts as the line's host through the host kit. */
@RunWith(RobolectricTestRunner.class)
public class LineMeetingTest {
    /**
     * Every controller built by open, so tearDown can pause, stop and destroy each screen,
     * including the extra screens a test opens.
     */
    private final List<ActivityController<LianMaiActivity>> opened = new ArrayList<>();
    /**
     * Guest kits made by otherGuest, kept only so tearDown can clear them.
     */
    private final List<RTMPCGuestKit> others = new ArrayList<>();
    /** What the host and the other guest in the room got: callback name, then its string arguments. */
    private final List<String> heard = new ArrayList<>();
    /**
     * One host kit per test instance, wired to the recording proxy; open joins it to the room and
     * tests use it to accept, reject, hang up, share and message.
     */
    private final RTMPCHosterKit host = new RTMPCHosterKit(ear(RTMPCHosterHelper.class));
    /**
     * A fresh room id per test, made unique by System.nanoTime so rooms from different tests do
     * not share state. The chat test replaces it with a booked meeting id before any screen opens.
     */
    private String meetId;

    @Before
    public void setUp() {
        // Reset runs before the room id is made, so each test starts from the stub servers' reset
        // state.
        Servers.reset();
        meetId = "line" + System.nanoTime();
    }

    @After
    public void tearDown() {
        // Each screen is walked down the full lifecycle before the kits are cleared.
        for (ActivityController<LianMaiActivity> c : opened) {
            c.pause().stop().destroy();
        }
        for (RTMPCGuestKit kit : others) {
            kit.clear();
        }
        host.clear();
    }

    /** Opens the screen as BaseActivity.joinMeeting does. */
    private LianMaiActivity open(String selfId, String name, String pullUrl) {
        // pull_url may be null; the missing-extras test passes null and expects the screen to
        // report an error and finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LianMaiActivity.class)
                .putExtra("meetid", meetId).putExtra("selfid", selfId).putExtra("hostid", "host1")
                .putExtra("name", name).putExtra("title", "Line").putExtra("password", "")
                .putExtra("pull_url", pullUrl).putExtra("meetMode", 0).putExtra("maxJoiner", 6)
                .putExtra("isLocked", false);
        // The host joins on every open, before the screen is built, so each screen starts with a
        // host in the room. A second open in one test joins the same host again.
        host.joinRTCLine(meetId, "host1");
        ActivityController<LianMaiActivity> c = Robolectric.buildActivity(LianMaiActivity.class, intent).setup();
        opened.add(c);
        // Work the screen posted during setup runs before the test reads it, such as the join
        // toast.
        idle();
        return c.get();
    }

    private LianMaiActivity join(String selfId, String name) {
        // Gives a non-null pull url derived from the room id, for the normal path.
        return open(selfId, name, "rtmp://live.example/live/" + meetId);
    }

    /** Callbacks whose calls are written down in heard. */
    private <T> T ear(Class<T> helper) {
        // Returning null suits only callbacks with no primitive return type. A primitive return
        // type would make the proxy throw NullPointerException.
        return helper.cast(Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{helper}, (proxy, method, args) -> {
            // Host and other guest share this list, so their entries interleave in call order.
            heard.add(method.getName());
            // args is null for a method without parameters. For example, OnRTCAVStatus(id, false,
            // true) adds "OnRTCAVStatus", id, "false", "true", which is why heard.toString() can
            // end with "OnRTCAVStatus, id, false, true]".
            for (Object arg : args == null ? new Object[0] : args) {
                heard.add(String.valueOf(arg));
            }
            return null;
        }));
    }

    /** Another guest in the same room. */
    private void otherGuest() {
        RTMPCGuestKit kit = new RTMPCGuestKit(ear(RTMPCGuestHelper.class), new RTMPCGuestVideoOption());
        // The join JSON gives this guest the nickname Bob, which the member list later shows.
        kit.joinRTCLine(meetId, "guest2", "{\"userId\":\"guest2\",\"nickName\":\"Bob\",\"devType\":0}");
        others.add(kit);
        idle();
    }

    private static void idle() {
        // Runs only tasks already due and does not move the clock; countdowns need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        // Moves the virtual clock forward by whole seconds, running every timer that falls due,
        // such as the 30-second countdowns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void tap(View parent, int id) {
        // Idling after the click lets work the click handler posted finish before the test
        // asserts.
        parent.findViewById(id).performClick();
        idle();
    }

    private static void tap(LianMaiActivity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    private static String text(LianMaiActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        // The view must be a TextView; any other view throws ClassCastException, and a missing id
        // throws NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static View dialogView() {
        // Always reads the most recently shown dialog, so callers show the dialog they mean just
        // before using it.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static int visibility(LianMaiActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static int backgroundOf(LianMaiActivity activity, int id) {
        // Compares by the resource id the background was inflated from, so assertions can name
        // R.drawable ids directly.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /** The names shown on the video tiles. */
    private static List<String> tiles(LianMaiActivity activity) {
        List<String> names = new ArrayList<>();
        // Every child of rl_video must hold a tv_name view, or text throws.
        ViewGroup video = activity.findViewById(R.id.rl_video);
        for (int i = 0; i < video.getChildCount(); i++) {
            names.add(text(video.getChildAt(i), R.id.tv_name));
        }
        return names;
    }

    @Test
    public void guestWatchesJoinsAndSeesTheRoomsMembers() {
        LianMaiActivity activity = join("guest1", "Ann");
        assertEquals(activity.getString(R.string.join_meet_success), toast());
        // Before anyone goes on the line the screen shows exactly one tile.
        assertEquals(1, tiles(activity).size());
        otherGuest();

        tap(activity, R.id.tv_people);
        DialogFragment members = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("member");
        RecyclerView list = members.getView().findViewById(R.id.rv_list);
        // The member list fills asynchronously, so the test polls until both guests are listed.
        Servers.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // Measure and layout are run by hand so the RecyclerView creates its row views; without
        // them getChildAt returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Ann", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("Bob", text(list.getChildAt(1), R.id.tv_name));
    }

    @Test
    public void missingExtrasCloseAndAGuestNotSignedInCannotApply() {
        // With a null pull url the screen shows the info error toast and finishes at once.
        LianMaiActivity broken = open("guest1", "Ann", null);
        assertEquals(broken.getString(R.string.get_meet_info_error), toast());
        assertTrue(broken.isFinishing());

        LianMaiActivity activity = join("guest1", "Ann");
        // No Servers.signIn has run, so applying is refused with a toast and the button shows no
        // countdown.
        tap(activity, R.id.tv_apply_line);
        assertEquals(activity.getString(R.string.not_login), toast());
        assertEquals("", text(activity, R.id.tv_apply_line));
    }

    @Test
    public void applyCountsDownOffersToCancelAndOnTheLineHangsUpByButtonOrHost() {
        UserBean user = Servers.signIn("13800000001", "secret1", "u_nickname", "Ann");
        String self = user.getUserinfo().getUserid();
        LianMaiActivity activity = join(self, "Ann");
        tap(activity, R.id.tv_apply_line);
        // The countdown starts at 30s. Either 30 or 29 is accepted, so the check does not depend
        // on whether the first tick has already run.
        assertTrue(text(activity, R.id.tv_apply_line).matches("(30|29)s"));
        assertTrue(heard.contains("OnRTCApplyToLine"));
        idleFor(1);
        // One virtual second later the shown number has dropped by one.
        assertTrue(text(activity, R.id.tv_apply_line).matches("(29|28)s"));
        // Tapping during the countdown asks whether to cancel; answering tv_no keeps the
        // application pending.
        tap(activity, R.id.tv_apply_line);
        assertEquals(activity.getString(R.string.cancle_apply_line), text(dialogView(), R.id.content));
        tap(dialogView(), R.id.tv_no);

        // The host's acceptance still takes effect after the cancel prompt was declined, showing
        // the application stayed open.
        host.acceptRTCLine(self);
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_medio_btns));
        assertEquals(R.drawable.img_hangup, backgroundOf(activity, R.id.tv_apply_line));
        assertTrue(tiles(activity).contains(activity.getString(R.string.self)));
        assertTrue(heard.contains("OnRTCOpenVideoRender"));
        tap(activity, R.id.tv_audio);
        // Toggling audio reaches the host as the last callback: the self id, then false, then
        // true.
        assertTrue(heard.toString().endsWith("OnRTCAVStatus, " + self + ", false, true]"));

        // Tapping the button while on the line hangs up locally: the media buttons hide, the self
        // tile goes and the host is told to close the render.
        tap(activity, R.id.tv_apply_line);
        assertEquals(View.GONE, visibility(activity, R.id.ll_medio_btns));
        assertEquals(1, tiles(activity).size());
        assertTrue(heard.contains("OnRTCCloseVideoRender"));

        // Reapplying, being accepted and then hung up by the host ends in the same state, with the
        // button back to its icon_jushou background.
        tap(activity, R.id.tv_apply_line);
        host.acceptRTCLine(self);
        idle();
        host.hangupRTCLine(self);
        idle();
        assertEquals(View.GONE, visibility(activity, R.id.ll_medio_btns));
        assertEquals(R.drawable.icon_jushou, backgroundOf(activity, R.id.tv_apply_line));
        assertEquals(1, tiles(activity).size());
    }

    @Test
    public void refusedAndUnansweredApplicationsResetTheButton() {
        UserBean user = Servers.signIn("13800000001", "secret1");
        String self = user.getUserinfo().getUserid();
        LianMaiActivity activity = join(self, "Ann");
        tap(activity, R.id.tv_apply_line);
        // A rejection shows the refuse toast and clears the countdown text.
        host.rejectRTCLine(self);
        idle();
        assertEquals(activity.getString(R.string.apply_line_refuse), toast());
        assertEquals("", text(activity, R.id.tv_apply_line));

        tap(activity, R.id.tv_apply_line);
        // Thirty-one seconds passes the 30-second countdown, so the application lapses. The host
        // hears OnRTCCancelLine, and a new tap starts a fresh countdown.
        idleFor(31);
        assertEquals("", text(activity, R.id.tv_apply_line));
        assertEquals(R.drawable.icon_jushou, backgroundOf(activity, R.id.tv_apply_line));
        assertTrue(heard.contains("OnRTCCancelLine"));
        tap(activity, R.id.tv_apply_line);
        assertTrue(text(activity, R.id.tv_apply_line).matches("(30|29)s"));
    }

    @Test
    public void theHostsInvitationCanBeAcceptedDeclinedOrLeftToTimeOut() throws Exception {
        UserBean user = Servers.signIn("13800000001", "secret1");
        String self = user.getUserinfo().getUserid();
        LianMaiActivity activity = join(self, "Ann");
        // An mType 5 invitation naming another user opens no dialog at all.
        host.sendUserMessage("Host", "", new JSONObject().put("mType", 5).put("userid", "guest2").toString());
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        String invitation = new JSONObject().put("mType", 5).put("userid", self).toString();

        host.sendUserMessage("Host", "", invitation);
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idleFor(1);
        // Invitation accept countdown read one second after it opens: 29 or 28, shown inside the
        // parentheses.
        assertTrue(text(dialogView(), R.id.tv_ok).matches("接受\\(2[89]\\)"));
        tap(dialogView(), R.id.tv_no);
        assertFalse(dialog.isShowing());
        // Declining answers the host with an mType 6 message; heard is printed as the failure
        // message.
        assertTrue(heard.toString(), heard.toString().contains("\"mType\":6"));

        // Clearing heard ensures the next mType 6 match can only come from the timeout's reply.
        heard.clear();
        host.sendUserMessage("Host", "", invitation);
        idle();
        dialog = ShadowDialog.getLatestDialog();
        // Thirty-one seconds lets the invitation's countdown run out, which closes the dialog and
        // sends the same mType 6 reply as declining.
        idleFor(31);
        assertFalse(dialog.isShowing());
        assertTrue(heard.toString().contains("\"mType\":6"));

        host.sendUserMessage("Host", "", invitation);
        idle();
        // After tv_ok the test still needs the host's acceptRTCLine before it checks the on-line
        // state.
        tap(dialogView(), R.id.tv_ok);
        host.acceptRTCLine(self);
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.ll_medio_btns));
        assertEquals(R.drawable.img_hangup, backgroundOf(activity, R.id.tv_apply_line));
    }

    @Test
    public void aScreenShareBlinksShowsOverTheVideoAndCloses() {
        LianMaiActivity activity = join("guest1", "Ann");
        // A share opened by the host shows tv_boarding and a red indicator with an animation
        // running.
        host.openUserShare(0, "share1");
        idle();
        assertEquals(View.VISIBLE, visibility(activity, R.id.tv_boarding));
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_pingmu_red));
        assertNotNull(activity.findViewById(R.id.iv_pingmu_red).getAnimation());

        // Showing the share adds it as the second child of rl_video, after the main video, and
        // stops the red indicator.
        tap(activity, R.id.tv_boarding);
        ViewGroup video = activity.findViewById(R.id.rl_video);
        assertEquals(2, video.getChildCount());
        View share = video.getChildAt(1);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, visibility(activity, R.id.iv_pingmu_red));

        tap(activity, R.id.tv_boarding);
        // Hiding keeps the share view in the layout but GONE, and brings the red indicator back.
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, visibility(activity, R.id.iv_pingmu_red));

        host.closeUserShare();
        idle();
        // When the host closes the share, the share button disappears.
        assertEquals(View.GONE, visibility(activity, R.id.tv_boarding));
    }

    @Test
    public void chatGoesThroughTheGuestKitAndAMessageSetsTheBadge() throws Exception {
        // The room id is swapped for a booked meeting's id before joining, since the chat server
        // keeps messages only for known meetings.
        meetId = bookLineMeeting();
        LianMaiActivity activity = join("guest1", "Ann");
        host.sendUserMessage("Host", "", new JSONObject().put("mType", 0).put("mTime", 1500000000L)
                .put("mContent", TextCodec.encode("hello")).toString());
        idle();
        // An incoming mType 0 message marks tv_message as selected.
        assertTrue(activity.findViewById(R.id.tv_message).isSelected());

        tap(activity, R.id.tv_message);
        // Opening the chat clears the selected mark.
        assertFalse(activity.findViewById(R.id.tv_message).isSelected());
        View chat = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chat")).getView();
        ((EditText) chat.findViewById(R.id.et_content)).setText("hi all");
        tap(chat, R.id.send);
        // The send reaches the host asynchronously as an mType 0 message whose content is encoded
        // with TextCodec, so the test polls for it.
        Servers.waitFor(() -> heard.toString().contains("\"mType\":0"));
        assertTrue(heard.toString().contains(TextCodec.encode("hi all")));
        RecyclerView list = chat.findViewById(R.id.rv_list);
        assertEquals(1, list.getAdapter().getItemCount());

        // closing only hides the chat; opening it again shows it with its messages
        tap(chat, R.id.tv_left);
        tap(activity, R.id.tv_message);
        assertTrue(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("chat")).getDialog().isShowing());
        // The same RecyclerView still holds the message after reopening, so the dialog kept its
        // view while hidden.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void theHostsRemovalOrLeavingClosesTheScreen() throws Exception {
        LianMaiActivity removed = join("guest1", "Ann");
        // An mType 2 message naming another user leaves this screen open; one naming this guest
        // shows the removal toast and finishes.
        host.sendUserMessage("Host", "", new JSONObject().put("mType", 2).put("userid", "guest2").toString());
        idle();
        assertFalse(removed.isFinishing());
        host.sendUserMessage("Host", "", new JSONObject().put("mType", 2).put("userid", "guest1").toString());
        idle();
        assertEquals(removed.getString(R.string.you_go_out_room), toast());
        assertTrue(removed.isFinishing());

        LianMaiActivity left = join("guest3", "Cid");
        // Clearing the host kit takes the host out of the room, which finishes the guest's screen.
        // tearDown clears the host again afterwards.
        host.clear();
        idle();
        assertEquals(left.getString(R.string.host_had_leave), toast());
        assertTrue(left.isFinishing());
    }

    @Test
    public void inviteOpensTheShareDialog() {
        LianMaiActivity activity = join("guest1", "Ann");
        tap(activity, R.id.tv_invite);
        assertEquals(activity.getString(R.string.meet_ids) + meetId, text(dialogView(), R.id.tv_meetid));
    }

    @Test
    public void exitAndTheBackKeyAskFirstThenHangUpAndFinish() {
        UserBean user = Servers.signIn("13800000001", "secret1");
        LianMaiActivity activity = join(user.getUserinfo().getUserid(), "Ann");
        tap(activity, R.id.tv_apply_line);
        host.acceptRTCLine(user.getUserinfo().getUserid());
        idle();
        tap(activity, R.id.tv_exit);
        assertEquals(activity.getString(R.string.sure_exit_meet), text(dialogView(), R.id.content));
        tap(dialogView(), R.id.tv_no);
        assertFalse(activity.isFinishing());

        // A full back press, down then up, brings up the exit confirmation instead of finishing.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.sure_exit_meet), text(dialogView(), R.id.content));
        tap(dialogView(), R.id.tv_ok);
        // Confirming finishes the screen, and since the guest was on the line the host hears
        // OnRTCCloseVideoRender.
        assertTrue(activity.isFinishing());
        assertTrue(heard.contains("OnRTCCloseVideoRender"));
    }

    /** A line meeting booked by its host, as the chat server keeps messages only for a meeting it knows. */
    private static String bookLineMeeting() throws Exception {
        // A stub user is created first, then signed in with the MD5 of its password to obtain the
        // authorization header value.
        Servers.post("stub/user", "u_cellphone", "13900000009", "password", "host99");
        String auth = Servers.post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", "13900000009",
                "u_password", Md5Util.md5("host99")).getString("authorization");
        HttpURLConnection c = (HttpURLConnection) new URL(Servers.REST + "app/api/v1/meetings/book_meeting").openConnection();
        c.setRequestProperty("Authorization", auth);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // Form-encoded body: meeting_type 2 and a start time of now, in seconds since the
            // epoch.
            out.write(("meeting_name=Line&meeting_type=2&meeting_start_time=" + System.currentTimeMillis() / 1000).getBytes("UTF-8"));
        }
        // The \A delimiter makes the whole response body a single token.
        String reply = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        return new JSONObject(reply).getJSONObject("meetinginfo").getString("meetingid");
    }
}
