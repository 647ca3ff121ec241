/*
 * Robolectric tests of the meeting whiteboard, played from the app's side through a
 * WhiteBoardFragment and from the other participant's side through a Peer socket. Each test signs
 * in or stays a guest, calls open to put the board into a MeetingActivity, and drives it with
 * click, stroke and popup. It then waits through Servers.waitFor on conditions over the Peer's
 * recorded events or over the process-wide HttpServer and WhiteboardConfig state. The rooms and
 * peers lists collect what each test opened, so tearDown can dismiss boards, end activities and
 * disconnect sockets. setUp resets the singleton config and gives each test a fresh meetId.
 */
package org.dorradex.Teameeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.dorradex.Teameeting.tools.ActionCallback;
import org.dorradex.Teameeting.tools.Md5Util;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.Teameeting.view.fragment.WhiteBoardFragment;
import org.dorradex.whiteboard.http.HttpServer;
import org.dorradex.whiteboard.http.WhiteBoard;
import org.dorradex.whiteboard.http.WhiteboardConfig;
import org.dorradex.whiteboard.paint.CircleShape;
import org.dorradex.whiteboard.paint.PaintShape;
import org.dorradex.whiteboard.paint.RectShape;
import org.json.JSONArray;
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

@RunWith(RobolectricTestRunner.class)
public class WhiteBoardTest {
    /**
     * Three page backgrounds of one file, f1001; the board room used everywhere is meetId +
     * "_f1001", and a page label such as "1/3" counts these.
     */
    static final List<String> PAGES = Arrays.asList("https://api.conference.example:8899/files/f1001/1.png",
            "https://api.conference.example:8899/files/f1001/2.png", "https://api.conference.example:8899/files/f1001/3.png");

    /**
     * Every activity open has started, in order; tearDown dismisses each one's board and ends it.
     */
    private final List<ActivityController<MeetingActivity>> rooms = new ArrayList<>();
    /**
     * Filled by the Peer constructor itself, so every socket a test makes is disconnected in
     * tearDown.
     */
    private final List<Peer> peers = new ArrayList<>();
    /**
     * Set in setUp and replaced by the meeting Servers.book returns in the guest test; open and
     * Peer both build the room from it.
     */
    private String meetId;

    @Before
    public void setUp() {
        Servers.reset();
        // A fresh id per test gives a fresh board room on the shared server, with no strokes or
        // pages left by an earlier test. For example, a nanoTime of 123456789012 gives 56789012
        // and so "756789012"; the remainder is not padded, so the id can be shorter.
        meetId = "7" + System.nanoTime() % 100000000;
        // WhiteboardConfig is one instance per process, and tests that receive "editable" false
        // would otherwise leave the next test unable to draw.
        WhiteboardConfig.getInstance().setBoardEditable(true);
        WhiteboardConfig.getInstance().setSurfaceWidth(0); // as Robolectric leaves it; a test may set it
    }

    @After
    public void tearDown() {
        for (ActivityController<MeetingActivity> room : rooms) {
            // leaving the board (onDismiss) disconnects its socket; the activity's end alone does not
            WhiteBoardFragment board = (WhiteBoardFragment) room.get().getSupportFragmentManager().findFragmentByTag("board");
            if (board != null) {
                board.dismiss();
            }
            // Runs the posted dismiss so onDismiss disconnects before the activity goes through
            // pause, stop and destroy.
            shadowOf(Looper.getMainLooper()).idle();
            room.pause().stop().destroy();
        }
        // Drains whatever the destroyed activities posted before the peers' sockets go.
        shadowOf(Looper.getMainLooper()).idle();
        for (Peer peer : peers) {
            peer.socket.disconnect();
        }
    }

    /** Job 23, the sharer's side: its strokes, undo, clean, pages and the editable flag reach the viewer. */
    @Test
    public void sharerDrawsAndTheViewerSeesIt() throws Exception {
        Servers.signIn("13800000011", "secret1");
        // Opened as sharer, so selfid is U1, the same as hostid.
        WhiteBoardFragment board = open(true, PAGES);
        // An empty page list joins the board the app has already created, rather than opening one.
        Peer viewer = new Peer(new JSONArray());
        Servers.waitFor(() -> viewer.got("init_board_result"));
        TextView page = board.getView().findViewById(R.id.tv_page);
        assertEquals("1/3", page.getText().toString());

        // Opens the tools row; the shape, colour and size buttons sit inside it.
        click(board, R.id.ibtn_board_controller);
        click(board, R.id.line);
        click(board, R.id.color);
        popup(R.id.ib_red);
        click(board, R.id.size);
        popup(R.id.ib_l);
        // Down at (10,20), a move to (30,40), up at (50,60).
        stroke(board, 10, 20, 30, 40, 50, 60);
        Servers.waitFor(() -> viewer.count("draw") == 1);
        JSONObject line = viewer.last("draw");
        assertEquals(1, line.getInt("board_number"));
        // pick keeps only these keys, so the stroke's other fields stay out of the comparison. The
        // expected DEndX is 30, the move point, not 50 where the finger lifts.
        assertEquals("{\"DType\":2,\"DColor\":\"#ff5050\",\"DWidth\":20,\"DStartX\":10,\"DEndX\":30}",
                pick(line.getJSONObject("data"), "DType", "DColor", "DWidth", "DStartX", "DEndX"));
        click(board, R.id.point);
        stroke(board, 100, 100, 110, 120, 130, 140);
        Servers.waitFor(() -> viewer.count("draw") == 2);
        JSONObject point = viewer.last("draw");
        // A point stroke sends only the move point, (110,120); neither the down point nor the up
        // point is in DPoint.
        assertEquals("[[110.0,120.0]]", point.getJSONObject("data").getString("DPoint"));

        click(board, R.id.undo);
        Servers.waitFor(() -> viewer.count("undo") == 1);
        // Undo names the newest stroke, the point, by the id it was sent with.
        assertEquals(point.getString("id"), viewer.last("undo").getString("id"));
        // the drawer's own copy is gone too: its next undo takes the stroke before
        Servers.waitFor(() -> {
            // The click sits inside the condition, so undo is pressed again on each check until
            // the viewer has seen a second undo.
            click(board, R.id.undo);
            return viewer.count("undo") == 2;
        });
        assertEquals(line.getString("id"), viewer.last("undo").getString("id"));
        click(board, R.id.clean);
        Servers.waitFor(() -> viewer.got("clean"));

        click(board, R.id.next);
        assertEquals("2/3", page.getText().toString());
        // Page changes are sent to the room as switch_page with the new page number.
        Servers.waitFor(() -> viewer.count("switch_page") == 1);
        assertEquals(2, viewer.last("switch_page").getInt("board_number"));
        click(board, R.id.next);
        assertEquals("3/3", page.getText().toString());
        // On the last page the next button is hidden.
        assertEquals(View.GONE, board.getView().findViewById(R.id.next).getVisibility());
        click(board, R.id.last);
        assertEquals("2/3", page.getText().toString());
        // Three page changes give three switch_page events, and the last one, back from 3, carries
        // 2.
        Servers.waitFor(() -> viewer.count("switch_page") == 3);
        assertEquals(2, viewer.last("switch_page").getInt("board_number"));

        click(board, R.id.tv_draw_enable);
        // The toggle asks first; only the dialog's OK sends the change.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Servers.waitFor(() -> viewer.got("editable"));
        assertFalse(viewer.last("editable").getBoolean("editable"));
        // Selected means the others are forbidden to edit, which is the opposite of the editable
        // value just sent.
        assertTrue(board.getView().findViewById(R.id.tv_draw_enable).isSelected());
        click(board, R.id.tv_draw_enable);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Servers.waitFor(() -> viewer.count("editable") == 2);
        assertTrue(viewer.last("editable").getBoolean("editable"));
    }

    /** Job 23, the viewer's side: it gets the room's strokes, follows the sharer's undo, clean and page, and draws only when allowed. */
    @Test
    public void viewerFollowsTheSharer() throws Exception {
        Servers.signIn("13800000012", "secret1");
        JSONArray pages = new JSONArray();
        // Page numbers are 1-based: the background at index 0 is board_number 1.
        for (int i = 0; i < PAGES.size(); i++) {
            pages.put(new JSONObject().put("board_number", i + 1).put("board_background", PAGES.get(i)));
        }
        Peer sharer = new Peer(pages);
        Servers.waitFor(() -> sharer.got("init_board_result"));
        // Type 4 arrives as a CircleShape, as asserted below.
        sharer.draw("s1", 4, "#4e91ff");
        // Sent before the app joins, so the app must take the room's current page rather than
        // start on 1.
        sharer.send("switch_page", "board_number", 2);
        WhiteBoardFragment board = open(false, PAGES);
        ((WhiteBoard) board.getView().findViewById(R.id.board)).getPaintView().surfaceChanged(null, 0, 1600, 1200);
        TextView page = board.getView().findViewById(R.id.tv_page);
        // it joins on the sharer's page, with the strokes drawn before
        Servers.waitFor(() -> page.getText().toString().equals("2/3"));
        // getAllData is keyed by page number; entry 0 of page 1 is the first stroke drawn there.
        PaintShape circle = HttpServer.getAllData().get(1).get(0);
        assertTrue(circle instanceof CircleShape);
        assertEquals("s1", circle.getLocalBoardId());
        // Type 3 arrives as a RectShape.
        sharer.draw("s2", 3, "#ffd133");
        Servers.waitFor(() -> HttpServer.getAllData().get(1).size() == 2);
        PaintShape rect = HttpServer.getAllData().get(1).get(1);
        assertTrue(rect instanceof RectShape);
        // drawn on an 800 wide canvas, shown on this 1600 wide one
        assertEquals("10.0 10.0 100.0 80.0", rect.getmStartX() + " " + rect.getmStartY() + " " + rect.getmEndX() + " " + rect.getmEndY());
        sharer.send("undo", "id", "s2");
        Servers.waitFor(() -> HttpServer.getAllData().get(1).size() == 1);
        sharer.send("clean", "board_number", 1);
        // Clean removes the page's entry from getAllData altogether, so it is null rather than an
        // empty list.
        Servers.waitFor(() -> HttpServer.getAllData().get(1) == null);
        sharer.send("switch_page", "board_number", 3);
        Servers.waitFor(() -> page.getText().toString().equals("3/3"));

        sharer.send("editable", "editable", false);
        Servers.waitFor(() -> !WhiteboardConfig.getInstance().isBoardEnable());
        // With editing forbidden this stroke must not reach the sharer; the count of 1 below
        // proves it was dropped.
        stroke(board, 10, 10, 20, 20);
        click(board, R.id.undo);
        // The undo is refused with this toast.
        assertEquals(board.getString(R.string.doc_can_not_edit_b), ShadowToast.getTextOfLatestToast());
        sharer.send("editable", "editable", true);
        Servers.waitFor(() -> WhiteboardConfig.getInstance().isBoardEnable());
        stroke(board, 30, 30, 40, 40);
        Servers.waitFor(() -> sharer.got("draw"));
        assertEquals(1, sharer.count("draw"));
        assertEquals(30, sharer.last("draw").getJSONObject("data").getInt("DStartX"));
        // The stroke is sent on the page the sharer switched to, 3.
        assertEquals(3, sharer.last("draw").getInt("board_number"));
    }

    /** Pages added to the room: next reaches each one; a room whose page is past its pages still opens. */
    @Test
    public void pagesAddedOrDeletedByOthers() throws Exception {
        Servers.signIn("13800000017", "secret1");
        WhiteBoardFragment board = open(true, PAGES);
        Peer other = new Peer(new JSONArray());
        Servers.waitFor(() -> other.got("init_board_result"));
        // Inserts a page with no background at position 2.
        other.send("add_page", "position", 2, "background", "");
        TextView page = board.getView().findViewById(R.id.tv_page);
        // After the insert the board reads 2 of 4.
        Servers.waitFor(() -> page.getText().toString().equals("2/4"));
        click(board, R.id.next);
        assertEquals("3/4", page.getText().toString());
        // Next stays visible until the fourth page, which the insert added.
        assertEquals(View.VISIBLE, board.getView().findViewById(R.id.next).getVisibility());
        click(board, R.id.next);
        assertEquals("4/4", page.getText().toString());
        assertEquals(View.GONE, board.getView().findViewById(R.id.next).getVisibility());
        // Frees this app board before the next one opens in the same process; see open.
        board.dismiss();

        // a switch to the last page that crossed its deletion leaves the room on a page it no longer has
        other.send("delete_page", "board_number", 4);
        other.send("switch_page", "board_number", 4);
        // The new board opens only after the peer has seen pages_changed twice.
        Servers.waitFor(() -> other.count("pages_changed") == 2);
        // Opened with two local pages, fewer than the room has; the label must still come from the
        // room.
        WhiteBoardFragment again = open(false, PAGES.subList(0, 2));
        TextView againPage = again.getView().findViewById(R.id.tv_page);
        // Only the page count is checked, since the room's page 4 no longer exists.
        Servers.waitFor(() -> againPage.getText().toString().endsWith("/3"));
    }

    /** A member forbidden to edit another's board, then sharing a document himself, draws on his own board. */
    @Test
    public void sharerIsNotRestrictedByAnothersBoard() throws Exception {
        Servers.signIn("13800000015", "secret1");
        WhiteBoardFragment viewer = open(false, PAGES);
        Peer other = new Peer(new JSONArray());
        Servers.waitFor(() -> other.got("init_board_result"));
        other.send("editable", "editable", false);
        // The forbidding from another's board lands in the process-wide config.
        Servers.waitFor(() -> !WhiteboardConfig.getInstance().isBoardEnable());
        viewer.dismiss();
        WhiteBoardFragment board = open(true, PAGES);
        // the room still forbids the others to edit
        Servers.waitFor(() -> board.getView().findViewById(R.id.tv_draw_enable).isSelected());
        stroke(board, 10, 10, 20, 20);
        // The stroke still reaches the other participant, although the config flag was last set to
        // false.
        Servers.waitFor(() -> other.got("draw"));
    }

    /** A guest keeps the id it joined with when it opens the board: its earlier messages are still its own. */
    @Test
    public void guestMessagesStayItsOwnAfterOpeningTheBoard() throws Exception {
        // Creates the account that the sign-in below uses.
        Servers.post("stub/user", "u_cellphone", "13800000016", "password", "secret1");
        // The password goes to the server as its MD5, and the sign-in answer carries the token
        // that booking needs.
        String token = Servers.post("app/api/v1/users/signin", "u_country_code", "86", "u_input_user", "13800000016",
                "u_password", Md5Util.md5("secret1")).getString("authorization");
        // Books a real meeting, whose id replaces the one from setUp, so the stored message
        // belongs to it.
        meetId = Servers.book(token, "board", 1, System.currentTimeMillis() / 1000, "");
        String guestId = TeamApplication.getRandomNumber(); // as JoinMeetActivity gives a guest its id
        // Stores one chat message from guestId in that meeting before the board opens.
        Servers.post("api/v1/meetings/batch_insert_meeting_message", "msg_array",
                new JSONArray().put(new JSONObject().put("meetingid", meetId).put("msg_userid", guestId)).toString());
        // No sign-in, so the board opens for a guest.
        WhiteBoardFragment board = open(false, PAGES);
        click(board, R.id.tv_message);
        // The chat opens as a dialog fragment tagged "chat" in the board's fragment manager.
        RecyclerView chat = ((DialogFragment) board.getFragmentManager().findFragmentByTag("chat")).getView().findViewById(R.id.rv_list);
        Servers.waitFor(() -> chat.getAdapter().getItemCount() == 1);
        // ll_self visible means the list shows the message as sent by this user.
        assertEquals(View.VISIBLE, chat.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_self).getVisibility());
    }

    /** The library's initWhiteBoard, in a room that already has pages, shows the room's pages. */
    @Test
    public void singleBoardJoinShowsTheRoomsPages() throws Exception {
        JSONArray pages = new JSONArray();
        for (String url : PAGES) {
            // pages grows by one each pass, so the numbers come out 1, 2, 3.
            pages.put(new JSONObject().put("board_number", pages.length() + 1).put("board_background", url));
        }
        // Alice creates the board with the three pages.
        Peer alice = new Peer(pages);
        Servers.waitFor(() -> alice.got("init_board_result"));
        WhiteBoardFragment board = open(false, new ArrayList<>());
        // With no pages the fragment only shows the missing-params toast and does not join; open
        // skips its seqid wait in this case.
        Servers.waitFor(() -> board.getString(R.string.white_board_params_miss).equals(ShadowToast.getTextOfLatestToast()));
        ((WhiteBoard) board.getView().findViewById(R.id.board)).initWhiteBoard(meetId + "_f1001", meetId, "#FFFFFF", false, "U2");
        TextView page = board.getView().findViewById(R.id.tv_page);
        // Right after the call the board shows one page, before the server's answer.
        assertEquals("1/1", page.getText().toString());
        Servers.waitFor(() -> page.getText().toString().equals("1/3"));
    }

    /** A guest is told it cannot edit, and the tools stay closed. */
    @Test
    public void guestCannotOpenTheTools() {
        WhiteBoardFragment board = open(false, PAGES);
        // Opening for a guest already shows this toast.
        assertEquals(board.getString(R.string.can_not_edit_doc), ShadowToast.getTextOfLatestToast());
        click(board, R.id.ibtn_board_controller);
        // The tools button answers a guest with the not-logged-in toast instead.
        assertEquals(board.getString(R.string.not_login), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, board.getView().findViewById(R.id.ll_futures).getVisibility());
    }

    /** The tools row opens and closes; each shape button sets the draw type and is the one selected. */
    @Test
    public void toolsRowSetsTheDrawType() {
        Servers.signIn("13800000013", "secret1");
        WhiteBoardFragment board = open(true, PAGES);
        View tools = board.getView().findViewById(R.id.ll_futures);
        click(board, R.id.ibtn_board_controller);
        assertEquals(View.VISIBLE, tools.getVisibility());
        int[] buttons = {R.id.point, R.id.jiantou, R.id.line, R.id.juxing};
        // The order means each click moves the selection away from a different button; for
        // example, type 3 clicks juxing first.
        for (int type : new int[]{3, 1, 2, 0}) {
            click(board, buttons[type]);
            assertEquals(type, WhiteboardConfig.getInstance().getDrawType());
            for (int i = 0; i < buttons.length; i++) {
                // Exactly the clicked button is selected.
                assertEquals(i == type, board.getView().findViewById(buttons[i]).isSelected());
            }
        }
        click(board, R.id.ibtn_board_controller);
        assertEquals(View.GONE, tools.getVisibility());
    }

    /** An empty page list fails with 3000's message; pages with no image loader with 3001's. */
    @Test
    public void boardErrorsShowTheirMessages() {
        Servers.signIn("13800000014", "secret1");
        WhiteBoardFragment empty = open(true, new ArrayList<>());
        // An empty page list ends in the params-miss toast, which only appears after the fragment
        // has tried to load.
        Servers.waitFor(() -> empty.getString(R.string.white_board_params_miss).equals(ShadowToast.getTextOfLatestToast()));
        WhiteBoard whiteBoard = empty.getView().findViewById(R.id.board);
        // Clearing the loader makes displayImageList fail with the image-loader toast even though
        // the pages are valid.
        whiteBoard.setImageLoader(null);
        whiteBoard.displayImageList(PAGES);
        assertEquals(empty.getString(R.string.image_loader_null), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Copies only the named keys into a new object, so the comparison sees just those fields.
     */
    private static String pick(JSONObject object, String... keys) throws Exception {
        return new JSONObject(object, keys).toString();
    }

    /**
     * Opens the board in a meeting room as MeetingActivity does for a shared document (sharer) or another's (viewer),
     * and waits for the board server's answer. One app board a test: HttpServer's strokes and WhiteboardConfig are
     * per process, so the other participant is a Peer.
     */
    private WhiteBoardFragment open(boolean shared, List<String> pages) {
        // The sharer is U1, who is also the host; a viewer is U2.
        String selfId = shared ? "U1" : "U2";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeetingActivity.class)
                .putExtra("meetid", meetId).putExtra("selfid", selfId).putExtra("hostid", "U1")
                .putExtra("name", selfId).putExtra("title", "board").putExtra("password", "").putExtra("isLocked", false);
        // setup takes the activity through create, start and resume, so showBoard has a live
        // fragment manager.
        ActivityController<MeetingActivity> room = Robolectric.buildActivity(MeetingActivity.class, intent).setup();
        rooms.add(room);
        WhiteBoardFragment board = new WhiteBoardFragment();
        // A fresh ArrayList gives the fragment a growable list of its own, never the fixed-size
        // PAGES or a subList view of it.
        board.setBoardData(new ArrayList<>(pages), shared, false, meetId + "_f1001");
        board.showBoard(room.get().getSupportFragmentManager(), meetId, new ActionCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
            }
        });
        // The view exists only once the show transaction has run.
        Servers.waitFor(() -> board.getView() != null);
        // Only a board with pages gets a seqid; an empty list fails before joining, so waiting
        // would not end.
        if (!pages.isEmpty()) {
            Servers.waitFor(() -> WhiteboardConfig.getInstance().getBoard_seqid().equals(meetId + "_f1001"));
        }
        return board;
    }

    /** Clicks a view of the board; ButterKnife takes one click a frame, so the looper runs after it. */
    private static void click(WhiteBoardFragment board, int id) {
        // The looper must run after each click, or the next click within the same frame is lost.
        board.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Down at the first point, moves through the others, up at the last. */
    private static void stroke(WhiteBoardFragment board, float... xy) {
        View paint = ((WhiteBoard) board.getView().findViewById(R.id.board)).getPaintView();
        // Every event gets the same down and event times.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the down, the last pair the up and any pairs between are moves:
            // six values give down, move, up, and four give down, up.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            paint.dispatchTouchEvent(MotionEvent.obtain(t, t, action, xy[i], xy[i + 1], 0));
        }
    }

    private static void popup(int id) {
        // The colour and size buttons live in the latest popup window, not in the board's view.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Another participant of the board on a socket of its own, speaking the board protocol. */
    class Peer {
        /**
         * The same board server the app connects to.
         */
        final Socket socket = IO.socket("https://127.0.0.1:2662");
        /**
         * Socket callbacks add on the socket's thread while the test thread reads, so the list
         * must be safe to iterate during writes.
         */
        final List<String[]> events = new CopyOnWriteArrayList<>();

        /** Joins the board of the test's meeting; pages opens it if it has none yet. */
        Peer(JSONArray pages) throws Exception {
            peers.add(this);
            String room = meetId + "_f1001";
            for (String event : new String[]{"init_board_result", "draw", "undo", "clean", "switch_page", "editable", "pages_changed"}) {
                // Each event is kept as its name and its first argument as text, which last parses
                // back.
                socket.on(event, args -> events.add(new String[]{event, args[0].toString()}));
            }
            // On connect it first identifies the app with fixed credentials; init_board only
            // follows the answer.
            socket.on(Socket.EVENT_CONNECT, args -> send("init_dorradex", "dorradex_developerid", "d", "dorradex_appid", "a",
                    "dorradex_appkey", "k", "dorradex_apptoken", "t"));
            // Joins the room the app's board uses, sending pages as given.
            socket.on("init_dorradex_result", args -> send("init_board", "room", room, "token", "t", "pages", pages, "user_id", "peer"));
            // Connects only after every listener is in place, so no early event is missed.
            socket.connect();
        }

        /**
         * Takes alternating keys and values; a key that is not a String fails the cast.
         */
        void send(String event, Object... keysAndValues) {
            try {
                JSONObject data = new JSONObject();
                for (int i = 0; i < keysAndValues.length; i += 2) {
                    data.put((String) keysAndValues[i], keysAndValues[i + 1]);
                }
                socket.emit(event, data);
            } catch (Exception e) {
                // Wraps JSONException so that callers need not declare it.
                throw new IllegalStateException(e);
            }
        }

        /** A stroke as the app sends it (a PaintBean) on page 1. */
        void draw(String id, int type, String color) throws Exception {
            // Always page 1 with the same geometry, a 12 wide shape from (5,5) to (50,40) on an
            // 800 by 600 canvas; only id, type and colour vary.
            send("draw", "board_number", 1, "id", id, "data", new JSONObject().put("DWidth", 12).put("DColor", color)
                    .put("DType", type).put("DStartX", 5).put("DStartY", 5).put("DEndX", 50).put("DEndY", 40)
                    .put("DCanvasWidth", 800).put("DCanvasHeight", 600));
        }

        boolean got(String event) {
            return count(event) > 0;
        }

        long count(String event) {
            return events.stream().filter(e -> e[0].equals(event)).count();
        }

        JSONObject last(String event) throws Exception {
            // Searches from the newest event backward, so the latest of that name wins.
            for (int i = events.size() - 1; i >= 0; i--) {
                if (events.get(i)[0].equals(event)) {
                    return new JSONObject(events.get(i)[1]);
                }
            }
            // An event never received fails the test here rather than returning null.
            throw new AssertionError("no " + event);
        }
    }
}
