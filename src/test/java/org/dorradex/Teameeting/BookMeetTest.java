/*
 * Runs Robolectric tests of booking meetings against the Servers stub, reset before each test,
 * with every activity finished afterwards. Clicks idle the main looper so ButterKnife's debouncing
 * ends; dialogs are read through ShadowDialog, and wheels collects the NumberPickers of the time
 * dialog. Each test checks the result on screen and then reads the booked meeting back from the
 * stub to compare its fields.
 */
package org.dorradex.Teameeting;

import static org.dorradex.Teameeting.MainScreenTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dorradex.Teameeting.tools.ActivityCollector;
import org.dorradex.Teameeting.view.activity.BookMeetActivity;
import org.dorradex.Teameeting.view.activity.MainActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookMeetTest {
    /**
     * Parses tv_time's text back into milliseconds, to the second.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Before
    public void setUp() {
        Servers.reset();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ends ButterKnife's click debouncing, which is static
        // Asks ActivityCollector to finish every activity it holds, so the next test starts with
        // none open.
        ActivityCollector.getInstance().finishAll();
    }

    /** Clicks a view bound by ButterKnife, then lets its click debouncing end. */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Walks the view tree depth first and collects pickers in layout order; a NumberPicker's own
     * children are not searched.
     */
    private static List<NumberPicker> wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    @Test
    public void vipBooksFromEmptyListAndListReloads() throws Exception {
        // The extra pairs set u_type to 2 for this user, which is the VIP account the test name
        // refers to.
        Servers.signIn("13800000002", "secret1", "u_type", "2");
        ActivityController<MainActivity> mainController = MainScreenTest.openMain(0);
        MainActivity main = mainController.get();
        click(main.findViewById(R.id.tv_book));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(BookMeetActivity.class.getName(), next.getComponent().getClassName());
        // Main is paused and stopped so that restart().resume() below brings it back to the front.
        mainController.pause().stop();

        BookMeetActivity book = Robolectric.buildActivity(BookMeetActivity.class, next).setup().get();
        ((EditText) book.findViewById(R.id.et_name)).setText("review");
        ((EditText) book.findViewById(R.id.et_password)).setText("pw12");
        click(book.findViewById(R.id.fl_time));
        // Taken just before confirming the picker as it opens: now plus five minutes. At 10:00:00
        // the picked time must fall between 10:04:55 and 10:05:05.
        long earliest = System.currentTimeMillis() + 5 * 60 * 1000L;
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        long picked = format.parse(text(book.findViewById(R.id.tv_time))).getTime();
        assertTrue(Math.abs(picked - earliest) < 5000);
        click(book.findViewById(R.id.fl_type));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnLianMai).performClick();
        // Choosing btnLianMai sets this type, which the server later records as m_type 2.
        assertEquals("连麦会议", text(book.findViewById(R.id.tv_type)));
        click(book.findViewById(R.id.fl_mode));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gaoqing).performClick();
        assertEquals("高清", text(book.findViewById(R.id.tv_mode)));
        click(book.findViewById(R.id.tv_book));

        // The booking result is shown in a dialog; the one holding tv_sms is the confirmation
        // card.
        Servers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms) != null);
        Dialog card = ShadowDialog.getLatestDialog();
        assertEquals("会议主题：review", text(card.findViewById(R.id.tv_name)));
        // The ID label carries a fixed prefix, which is stripped to get the bare meeting ID.
        String id = text(card.findViewById(R.id.tv_id)).replace("会议ID：", "");
        JSONObject meeting = Servers.meeting(id, "pw12");
        assertEquals(2, meeting.getInt("m_type"));
        assertEquals(2, meeting.getInt("m_quality"));
        // The server keeps seconds, while picked is in milliseconds: 300000 ms is stored as 300.
        assertEquals(picked / 1000, meeting.getLong("m_start_time"));
        card.findViewById(R.id.close).performClick();
        // Closing the card also finishes the booking screen.
        assertTrue(book.isFinishing());

        mainController.restart().resume();
        // Coming back to the front reloads the list, which now holds just the new meeting.
        Servers.waitFor(() -> MainScreenTest.adapter(main).getData().size() == 1);
        assertEquals(id, MainScreenTest.adapter(main).getData().get(0).getMeetingid());
    }

    /** A VIP books in the mode the settings saved; a booking the network drops says so. */
    @Test
    public void savedModeIsBookedAndANetworkFailureIsShown() throws Exception {
        Servers.signIn("13800000004", "secret1", "u_type", "2", "u_meet_mode", "3");
        BookMeetActivity book = Robolectric.buildActivity(BookMeetActivity.class).setup().get();
        // The mode saved as 3 is shown preselected, and it is booked as m_quality 3 below.
        assertEquals("超清", text(book.findViewById(R.id.tv_mode)));
        ((EditText) book.findViewById(R.id.et_name)).setText("review");
        click(book.findViewById(R.id.fl_time));
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();

        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // a proxy that refuses: the network is down
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            click(book.findViewById(R.id.tv_book));
            // The loading dialog is captured right after the click; its closing marks that the
            // failed request has finished.
            Dialog loading = ShadowDialog.getLatestDialog();
            Servers.waitFor(() -> !loading.isShowing());
            assertEquals(book.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in finally, so the retry below and later tests connect directly again.
            ProxySelector.setDefault(direct);
        }
        // The same form is sent again unchanged, and this time the booking succeeds.
        click(book.findViewById(R.id.tv_book));
        Servers.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_sms) != null);
        JSONObject meeting = Servers.meeting(text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_id)).replace("会议ID：", ""), "");
        assertEquals(3, meeting.getInt("m_quality"));
        // The stub records a maximum of 4 participants for this booking.
        assertEquals(4, meeting.getInt("m_max_number"));
    }

    @Test
    public void bookChecksNameTimeAndVip() throws Exception {
        Servers.signIn("13800000003", "secret1");
        BookMeetActivity book = Robolectric.buildActivity(BookMeetActivity.class).setup().get();
        click(book.findViewById(R.id.tv_book));
        // The checks run in order: name missing, then name too long, then start time missing.
        assertEquals("请输入会议名称", ShadowToast.getTextOfLatestToast());
        ((EditText) book.findViewById(R.id.et_name)).setText("会会会会会会会会会会会会会会会会会");
        click(book.findViewById(R.id.tv_book));
        assertEquals("会议名称太长", ShadowToast.getTextOfLatestToast());
        ((EditText) book.findViewById(R.id.et_name)).setText("会会会会会会会会会会会会会会会会");
        click(book.findViewById(R.id.tv_book));
        assertEquals("请选择会议开始时间", ShadowToast.getTextOfLatestToast());
        click(book.findViewById(R.id.fl_mode));
        // A user who is not VIP is refused at the quality picker.
        assertEquals("只有VIP用户才能设置会议质量", ShadowToast.getTextOfLatestToast());

        click(book.findViewById(R.id.fl_time));
        // Thirty days is 30 × 24 × 3600 × 1000 = 2,592,000,000 ms after now.
        long latest = System.currentTimeMillis() + 30 * 24 * 3600 * 1000L;
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = wheels(picker.getWindow().getDecorView(), new ArrayList<>());
        for (NumberPicker wheel : wheels) {
            // Setting every wheel to its maximum picks the latest time the dialog allows.
            wheel.setValue(wheel.getMaxValue());
        }
        picker.findViewById(android.R.id.button1).performClick();
        long picked = format.parse(text(book.findViewById(R.id.tv_time))).getTime();
        // Up to a minute of slack is allowed between the computed limit and the parsed time.
        assertTrue(Math.abs(picked - latest) < 60000);
    }
}
