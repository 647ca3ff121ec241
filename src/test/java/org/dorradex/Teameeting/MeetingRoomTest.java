/*
 * Robolectric tests drive MeetingActivity, opened with the same intent extras a joining user gets,
 * while the other members are Peer objects that each join through their own RTMeetKit and record
 * what their kit reports. Helpers open rooms, add peers, find a member's tile, a dialog's view or
 * a list row, and run the main looper. Every action is followed by idle() so that work posted to
 * the looper has run before the test asserts. Opened rooms and peers are kept in lists so tearDown
 * can clear every kit and destroy rooms still alive. Steps that go to the server use
 * Servers.waitFor, since their answers arrive later on the main looper.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.view.activity.JoinMeetActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.view.fragment.ShareDocFragment;
import org.dorradex.meet_kit.RTMeetEvent;
import org.dorradex.meet_kit.RTMeetKit;
import org.dorradex.whiteboard.http.WhiteBoard;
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
import org.webrtc.PercentFrameLayout;

import text.encoding.codec.TextCodec;

/** The meeting room (MeetingActivity) opened as BaseActivity.joinMeeting opens it; others in the room are kits. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest {
    /**
     * Every controller opened by open(); tearDown destroys those a test did not already destroy
     * itself.
     */
    private final List<ActivityController<MeetingActivity>> rooms = new ArrayList<>();
    /**
     * Every peer created by peer(); each one's kit is cleared after the test, which takes it out
     * of the room.
     */
    private final List<Peer> peers = new ArrayList<>();

    /** Another member of the room, as the kit tells it. */
    static class Peer implements RTMeetEvent {
        /**
         * The kit is built with this Peer as its event listener, so the callbacks below fill the
         * lists of the same peer.
         */
        final RTMeetKit kit = new RTMeetKit(this);
        /**
         * userData strings of members whose video opened, in arrival order; tests parse them as
         * JSON to check what the room sent about itself.
         */
        final List<String> seen = new ArrayList<>();
        /**
         * User ids whose video closed, e.g. "[a24]" once Alice's room is destroyed.
         */
        final List<String> gone = new ArrayList<>();
        /**
         * Chat and board messages, parsed from the content of each user message.
         */
        final List<JSONObject> messages = new ArrayList<>();
        /**
         * Holds only the latest status, in the form "peerId audio video": "a17 false true" means
         * a17 has audio off and video on.
         */
        String av = "";

        public void OnRTCJoinMeetOK(String meetId) {
        }

        public void OnRTCOpenVideoRender(String peerId, String publishId, String userId, String userData) {
            seen.add(userData);
        }

        public void OnRTCCloseVideoRender(String peerId, String publishId, String userId) {
            gone.add(userId);
        }

        public void OnRTCAVStatus(String peerId, boolean audio, boolean video) {
            // Overwritten on every report, so an assert sees only the last change.
            av = peerId + " " + audio + " " + video;
        }

        public void OnRTCUserMessage(String userId, String name, String header, String content) {
            try {
                messages.add(new JSONObject(content));
            } catch (Exception e) {
                // Content that is not JSON fails the test here rather than being skipped.
                throw new AssertionError(e);
            }
        }

        public void OnRTCAudioActive(String peerId, String userId, int time) {
        }

        public void OnRTCNetworkStatus(String peerId, String userId, int netSpeed) {
        }

        public void OnRTCOpenScreenRender(String peerId, String publishId, String userId) {
        }

        public void OnRTCCloseScreenRender(String peerId, String publishId, String userId) {
        }
    }

    @Before
    public void setUp() {
        // Runs before every test, so no test depends on what an earlier test left on Servers.
        Servers.reset();
    }

    @After
    public void tearDown() {
        // Clearing each kit takes the peer out of its meeting before the rooms are torn down.
        for (Peer peer : peers) {
            peer.kit.clear();
        }
        for (ActivityController<MeetingActivity> room : rooms) {
            // Rooms that a test already paused, stopped and destroyed are left alone.
            if (!room.get().isDestroyed()) {
                room.pause().stop().destroy();
            }
        }
        // Runs the callbacks posted by the clearing and destroying before the next test starts.
        idle();
    }

    private static void idle() {
        // Moves the paused main looper's clock on by 50 ms and runs every task due by then,
        // including delayed posts up to 50 ms away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static void click(View view) {
        view.performClick();
        // Lets the click's posted work finish before the caller asserts.
        idle();
    }

    private ActivityController<MeetingActivity> open(String meetId, String selfId, String hostId, String name) {
        // These are the extras MeetingActivity is opened with; hostId may be null, and
        // enterShowsTilesThatComeGoAndSwap shows that such a room finishes at once.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)
                .putExtra("meetid", meetId).putExtra("selfid", selfId).putExtra("hostid", hostId)
                .putExtra("name", name).putExtra("title", "周会").putExtra("password", "")
                .putExtra("pull_url", "rtmp://live.example/live/" + meetId).putExtra("meetMode", 0)
                .putExtra("maxJoiner", 6).putExtra("isLocked", false);
        // setup() takes the activity through create, start, resume and visible, so its views have
        // been laid out.
        ActivityController<MeetingActivity> room = Robolectric.buildActivity(MeetingActivity.class, intent).setup();
        rooms.add(room);
        // Lets the room finish what it posts while it joins.
        idle();
        return room;
    }

    private MeetingActivity room(String meetId, String selfId, String hostId, String name) {
        return open(meetId, selfId, hostId, name).get();
    }

    private Peer peer(String meetId, String userId, String name) {
        Peer peer = new Peer();
        peers.add(peer);
        // The peer's userData is JSON built by concatenation, with devType 1 and an empty headUrl;
        // the room shows this nickName on the peer's tile.
        peer.kit.joinRTC(meetId, userId, "{\"nickName\":\"" + name + "\",\"userId\":\"" + userId + "\",\"devType\":1,\"headUrl\":\"\"}");
        idle();
        return peer;
    }

    /** The tile that shows this name, or null. */
    private static View tile(MeetingActivity room, String name) {
        // Searches only under rl_video for views whose text matches, so the self tile is found by
        // its label 自己 and a screen tile by the user id.
        ArrayList<View> found = new ArrayList<>();
        room.findViewById(R.id.rl_video).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        View view = found.isEmpty() ? null : found.get(0);
        // Walks up from the matching text view to the child of a PercentFrameLayout, which is the
        // whole tile whose size and position the tests check.
        while (view != null && !(view.getParent() instanceof PercentFrameLayout)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View dialogView(MeetingActivity room, String tag, int id) {
        DialogFragment fragment = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null if the fragment was never added, has no dialog yet, or has its dialog
        // hidden, so a null result means the dialog is not on screen.
        return fragment == null || fragment.getDialog() == null || !fragment.getDialog().isShowing() ? null : fragment.getView().findViewById(id);
    }

    private static View row(MeetingActivity room, String tag, int position, int id) {
        // findViewHolderForAdapterPosition gives a holder only for rows that are laid out; the
        // tests use short lists, so the rows they ask for are on screen.
        return ((RecyclerView) dialogView(room, tag, R.id.rv_list)).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static int rows(MeetingActivity room, String tag) {
        // Counts the adapter's items, not the visible rows.
        return ((RecyclerView) dialogView(room, tag, R.id.rv_list)).getAdapter().getItemCount();
    }

    private static String toast() {
        // Only the latest toast is returned, so a check passes only if no later toast replaced the
        // expected one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void enterShowsTilesThatComeGoAndSwap() throws Exception {
        MeetingActivity room = room("m16", "a16", "a16", "Alice");
        View video = room.findViewById(R.id.rl_video);
        View self = tile(room, "自己");
        // With nobody else present, the own tile is as wide as the whole video area.
        assertEquals(video.getWidth(), self.getWidth());

        Peer bob = peer("m16", "b16", "Bob");
        // The first userData Bob sees is Alice's: the room sends its name, its id, devType 0 and
        // an empty headUrl.
        JSONObject info = new JSONObject(bob.seen.get(0));
        assertEquals("Alice a16 0 ", info.getString("nickName") + " " + info.getString("userId") + " "
                + info.getInt("devType") + " " + info.getString("headUrl"));
        View bobTile = tile(room, "Bob");
        // Two members split the width in half; with a 1000 px area each tile is 500 px wide and
        // Bob's starts at 500.
        assertEquals(video.getWidth() / 2, self.getWidth());
        assertEquals(video.getWidth() / 2, bobTile.getLeft());

        // Bob's small tile, where VideoTileManager places it, swaps with the big one
        float x = video.getWidth() * 10 / 100f;
        float y = video.getHeight() * 20 / 100f;
        // A down and an up event at the same point, 50 ms apart, make a tap inside the video area
        // at 10% of its width and 20% of its height.
        long now = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // After the tap Bob's tile fills the width and the own tile shrinks to 15%, e.g. 150 px of
        // 1000.
        assertEquals(video.getWidth(), bobTile.getWidth());
        assertEquals(video.getWidth() * 15 / 100, self.getWidth());

        // Clearing Bob's kit is Bob leaving: his tile is removed and the own tile takes the full
        // width again.
        bob.kit.clear();
        idle();
        assertNull(tile(room, "Bob"));
        assertEquals(video.getWidth(), self.getWidth());

        // Opened with no host id, the room finishes at once and shows get_meet_info_error.
        MeetingActivity broken = room("m16", "c16", null, "Carl");
        assertTrue(broken.isFinishing());
        assertEquals(broken.getString(R.string.get_meet_info_error), toast());
    }

    @Test
    public void speakingMemberTileFlashes() {
        MeetingActivity room = room("m16a", "a16", "a16", "Alice");
        Peer bob = peer("m16a", "b16", "Bob");
        View flash = tile(room, "Bob").findViewById(R.id.iv_audio_anim);
        // No animation runs on Bob's speaking indicator before he reports audio.
        assertTrue(shadowOf(flash).getAnimations().isEmpty());
        // Bob reports audio activity through his kit, and the room starts the flash on his tile.
        bob.kit.reportAudioActive(1000);
        idle();
        assertTrue(shadowOf(flash).getAnimations().get(0).hasStarted());
    }

    @Test
    public void memberNetSpeedShowsOnItsTile() {
        MeetingActivity room = room("m16b", "a16", "a16", "Alice");
        Peer bob = peer("m16b", "b16", "Bob");
        // Bob reports 10240; the room shows 80KB/S on his tile, so the test fixes that conversion.
        bob.kit.reportNetworkStatus(10240);
        idle();
        assertEquals("80KB/S", ((TextView) tile(room, "Bob").findViewById(R.id.tv_net)).getText().toString());
    }

    @Test
    public void memberScreenShowsFullScreenOverHiddenTiles() {
        MeetingActivity room = room("m16c", "a16", "a16", "Alice");
        Peer bob = peer("m16c", "b16", "Bob");
        View self = tile(room, "自己");
        View bobTile = tile(room, "Bob");
        View video = room.findViewById(R.id.rl_video);
        bob.kit.setLocalScreenEnable(true);
        idle();
        // The screen tile is labelled with the sharer's user id (b16), not his name.
        View screen = tile(room, "b16");
        assertEquals(video.getWidth(), screen.getWidth());
        assertTrue(screen.isShown());
        // The member tiles are hidden, not removed, so the same views show again once the screen
        // closes.
        assertFalse(self.isShown() || bobTile.isShown());
        bob.kit.setLocalScreenEnable(false);
        idle();
        // Turning the screen off removes its tile.
        assertNull(tile(room, "b16"));
        assertTrue(self.isShown() && bobTile.isShown());
    }

    @Test
    public void memberLeavingWithScreenOpenShowsTilesAgain() {
        MeetingActivity room = room("m16d", "a16", "a16", "Alice");
        Peer bob = peer("m16d", "b16", "Bob");
        // Carl stays in the room, so two tiles must reappear once Bob leaves with his screen open.
        peer("m16d", "c16", "Carl");
        bob.kit.setLocalScreenEnable(true);
        idle();
        bob.kit.clear();
        idle();
        // When the sharer leaves, his screen tile and his own tile both go, and the hidden tiles
        // are shown again.
        assertNull(tile(room, "b16"));
        assertNull(tile(room, "Bob"));
        assertTrue(tile(room, "自己").isShown() && tile(room, "Carl").isShown());
    }

    @Test
    public void audioVideoAndCameraSwitch() {
        // This sign-in passes two extra arguments, u_auto_mute and 1.
        Servers.signIn("13800000017", "secret1", "u_auto_mute", "1");
        MeetingActivity room = room("m17", "a17", "a17", "Alice");
        Peer bob = peer("m17", "b17", "Bob");
        View audio = room.findViewById(R.id.tv_audio);
        View video = room.findViewById(R.id.tv_video);
        // the user's meeting setting mutes on entry
        assertTrue(audio.isSelected());
        // Bob's view of Alice: audio off and video on.
        assertEquals("a17 false true", bob.av);
        click(audio);
        assertFalse(audio.isSelected());
        // Clicking tv_audio turns the microphone on in the kit as well as in the button, and Bob
        // is told.
        assertTrue(room.getMeetKit().isAudioEnabled());
        assertEquals("a17 true true", bob.av);
        click(video);
        assertTrue(video.isSelected());
        // A selected tv_video means the camera is off, and Bob sees video false.
        assertFalse(room.getMeetKit().isVideoEnabled());
        assertEquals("a17 true false", bob.av);
        click(room.findViewById(R.id.tv_switch));
        // The switch button moves the kit off the front camera.
        assertFalse(room.getMeetKit().isFrontCamera());

        // Muting through the activity's own method also updates the button.
        room.setMicEnabled(false);
        idle();
        assertTrue(audio.isSelected());
        click(video);
        assertFalse(video.isSelected());
        // After the camera is back on, Bob's status shows audio still off, so setMicEnabled
        // reached the kit too.
        assertEquals("a17 false true", bob.av);
    }

    @Test
    public void hostLocksMeetingSoJoinRefusesIt() throws Exception {
        UserBean host = Servers.signIn("13800000018", "secret1");
        String hostId = host.getUserinfo().getUserid();
        // book returns the new meeting's id; a real meeting is needed because locking goes through
        // the server.
        String id = Servers.book(host.getAuthorization(), "周会", 1, System.currentTimeMillis() / 1000, "");
        MeetingActivity room = room(id, hostId, hostId, "Alice");
        View lock = room.findViewById(R.id.tv_lock);
        click(lock);
        // The lock button turns selected only after the server answers, so the test waits for it.
        Servers.waitFor(lock::isSelected);
        // The server's meeting info now reports the meeting locked.
        assertEquals(1, Servers.post("api/v1/meetings/get_meeting_info", "meetingid", id).getJSONObject("meetinginfo").getInt("m_is_lock"));

        // Marks the user as not logged in, so JoinMeetActivity joins as a guest.
        PreferenceStore.putBoolean("isLogin", false);
        JoinMeetActivity join = Robolectric.buildActivity(JoinMeetActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.et_id)).setText(id);
        ((EditText) join.findViewById(R.id.et_nickname)).setText("Guest");
        click(join.findViewById(R.id.tv_join));
        // Joining a locked meeting shows meet_locked and starts no meeting activity.
        Servers.waitFor(() -> join.getString(R.string.meet_locked).equals(toast()));
        assertNull(shadowOf(join).getNextStartedActivity());

        // The guest's self id differs from the host id, so the lock button gives no_permission.
        MeetingActivity guest = room(id, "g18", hostId, "Guest");
        click(guest.findViewById(R.id.tv_lock));
        assertEquals(guest.getString(R.string.no_permission), toast());
        click(guest.findViewById(R.id.tv_share_doc));
        // Sharing a document asks for login.
        assertEquals(guest.getString(R.string.not_login), toast());

        click(lock);
        // A second click unlocks it, and the server reports 0 again.
        Servers.waitFor(() -> !lock.isSelected());
        assertEquals(0, Servers.post("api/v1/meetings/get_meeting_info", "meetingid", id).getJSONObject("meetinginfo").getInt("m_is_lock"));
    }

    @Test
    public void inviteShowsQrCodeCopiesAndSends() {
        MeetingActivity room = room("m19", "a19", "a19", "Alice");
        click(room.findViewById(R.id.tv_invite));
        // The invite button shows a dialog with a QR code and the meeting id.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(((ImageView) dialog.findViewById(R.id.qrcode)).getDrawable());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_meetid)).getText().toString().endsWith("m19"));

        click(dialog.findViewById(R.id.tv_copy));
        // The copied invitation text is read back from the clipboard.
        String text = ((ClipboardManager) room.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        // The invitation text contains the meeting title and a share link that ends with the
        // meeting id.
        assertTrue(text, text.contains("周会") && text.contains("https://www.conference-link.example/share/m19"));
        assertEquals(room.getString(R.string.had_copy_link), toast());

        click(dialog.findViewById(R.id.tv_email));
        Intent mail = shadowOf(room).getNextStartedActivity();
        // Email and SMS both start an intent carrying the same invitation text.
        assertEquals("mailto:", mail.getDataString());
        assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
        click(dialog.findViewById(R.id.tv_message));
        Intent sms = shadowOf(room).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals(text, sms.getStringExtra("sms_body"));
        // with no mail app on the phone
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(dialog.findViewById(R.id.tv_email));
        assertEquals(room.getString(R.string.share_faild), toast());
    }

    @Test
    public void hostControlsAndRemovesMember() {
        MeetingActivity host = room("m20", "h20", "h20", "Hana");
        // Both members are real rooms; the member's controller is kept so the test can destroy it
        // later.
        ActivityController<MeetingActivity> memberRoom = open("m20", "b20", "h20", "Bob");
        MeetingActivity member = memberRoom.get();
        click(host.findViewById(R.id.tv_people));
        // The host's list shows the host and Bob, with Bob at position 1.
        assertEquals(2, rows(host, "member"));
        assertEquals("Bob", ((TextView) row(host, "member", 1, R.id.tv_name)).getText().toString());

        // The host's audio button mutes Bob: his tv_audio turns selected, his kit's audio goes
        // off, and the host's row shows him muted.
        click(row(host, "member", 1, R.id.ib_audio));
        assertTrue(member.findViewById(R.id.tv_audio).isSelected());
        assertFalse(member.getMeetKit().isAudioEnabled());
        assertTrue(row(host, "member", 1, R.id.ib_audio).isSelected());
        click(row(host, "member", 1, R.id.ib_video));
        assertTrue(member.findViewById(R.id.tv_video).isSelected());
        assertFalse(member.getMeetKit().isVideoEnabled());
        // A second click on the same button unmutes him.
        click(row(host, "member", 1, R.id.ib_audio));
        assertTrue(member.getMeetKit().isAudioEnabled());
        assertFalse(member.findViewById(R.id.tv_audio).isSelected());

        click(member.findViewById(R.id.tv_people));
        // A member sees no remove button in the list.
        assertEquals(View.GONE, row(member, "member", 1, R.id.ib_exit).getVisibility());
        click(row(member, "member", 1, R.id.ib_audio));
        // The member's mute click on row 1 is refused with no_permission, and the host's audio
        // stays on.
        assertEquals(member.getString(R.string.no_permission), toast());
        assertTrue(host.getMeetKit().isAudioEnabled());

        // The host's remove button finishes Bob's room with you_go_out_room.
        click(row(host, "member", 1, R.id.ib_exit));
        assertTrue(member.isFinishing());
        assertEquals(member.getString(R.string.you_go_out_room), toast());
        // Only after Bob's room is destroyed does the host's list drop to one row.
        memberRoom.pause().stop().destroy();
        idle();
        assertEquals(1, rows(host, "member"));
    }

    @Test
    public void chatLoadsHistorySendsAndReceivesWithBadge() throws Exception {
        UserBean me = Servers.signIn("13800000021", "secret1");
        String id = Servers.book(me.getAuthorization(), "周会", 1, System.currentTimeMillis() / 1000, "");
        // One earlier message is stored on the server, with its content passed through
        // TextCodec.encode.
        Servers.post("api/v1/meetings/batch_insert_meeting_message", "msg_array", "[{\"meetingid\":\"" + id
                + "\",\"msg_userid\":\"c21\",\"msg_u_icon\":\"\",\"msg_content\":\"" + TextCodec.encode("早上好") + "\",\"msg_u_name\":\"Carl\"}]");
        MeetingActivity room = room(id, me.getUserinfo().getUserid(), me.getUserinfo().getUserid(), "Alice");
        Peer carl = peer(id, "c21", "Carl");
        click(room.findViewById(R.id.tv_message));
        // The history loads from the server, so the test waits for its one row.
        Servers.waitFor(() -> rows(room, "chat") == 1);
        assertEquals("早上好", ((TextView) row(room, "chat", 0, R.id.tv_other_content)).getText().toString());

        EditText input = (EditText) dialogView(room, "chat", R.id.et_content);
        input.setText("你好");
        // The send is clicked without running the looper, and the input is changed while the
        // message is still on its way.
        dialogView(room, "chat", R.id.send).performClick();
        input.setText("你好吗"); // typed on while the message is on its way
        Servers.waitFor(() -> carl.messages.size() == 1);
        // The message reaches Carl with mType 0 and content encoded by TextCodec.
        assertEquals(0, carl.messages.get(0).getInt("mType"));
        assertEquals("你好", TextCodec.decode(carl.messages.get(0).getString("mContent")));
        // The server now holds two messages: the history and the new one.
        assertEquals(2, Servers.post("api/v1/meetings/get_meeting_msg_list", "meetingid", id).getJSONArray("messagelist").length());
        assertEquals(2, rows(room, "chat"));
        assertEquals("你好", ((TextView) row(room, "chat", 1, R.id.tv_self_content)).getText().toString());
        // Sending does not clear text typed after the click.
        assertEquals("你好吗", input.getText().toString());

        // Carl sends a message through his kit; it lands as row 2 and selects the room's message
        // badge.
        carl.kit.sendUserMessage("Carl", "", "{\"mType\":0,\"mTime\":1700000000,\"mContent\":\"" + TextCodec.encode("收到") + "\"}");
        idle();
        assertEquals(3, rows(room, "chat"));
        assertEquals("收到", ((TextView) row(room, "chat", 2, R.id.tv_other_content)).getText().toString());
        View badge = room.findViewById(R.id.tv_message);
        assertTrue(badge.isSelected());
        // clearMessageBadge clears the selected state directly.
        room.clearMessageBadge();
        assertFalse(badge.isSelected());

        // closed and opened again, the chat keeps its messages
        click(dialogView(room, "chat", R.id.tv_left));
        // tv_left closes the chat dialog; clicking the badge opens it again with all three rows.
        assertNull(dialogView(room, "chat", R.id.rv_list));
        click(badge);
        assertEquals(3, rows(room, "chat"));

        // a row shown again for a message with no avatar shows the default one, not the last sender's
        carl.kit.sendUserMessage("Dan", "https://api.conference.example:8899/files/f1001/1.png",
                "{\"mType\":0,\"mTime\":1700000001,\"mContent\":\"" + TextCodec.encode("再见") + "\"}");
        idle();
        RecyclerView list = (RecyclerView) dialogView(room, "chat", R.id.rv_list);
        RecyclerView.ViewHolder dan = list.findViewHolderForAdapterPosition(3);
        // Binding Carl's row (position 2, empty avatar) into Dan's holder must reset the icon to
        // img_icon rather than keep Dan's image.
        list.getAdapter().bindViewHolder(dan, 2);
        ImageView icon = dan.itemView.findViewById(R.id.iv_icon);
        assertEquals(R.drawable.img_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a message the server refuses (no such meeting) shows the server's reason
        MeetingActivity unknown = room("m21", "a21", "h21", "Ann");
        click(unknown.findViewById(R.id.tv_message));
        ((EditText) dialogView(unknown, "chat", R.id.et_content)).setText("hi");
        // Clears earlier toasts so the wait below matches only the server's reason.
        ShadowToast.reset();
        click(dialogView(unknown, "chat", R.id.send));
        Servers.waitFor(() -> unknown.getString(R.string.meet_not_exist).equals(toast()));
    }

    @Test
    public void shareDocumentOpensBoardForSharerAndViewers() throws Exception {
        UserBean me = Servers.signIn("13800000022", "secret1");
        String uid = me.getUserinfo().getUserid();
        MeetingActivity sharer = room("m22", uid, uid, "Alice");
        MeetingActivity viewer = room("m22", "b22", uid, "Bob");
        click(sharer.findViewById(R.id.tv_share_doc));
        // The user's list starts with three files; deleting the third leaves two.
        Servers.waitFor(() -> rows(sharer, "doc") == 3);
        click(row(sharer, "doc", 2, R.id.tv_del));
        Servers.waitFor(() -> rows(sharer, "doc") == 2);
        click(dialogView(sharer, "doc", R.id.tv_left));
        click(sharer.findViewById(R.id.tv_share_doc));
        Servers.waitFor(() -> rows(sharer, "doc") > 0);
        // Closing and reopening the dialog still shows two, so the deletion was kept on the
        // server.
        assertEquals(2, rows(sharer, "doc"));

        click(row(sharer, "doc", 0, R.id.ib_select));
        // Choosing the first file and confirming opens the board, where the sharer can draw.
        click(dialogView(sharer, "doc", R.id.tv_right));
        Servers.waitFor(() -> dialogView(sharer, "board", R.id.tv_draw_enable) != null);
        assertEquals(View.VISIBLE, dialogView(sharer, "board", R.id.tv_draw_enable).getVisibility());
        // Carl joins after the sharing began and is still told about it: mType 3, state 1 and the
        // page images.
        Peer carl = peer("m22", "c22", "Carl");
        JSONObject told = carl.messages.get(0);
        assertEquals(3, told.getInt("mType"));
        assertEquals(1, told.getInt("state"));
        // org.json escapes each slash as \/ when the array is turned into a string.
        assertEquals("[\"https:\\/\\/api.conference.example:8899\\/files\\/f1001\\/1.png\",\"https:\\/\\/api.conference.example:8899\\/files\\/f1001\\/2.png\","
                + "\"https:\\/\\/api.conference.example:8899\\/files\\/f1001\\/3.png\"]", told.getJSONArray("images").toString());

        View boarding = viewer.findViewById(R.id.tv_boarding);
        View red = viewer.findViewById(R.id.iv_pingmu_red);
        // The viewer sees tv_boarding and a blinking red mark.
        assertEquals(View.VISIBLE, boarding.getVisibility());
        assertEquals(View.VISIBLE, red.getVisibility());
        assertNotNull(red.getAnimation());
        // Opening the board as a viewer hides the draw button and the red mark.
        click(boarding);
        assertEquals(View.GONE, dialogView(viewer, "board", R.id.tv_draw_enable).getVisibility());
        assertEquals(View.GONE, red.getVisibility());
        // A chat message that arrives while the board is open selects the board's own chat button.
        carl.kit.sendUserMessage("Carl", "", "{\"mType\":0,\"mTime\":1700000000,\"mContent\":\"" + TextCodec.encode("看到了") + "\"}");
        idle();
        View boardChat = dialogView(viewer, "board", R.id.tv_message);
        assertTrue(boardChat.isSelected());
        // the board's chat, closed (which only hides it) and opened again
        click(boardChat);
        assertFalse(boardChat.isSelected());
        click(dialogView(viewer, "chat", R.id.tv_left));
        click(boardChat);
        assertTrue(((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag("chat")).getDialog().isShowing());

        // Leaving the board asks first; after tv_ok both boards are closed, the viewer's
        // tv_boarding goes, and Carl's last message has state 0.
        click(dialogView(sharer, "board", R.id.tv_exit_board));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        assertNull(dialogView(sharer, "board", R.id.tv_draw_enable));
        assertNull(dialogView(viewer, "board", R.id.tv_draw_enable));
        assertEquals(View.GONE, boarding.getVisibility());
        assertEquals(0, carl.messages.get(carl.messages.size() - 1).getInt("state"));
    }

    /** The document list: answers to a closed dialog, a choice above which a row goes, a list emptied elsewhere. */
    @Test
    public void documentListKeepsToItsFiles() throws Exception {
        UserBean me = Servers.signIn("13800000026", "secret1");
        MeetingActivity room = room("m26", me.getUserinfo().getUserid(), me.getUserinfo().getUserid(), "Alice");
        View docs = room.findViewById(R.id.tv_share_doc);
        click(docs);
        // Three files are listed before the closing is tested.
        Servers.waitFor(() -> rows(room, "doc") == 3);
        ShareDocFragment doc = (ShareDocFragment) room.getSupportFragmentManager().findFragmentByTag("doc");
        // closed before the list, then a deletion, comes back
        closeBeforeTheAnswer(room, doc::onRefresh);
        click(docs);
        Servers.waitFor(() -> rows(room, "doc") == 3);
        // A deletion whose answer comes after the dialog closed still removes the file: two rows
        // remain.
        closeBeforeTheAnswer(room, () -> row(room, "doc", 0, R.id.tv_del).performClick());
        click(docs);
        Servers.waitFor(() -> rows(room, "doc") == 2);

        // the chosen file keeps its choice when a row above it goes
        click(row(room, "doc", 1, R.id.ib_select));
        click(row(room, "doc", 0, R.id.tv_del));
        Servers.waitFor(() -> rows(room, "doc") == 1);
        assertTrue(row(room, "doc", 0, R.id.ib_select).isSelected());

        // the last file deleted elsewhere: the list empties and nothing stays chosen
        Servers.postAs(me.getAuthorization(), "api/v1/meetings/delete_user_file", "fileid", "f1003");
        doc.onRefresh();
        // The refresh sets the count to end in 0 and empties the adapter.
        Servers.waitFor(() -> ((TextView) dialogView(room, "doc", R.id.tv_doc_count)).getText().toString().endsWith("0"));
        assertTrue(((BaseQuickAdapter<?, ?>) ((RecyclerView) dialogView(room, "doc", R.id.rv_list)).getAdapter()).getData().isEmpty());
        click(dialogView(room, "doc", R.id.tv_right));
        // Confirming with nothing chosen asks for a document, so no choice survives the emptying.
        assertEquals(room.getString(R.string.please_choose_doc), toast());
    }

    /** Does this in the document dialog, then closes it before the looper runs the server's answer. */
    private static void closeBeforeTheAnswer(MeetingActivity room, Runnable action) throws InterruptedException {
        // The close button is fetched first, because dialogView returns null once the dialog is
        // hidden.
        View close = dialogView(room, "doc", R.id.tv_left);
        action.run();
        close.performClick();
        // Finishes the dismissal before the server's answer can be run.
        room.getSupportFragmentManager().executePendingTransactions();
        // Gives the answer time to be posted; idle then runs it against the closed dialog.
        Thread.sleep(500);
        idle();
    }

    @Test
    public void sharerGetsHiddenBoardBackAndLeavingClosesIt() throws Exception {
        UserBean me = Servers.signIn("13800000023", "secret1");
        String uid = me.getUserinfo().getUserid();
        ActivityController<MeetingActivity> controller = open("m23", uid, uid, "Alice");
        MeetingActivity sharer = controller.get();
        MeetingActivity viewer = room("m23", "b23", uid, "Bob");
        click(sharer.findViewById(R.id.tv_share_doc));
        Servers.waitFor(() -> rows(sharer, "doc") == 3);
        click(row(sharer, "doc", 0, R.id.ib_select));
        click(dialogView(sharer, "doc", R.id.tv_right));
        Servers.waitFor(() -> dialogView(sharer, "board", R.id.tv_draw_enable) != null);
        // hidden, the sharer's board comes back with tv_boarding
        click(dialogView(sharer, "board", R.id.tv_boarding));
        assertNull(dialogView(sharer, "board", R.id.tv_draw_enable));
        click(sharer.findViewById(R.id.tv_boarding));
        assertNotNull(dialogView(sharer, "board", R.id.tv_draw_enable));
        View boarding = viewer.findViewById(R.id.tv_boarding);
        assertEquals(View.VISIBLE, boarding.getVisibility());
        // the board's answers still on their way to the main thread when the sharer leaves are dropped
        ((WhiteBoard) dialogView(sharer, "board", R.id.board)).addBoard(2, "");
        // Waits at most 250 × 20 ms = 5 s, until the looper has something queued, so the answer is
        // pending when the sharer leaves.
        for (int i = 0; i < 250 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The sharer finishes and is destroyed before idle runs the pending answer.
        sharer.finish();
        controller.pause().stop().destroy();
        idle();
        // The viewer's tv_boarding goes once the sharer has left.
        assertEquals(View.GONE, boarding.getVisibility());
    }

    @Test
    public void leaveAsksThenLeavesTheRoom() {
        ActivityController<MeetingActivity> controller = open("m24", "a24", "a24", "Alice");
        MeetingActivity room = controller.get();
        Peer bob = peer("m24", "b24", "Bob");
        // Leaving asks with sure_exit_meet; tv_no dismisses the question and the room stays open.
        click(room.findViewById(R.id.tv_exit));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(room.getString(R.string.sure_exit_meet), ((TextView) ask.findViewById(R.id.content)).getText().toString());
        click(ask.findViewById(R.id.tv_no));
        assertFalse(ask.isShowing());
        assertFalse(room.isFinishing());

        // A full back press, down then up, asks again with a new dialog instead of leaving.
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(room.isFinishing());
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != ask && again.isShowing());
        ViewGroup video = room.findViewById(R.id.rl_video);
        click(again.findViewById(R.id.tv_ok));
        // tv_ok finishes the room.
        assertTrue(room.isFinishing());
        controller.pause().stop().destroy();
        idle();
        // Once the room is destroyed Bob sees Alice's video close.
        assertEquals("[a24]", bob.gone.toString());
        // A single child is left in rl_video after the room is destroyed.
        assertEquals(1, video.getChildCount());
    }
}
