/*
 * Runs a guest's side of a live meeting. The guest watches the host's RTMP stream, joins the RTC
 * line, can go onto the line by raising a hand or accepting a host invitation, and can view a
 * shared screen, chat and see members. initView checks the intent extras, then initRtc builds the
 * video grid, audio manager and guest kit, starts playback and joins the line. The kit answers
 * through guestEvent, whose handlers run on the UI thread and update the flags joined, applying,
 * inLine, shareOpen and screenSharing, which onViewClicked reads to decide what each button does.
 * Two 30 second CountDownTimers limit the wait for an apply result and for the answer to a host
 * invitation, and onDestroy cancels them and releases the kit and audio.
 */
package org.dorradex.Teameeting.view.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.ChatBean;
import org.dorradex.Teameeting.bean.MemberBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ChatMessageListener;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ShareDialogHelper;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.fragment.ChatFragment;
import org.dorradex.Teameeting.view.fragment.MemberFragment;
import org.dorradex.Teameeting.weight.CustomDialog;
import org.dorradex.Teameeting.weight.VideoGridManager;
import org.dorradex.common.enums.DorraDexScreenOrientation;
import org.dorradex.common.utils.DorraDexAudioManager;
import org.dorradex.rtmpc_hybrid.RTMPCGuestKit;
import org.dorradex.rtmpc_hybrid.RTMPCGuestVideoOption;
import org.dorradex.rtmpc_hybrid.RTMPCHybrid;
import org.dorradex.rtmpc_hybrid.RTMPCVideoGuestEvent;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.VideoRenderer;

import text.encoding.codec.TextCodec;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class LianMaiActivity extends BaseActivity {

    /**
     * Row of media buttons, made visible only when an apply result of 0 puts the guest on the line
     * and hidden again on every hangup path.
     */
    @BindView(R.id.ll_medio_btns)
    LinearLayout llMedioBtns;
    @BindView(R.id.rl_btns)
    LinearLayout rlBtns;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    /**
     * Red indicator that blinks while a screen share is open but not being viewed; several paths
     * null-check it before touching it.
     */
    @BindView(R.id.iv_pingmu_red)
    ImageView ivPingmuRed;

    /**
     * A new dialog is built on each showCancelApplyDialog call; ApplyTimer.onFinish dismisses it
     * if it is still showing when the wait ends.
     */
    private CustomDialog cancelApplyDialog;
    private DorraDexAudioManager audioManager = null;
    /**
     * True while the shared screen fills the overlay renderer with the grid focus hidden; toggled
     * by the tv_boarding button and reset when the share closes or an apply wait ends off the
     * line.
     */
    boolean screenSharing = false;

    /**
     * True from a raise-hand tap until an apply result arrives or the apply wait is ended; a host
     * invitation is ignored while it is set.
     */
    private boolean applying = false;
    /**
     * True only after onRTCApplyLineResult reports 0; it decides whether the apply button hangs up
     * or applies, and which branch ApplyTimer.onFinish takes.
     */
    private boolean inLine = false;
    /**
     * Set by onRTCJoinLineResult; the chat and apply buttons refuse to act until it is true.
     */
    private boolean joined = false;
    /**
     * Follows the share open and close notifications; tv_boarding shows a toast instead of
     * toggling while it is false.
     */
    private boolean shareOpen = false;
    /**
     * Empty while no share is open; onRTCOpenVideoRender compares each incoming publish id with it
     * to send the share stream to the overlay instead of a grid tile.
     */
    private String sharePublishId = "";

    /**
     * These values are copied from intent extras in initView; selfName, meetId, selfId, hostId and
     * pullUrl must all be non-empty, or the activity finishes before initRtc runs.
     */
    private String meetId = "";
    private String selfId = "";
    private String hostId = "";
    private String selfName = "";
    private String title = "";
    private String password = "";
    private String pullUrl = "";
    private boolean locked = false;
    boolean loggedIn = false;
    /**
     * Loaded only when loggedIn is true; buildJoinInfo and both invite-decline paths read it only
     * behind that same check.
     */
    private UserBean user;
    /**
     * Receives a single entry for the guest when the join succeeds.
     */
    private List<MemberBean> members = new ArrayList<>();

    /**
     * Created in initRtc and set to null in onDestroy after clear().
     */
    private RTMPCGuestKit guestKit;
    /**
     * Holds the renderers keyed by peer id; the guest's own camera tile always uses the key
     * "localRender", which every hangup path removes.
     */
    private VideoGridManager videoGrid;

    private AlphaAnimation blinkAnimation;
    /**
     * Set when the guest accepts the host-line dialog, and cleared on decline or a raise-hand tap;
     * it makes a successful apply result switch the button to hangup without relying on
     * ApplyTimer.
     */
    private boolean acceptedInvite = false;
    private ShareDialogHelper inviteHelper;
    private CustomDialog exitDialog;
    /**
     * Created in initView and recreated on click if null, so the click handlers can assume a
     * non-null fragment.
     */
    ChatFragment chatFragment;
    MemberFragment memberFragment;
    /**
     * A fresh ApplyTimer is assigned on each raise-hand tap; callbacks and the cancel dialog call
     * its onFinish directly to end the wait early.
     */
    private ApplyTimer applyTimer;
    /**
     * A fresh HostTimer is assigned each time the host-line dialog is shown.
     */
    private HostTimer hostTimer;
    /**
     * Only receiver of incoming chat messages; while it is null, type 0 messages are dropped apart
     * from marking the message button.
     */
    private ChatMessageListener chatListener;
    @BindView(R.id.tv_audio)
    ImageButton tvAudio;
    @BindView(R.id.tv_video)
    ImageButton tvVideo;
    @BindView(R.id.tv_switch)
    ImageButton tvSwitch;
    @BindView(R.id.tv_message)
    ImageButton tvMessage;
    @BindView(R.id.tv_people)
    ImageButton tvPeople;
    @BindView(R.id.tv_invite)
    ImageButton tvInvite;
    @BindView(R.id.tv_exit)
    ImageButton tvExit;
    @BindView(R.id.tv_boarding)
    ImageButton tvBoarding;
    @BindView(R.id.tv_apply_line)
    TextView tvApplyLine;
    /**
     * Kept so an invitation that arrives while this dialog is already showing does not open a
     * second one, and so HostTimer can dismiss it.
     */
    private CustomDialog hostLineDialog;
    /**
     * Accept button of the host-line dialog; HostTimer.onTick writes the remaining seconds into
     * its text.
     */
    private TextView confirmButton;

    /**
     * Receives every kit notification; each handler that touches views or flags posts its work
     * with runOnUiThread, so all state changes happen on the main thread.
     */
    private RTMPCVideoGuestEvent guestEvent = new RTMPCVideoGuestEvent() {

        @Override
        public void onRTCOpenAudioLine(String strLivePeerId, String strUserId, String strUserData) {
        }

        // Adds a renderer for a newly published stream and hands its native pointer to the kit
        // with setRTCVideoRender.
        @Override
        public void onRTCOpenVideoRender(final String strLivePeerId, final String strPublishId, final String strUserId, final String strUserData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCOpenVideoRender publishID:" + strPublishId + " strLivePeerId:" + strLivePeerId + "strUserId:" + strUserId + " strUserData:" + strUserData);

                    // Any publish id other than the current share id counts as a camera stream;
                    // while sharePublishId is still "", every stream takes this branch.
                    if (!strPublishId.equals(sharePublishId)) {
                        String mNickName = "";
                        // When strUserData is not JSON or has no nickName, the tile is still
                        // created with an empty name.
                        try {
                            JSONObject jsData = new JSONObject(strUserData);
                            mNickName = jsData.getString("nickName");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        VideoRenderer renderer = videoGrid.createRemoteRenderer(strLivePeerId, mNickName);
                        guestKit.setRTCVideoRender(strPublishId, renderer.GetRenderPointer());
                    } else {
                        VideoRenderer renderer = videoGrid.createOverlayRenderer(sharePublishId, "");
                        // createOverlayRenderer can return null; the kit then gets no render
                        // target, but the UI still switches to the share view.
                        if (renderer != null) {
                            guestKit.setRTCVideoRender(sharePublishId, renderer.GetRenderPointer());
                        }
                        videoGrid.setFocus(View.GONE, sharePublishId);
                        if (ivPingmuRed != null && tvBoarding != null) {
                            stopBlink();
                            tvBoarding.setBackgroundResource(R.drawable.icon_pingmu_selected);
                        }
                        screenSharing = true;
                    }
                }
            });
        }

        @Override
        public void onRTCCloseVideoRender(final String strLivePeerId, final String strPublishId, final String strUserId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCCloseVideoRender strLivePeerId:" + strLivePeerId + "strUserId:" + strUserId);
                    // Both kit and grid must exist, since this can arrive after onDestroy has set
                    // guestKit to null.
                    if (guestKit != null) {
                        if (videoGrid != null) {
                            // Pointer 0 detaches the stream from its renderer before the tile is
                            // removed, so the kit never draws into a removed renderer.
                            guestKit.setRTCVideoRender(strPublishId, 0);
                            videoGrid.removeRemoteRenderer(strLivePeerId);
                        }
                    }
                }
            });
        }

        @Override
        public void onRTCAudioActive(final String strLivePeerId, final String strUserId, final int nTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCAudioActive strLivePeerId:" + strLivePeerId + "strUserId:" + strUserId + " nTime:" + nTime);
                }
            });
        }

        @Override
        public void onRTCCloseAudioLine(String strLivePeerId, String strUserId) {

        }

        @Override
        public void onRTCJoinLineResult(final int nCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Code 0 means the join succeeded: joined unlocks chat and raise-hand, and the
                    // self entry is marked as host only when selfId equals hostId.
                    if (nCode == 0) {
                        ToastUtils.showToastText(getString(R.string.join_meet_success));
                        joined = true;
                        MemberBean bean = new MemberBean();
                        bean.setSelf(true);
                        bean.setHost(selfId.equals(hostId));
                        bean.setName(selfName);
                        bean.setId(selfId);
                        members.add(bean);
                    } else {
                        joined = false;
                        finishActivity();
                        ToastUtils.showToastText(getString(R.string.host_had_leave));
                    }
                    Log.d("RTMPC", "onRTCJoinLineResult  nCode:" + nCode);
                }
            });
        }

        @Override
        public void onRTCApplyLineResult(final int nCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCApplyLineResult  nCode:" + nCode);
                    // 0 puts the guest on the line; inLine is set before applyTimer.onFinish so
                    // that onFinish takes its in-line branch (hangup image) instead of resetting
                    // and hanging up.
                    if (nCode == 0) {

                        if (llMedioBtns != null) {
                            llMedioBtns.setVisibility(View.VISIBLE);
                        }
                        inLine = true;
                        if (applyTimer != null) {
                            applyTimer.onFinish();
                        }
                        // The guest's own camera gets a grid tile under "localRender", and its
                        // pointer becomes the kit's local capturer.
                        VideoRenderer renderer = videoGrid.createRemoteRenderer("localRender", getString(R.string.self));
                        guestKit.setLocalVideoCapturer(renderer.GetRenderPointer());

                        // The invite path never starts an ApplyTimer, so the button is switched to
                        // the hangup image here; inLine is already true at this point, so only
                        // acceptedInvite decides.
                        if (acceptedInvite && inLine) {
                            tvApplyLine.setClickable(true);
                            tvApplyLine.setText("");
                            tvApplyLine.setBackground(getResources().getDrawable(R.drawable.img_hangup));
                        }

                    } else if (nCode == 601) {
                        // 601 shows the refusal message; the flags are cleared before onFinish so
                        // it runs its off-line branch, which restores the raise-hand image and
                        // hangs up.
                        inLine = false;
                        applying = false;
                        if (applyTimer != null) {
                            applyTimer.onFinish();
                        }
                        ToastUtils.showToastText(getString(R.string.apply_line_refuse));
                    } else if (nCode == 602) {
                        inLine = false;
                        applying = false;
                        if (applyTimer != null) {
                            applyTimer.onFinish();
                        }
                        ToastUtils.showToastText(getString(R.string.line_number_is_full));
                    } else {
                        inLine = false;
                        applying = false;
                        if (applyTimer != null) {
                            applyTimer.onFinish();
                        }
                    }

                }
            });
        }

        // The line is ended from the far side, so the guest's line UI, share view and local tile
        // are all torn down here.
        @Override
        public void onRTCHangupLine() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCHangupLine ");
                    if (llMedioBtns != null) {
                        llMedioBtns.setVisibility(View.GONE);
                    }
                    if (tvApplyLine != null) {
                        tvApplyLine.setBackground(getResources().getDrawable(R.drawable.icon_jushou));
                    }
                    // Clearing inLine before applyTimer.onFinish below makes onFinish take its
                    // off-line reset branch as well.
                    inLine = false;
                    applying = false;
                    stopBlink();
                    if (tvBoarding != null) {
                        tvBoarding.setVisibility(View.GONE);
                    }
                    // Grid focus is restored before the overlay is removed; every path that leaves
                    // the share view keeps this order.
                    videoGrid.setFocus(View.VISIBLE, sharePublishId);
                    videoGrid.removeOverlayRenderer(sharePublishId);
                    if (applyTimer != null) {
                        applyTimer.onFinish();
                    }
                    guestKit.hangupRTCLine();
                    videoGrid.removeRemoteRenderer("localRender");

                }
            });
        }

        @Override
        public void onRTCLineLeave(final int nCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCLineLeave nCode:" + nCode);
                    // Playback stops for every leave code; code 0 also hangs up and removes the
                    // local tile, 100 shows the network message, and every code then finishes the
                    // activity.
                    if (guestKit != null) {
                        guestKit.stopRtmpPlay();
                    }
                    if (nCode == 0) {
                        ToastUtils.showToastText(getString(R.string.host_had_leave));
                        guestKit.hangupRTCLine();
                        videoGrid.removeRemoteRenderer("localRender");
                    } else if (nCode == 100) {
                        ToastUtils.showToastText(getString(R.string.network_is_unconnect));
                    }
                    finishActivity();
                }
            });
        }

        @Override
        public void onRTCUserShareOpen(final int nType, final String strPublishId, final String strCustomId, final String strCustomName) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCUserShareOpen  publishId： " + strPublishId);
                    // Only records the share id and starts the blink; the share is not rendered
                    // until onRTCOpenVideoRender sees that id or the guest taps tv_boarding.
                    shareOpen = true;
                    sharePublishId = strPublishId;
                    if (ivPingmuRed != null && tvBoarding != null) {
                        startBlink();
                        tvBoarding.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        @Override
        public void onRTCUserShareClose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCUserShareClose");
                    // The overlay is removed using the old share id before sharePublishId is
                    // cleared to "".
                    videoGrid.setFocus(View.VISIBLE, sharePublishId);
                    shareOpen = false;
                    screenSharing = false;
                    videoGrid.removeOverlayRenderer(sharePublishId);
                    sharePublishId = "";
                    if (ivPingmuRed != null && tvBoarding != null) {
                        stopBlink();
                        tvBoarding.setBackgroundResource(R.drawable.icon_pingmu);
                        tvBoarding.setVisibility(View.GONE);

                    }
                }
            });

        }

        @Override
        public void onRTCMemberNotify(final String strServerId, final String strRoomId, final int totalMembers) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCMemberNotify strServerId:" + strServerId + "strRoomId:" + strRoomId + "totalMembers:" + totalMembers);
                    // Forwards the server and room ids, together with the meeting and user ids, to
                    // the member list whenever the member count is announced.
                    if (memberFragment != null) {
                        memberFragment.setMeetingInfo(meetId, selfId, strServerId, strRoomId, hostId);
                    }
                }
            });
        }

        @Override
        public void onRTCAVStatus(String strLivePeerId, boolean audioEnabled, boolean videoEnabled) {

        }

        @Override
        public void onRTCUserMessage(final int nType, final String strCustomID, final String strCustomName, final String strCustomHeader, final String strMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCUserMessage nType:" + nType + "strCustomID:" + strCustomID + "strCustomName:" + strCustomName + "strCustomHeader:" + strCustomHeader + "strMessage:" + strMessage);
                    // Empty messages are ignored; otherwise the JSON field mType picks the action,
                    // and parse errors are printed and the message is dropped.
                    if (!TextUtils.isEmpty(strMessage)) {
                        try {
                            JSONObject jsData = new JSONObject(strMessage);

                            int type = jsData.getInt("mType");
                            switch (type) {
                                // chat message
                                case 0:
                                    String msg = jsData.getString("mContent");
                                    // mTime is multiplied by 1000 before it goes into ChatBean, so
                                    // an mTime of 5 becomes 5000; the content is run through
                                    // TextCodec.decode first.
                                    long time = jsData.getLong("mTime");
                                    if (chatListener != null) {
                                        chatListener.onMessage(new ChatBean(strCustomID, TextCodec.decode(msg), strCustomHeader, false, time * 1000, strCustomName));
                                    }
                                    if (tvMessage != null) {
                                        // The selected state marks unread chat; opening the chat
                                        // clears it.
                                        tvMessage.setSelected(true);
                                    }
                                    break;
                                // removed from the room by the host
                                case 2:
                                    String userId = jsData.getString("userid");
                                    // A removal only acts when its userid is this guest; otherwise
                                    // the message is ignored.
                                    if (selfId.equals(userId)) {
                                        ToastUtils.showToastText(getString(R.string.you_go_out_room));
                                        if (exitDialog != null) {
                                            exitDialog.dismiss();
                                        }
                                        guestKit.hangupRTCLine();
                                        videoGrid.removeRemoteRenderer("localRender");
                                        finishActivity();
                                    }

                                    break;
                                // host invites a guest to the line
                                case 5:
                                    // An invitation is ignored while the guest is on the line or
                                    // has an application pending; the return leaves run() without
                                    // reaching break.
                                    if (inLine || applying) {
                                        return;
                                    }

                                    String invitedId = jsData.getString("userid");
                                    // Only the invited user sees the dialog, and a dialog that is
                                    // already showing is not stacked.
                                    if (!TextUtils.isEmpty(invitedId) && selfId.equals(invitedId)) {
                                        if (hostLineDialog != null && hostLineDialog.isShowing()) {
                                            return;
                                        } else {
                                            showHostLineDialog();
                                        }
                                    }

                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }

        @Override
        public void onRTCLiveStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRTCLiveStart ");

                }
            });
        }

        @Override
        public void onRTCLiveStop() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onRtmpPlayerOk() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRtmpPlayerOk");
                }
            });
        }

        @Override
        public void onRtmpPlayerStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRtmpPlayerStart");
                }
            });
        }

        @Override
        public void onRtmpPlayerStatus(final int nCacheTime, final int nCurBitrate) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRtmpPlayerStatus cacheTime:" + nCacheTime + " curBitrate:" + nCurBitrate);
                }
            });
        }

        @Override
        public void onRtmpPlayerLoading(final int nPercent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRtmpPlayerCache  nPercent:" + nPercent);
                }
            });
        }

        @Override
        public void onRtmpPlayerClosed(final int nCode) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMPC", "onRtmpPlayerClosed  nCode:" + nCode);
                }
            });
        }
    };

    /**
     * Shared by both buttons of the exit dialog: tv_no only closes it, while tv_ok hangs up,
     * removes the local tile and finishes, whether or not the guest is on the line.
     */
    public class ExitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_no:
                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    break;
                case R.id.tv_ok:

                    if (exitDialog != null) {
                        exitDialog.dismiss();
                    }
                    guestKit.hangupRTCLine();
                    videoGrid.removeRemoteRenderer("localRender");
                    finishActivity();
                    break;
            }

        }
    }

    /**
     * Counts down the wait for an apply result; onFinish also serves as the common "wait is over"
     * routine that other code calls directly.
     */
    private class ApplyTimer extends CountDownTimer {
        public ApplyTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 29999 ms remaining shows as "29s".
            tvApplyLine.setText(millisUntilFinished / 1000 + "s");
        }

        /**
         * Runs when the 30 seconds expire or when a callback or the cancel dialog calls it early,
         * and branches on inLine as set by the caller.
         */
        @Override
        public void onFinish() {
            if (inLine) {
                tvApplyLine.setClickable(true);
                tvApplyLine.setText("");
                tvApplyLine.setBackground(getResources().getDrawable(R.drawable.img_hangup));
            } else {
                tvApplyLine.setClickable(true);
                tvApplyLine.setText("");
                tvApplyLine.setBackground(getResources().getDrawable(R.drawable.icon_jushou));
                if (screenSharing) {
                    videoGrid.setFocus(View.VISIBLE, sharePublishId);
                    videoGrid.removeOverlayRenderer(sharePublishId);
                }
                tvBoarding.setBackgroundResource(R.drawable.icon_pingmu);
                tvBoarding.setVisibility(View.GONE);
                ivPingmuRed.setVisibility(View.GONE);
                stopBlink();
                applying = false;
                inLine = false;
                screenSharing = false;
                if (guestKit != null) {
                    guestKit.hangupRTCLine();
                }
            }
            if (cancelApplyDialog != null && cancelApplyDialog.isShowing()) {
                cancelApplyDialog.dismiss();
            }
            // Stops any further ticks when onFinish was called before the countdown ran out.
            applyTimer.cancel();
        }
    }

    @Override public int getLayoutId() {
        return R.layout.activity_lian_mai;
    }
    /**
     * Runs before any RTC setup; it either finishes the activity early or ends by calling initRtc.
     */
    @Override
    public void initView(Bundle bundle) {

        // The login flag from preferences decides whether user info is loaded, what goes into
        // headUrl, and whether raise-hand is allowed.
        loggedIn = PreferenceStore.getBoolean("isLogin");
        chatFragment = new ChatFragment();
        memberFragment = new MemberFragment();
        selfName = getIntent().getStringExtra("name");
        meetId = getIntent().getStringExtra("meetid");
        selfId = getIntent().getStringExtra("selfid");
        hostId = getIntent().getStringExtra("hostid");
        password = getIntent().getStringExtra("password");
        title = getIntent().getStringExtra("title");
        pullUrl = getIntent().getStringExtra("pull_url");
        locked = getIntent().getBooleanExtra("isLocked", false);

        // If any required extra is missing, the activity finishes and initRtc never runs; password
        // and title may be empty because only the invite dialog uses them.
        if (TextUtils.isEmpty(selfName) || TextUtils.isEmpty(meetId) ||
                TextUtils.isEmpty(selfId) || TextUtils.isEmpty(hostId) || TextUtils.isEmpty(pullUrl)) {
            ToastUtils.showToastText(getString(R.string.get_meet_info_error));
            finish();
            return;
        } else {
            if (loggedIn) {
                user = UserInfoManager.getInstance().getUserInfo();
            }

        }
        initRtc();
    }

    /**
     * Registers the one chat receiver; a later call replaces the earlier one.
     */
    public void setChatMessageListener(ChatMessageListener l) {
        this.chatListener = l;

    }

    /**
     * The order matters: the grid must exist before any renderer, and the kit is built with
     * guestEvent before playback and join start, so their callbacks have a target.
     */
    private void initRtc() {
        RTMPCGuestVideoOption option = new RTMPCGuestVideoOption();
        option.setmBFront(true);
        option.setmScreenOriention(DorraDexScreenOrientation.DorraDex_SCRN_Landscape);
        videoGrid = new VideoGridManager(rlVideo, RTMPCHybrid.Inst().egl(), false);
        // The callback points the hardware volume keys at the voice-call stream.
        audioManager = DorraDexAudioManager.create(this, new Runnable() {
            @Override
            public void run() {
                LianMaiActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
        });
        audioManager.init();
        guestKit = new RTMPCGuestKit(guestEvent, option);
        VideoRenderer renderer = videoGrid.createLocalRenderer();
        // The host's RTMP stream is drawn into the grid's local renderer, which onDestroy removes
        // with removeLocalRenderer.
        guestKit.startRtmpPlay(pullUrl, renderer.GetRenderPointer());
        guestKit.joinRTCLine(meetId, selfId, buildJoinInfo());
    }

    /**
     * Builds the reply sent when the guest declines or lets a host invitation expire, for example
     * {"mType":6,"userid":selfId,"guestName":selfName}.
     */
    private String buildLeaveMessage() {
        JSONObject js = new JSONObject();
        try {
            js.put("mType", 6);
            js.put("userid", selfId);
            js.put("guestName", selfName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    /**
     * Shows the red indicator, resets the boarding icon to its unselected image, and loops an
     * alpha fade from 0.2 to 1.0 every second.
     */
    public void startBlink() {
        if (ivPingmuRed != null) {
            ivPingmuRed.setVisibility(View.VISIBLE);
            tvBoarding.setBackgroundResource(R.drawable.icon_pingmu);
            blinkAnimation = new AlphaAnimation(0.2f, 1.0f);
            blinkAnimation.setDuration(1000L);//动画左右浮动时间
            blinkAnimation.setRepeatCount(Animation.INFINITE);//一直循坏浮动
            ivPingmuRed.startAnimation(blinkAnimation);
        }
    }

    /**
     * Clears the animation and hides the indicator; it can be called when no blink is running.
     */
    public void stopBlink() {
        if (ivPingmuRed != null) {
            ivPingmuRed.clearAnimation();
            ivPingmuRed.setVisibility(View.GONE);
            if (blinkAnimation != null) {
                blinkAnimation.cancel();
            }
        }
    }

    /**
     * Builds a new dialog on each call and stores it in exitDialog, so a removal by the host can
     * dismiss it.
     */
    public void showExitDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(LianMaiActivity.this);
        builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setSize(WRAP_CONTENT, WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        exitDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                final TextView message = dialog.findViewById(R.id.content);
                TextView cancel = dialog.findViewById(R.id.tv_no);
                message.setText(R.string.sure_exit_meet);
                TextView confirm = dialog.findViewById(R.id.tv_ok);
                confirm.setText(R.string.confirm);
                cancel.setOnClickListener(new ExitClickListener());
                confirm.setOnClickListener(new ExitClickListener());
            }
        });
    }

    /**
     * Confirming ends the wait by calling applyTimer.onFinish, which takes its off-line branch
     * because inLine is false, so it resets the button and hangs up.
     */
    public void showCancelApplyDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(LianMaiActivity.this);
        builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setSize(WRAP_CONTENT, WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        cancelApplyDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                final TextView message = dialog.findViewById(R.id.content);
                TextView cancel = dialog.findViewById(R.id.tv_no);
                message.setText(R.string.cancle_apply_line);
                TextView confirm = dialog.findViewById(R.id.tv_ok);
                confirm.setText(R.string.confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelApplyDialog != null) {
                            cancelApplyDialog.dismiss();
                        }
                    }
                });

                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (cancelApplyDialog != null) {
                            cancelApplyDialog.dismiss();
                        }
                        // If the apply result arrived while the dialog was open, applying is
                        // already false and confirming only closes the dialog.
                        if (applying) {
                            if (applyTimer != null) {
                                applyTimer.onFinish();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * User data sent with joinRTCLine; onRTCOpenVideoRender reads the nickName field from this
     * same format to label tiles.
     */
    public String buildJoinInfo() {
        JSONObject js = new JSONObject();
        try {
            js.put("userId", selfId);
            js.put("nickName", selfName);
            js.put("devType", 0);
            // Without a login, headUrl is sent as an empty string.
            if (loggedIn) {
                js.put("headUrl", user.getUserinfo().getU_icon());
            } else {
                js.put("headUrl", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    public String getNickName() {
        return selfName;
    }

    /**
     * getRtcKit and getGuestKit return the same field, which is null before initRtc and after
     * onDestroy.
     */
    public RTMPCGuestKit getRtcKit() {
        return guestKit;
    }

    /**
     * The share helper is created on the first invite tap and reused afterwards.
     */
    public void showInviteDialog() {
        if (inviteHelper == null) {
            inviteHelper = new ShareDialogHelper(this);
        }
        inviteHelper.showShareDialog(title, meetId, password);
    }

    public RTMPCGuestKit getGuestKit() {
        return guestKit;
    }

    /**
     * The dialog cannot be cancelled, so the guest must accept, decline or let HostTimer expire.
     * Accepting calls applyRTCLine and sets acceptedInvite, but it does not set applying or start
     * an ApplyTimer.
     */
    public void showHostLineDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(LianMaiActivity.this);
        builder.setLayoutRes(R.layout.dialog_host_line)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setSize(WRAP_CONTENT, WRAP_CONTENT)
                .setTransparentBackground(true)
                .setCancelable(false)
                .build();
        hostLineDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                // The 30 second countdown starts only when the dialog is actually shown.
                hostTimer = new HostTimer(30 * 1000, 1000);
                hostTimer.start();
                confirmButton = dialog.findViewById(R.id.tv_ok);
                TextView cancel = dialog.findViewById(R.id.tv_no);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hostLineDialog.dismiss();
                        guestKit.sendUserMessage(0,
                            selfName, loggedIn ? user.getUserinfo().getU_icon() : "",
                            buildLeaveMessage());
                        hostTimer.cancel();
                        acceptedInvite = false;
                    }
                });

                // Accepting cancels the countdown before its onFinish could send a decline.
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hostLineDialog.dismiss();
                        guestKit.applyRTCLine();
                        hostTimer.cancel();
                        acceptedInvite = true;
                    }
                });

            }
        });
    }

    /**
     * Limits how long a host invitation waits; when it expires the guest is treated as having
     * declined.
     */
    private class HostTimer extends CountDownTimer {
        public HostTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining whole seconds are formatted into the accept string, for example 12000 ms
            // gives "12".
            if (confirmButton != null) {
                confirmButton.setText(String.format(getString(R.string.accept), millisUntilFinished / 1000 + ""));
            }
        }

        /**
         * Sends the same mType 6 message as the decline button, then dismisses the dialog.
         */
        @Override
        public void onFinish() {
            if (hostTimer != null) {
                hostTimer.cancel();
            }
            if (guestKit != null) {
                guestKit.sendUserMessage(0,
                    selfName, loggedIn ? user.getUserinfo().getU_icon() : "",
                    buildLeaveMessage());
            }
            if (hostLineDialog != null) {
                hostLineDialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place while the base class creates
        // the activity.
        useDefaultStatusBar = true;
        super.onCreate(savedInstanceState);
    }

    /**
     * Timers are cancelled so that none of their callbacks run against this activity after
     * destroy, then the audio manager is closed and the kit and renderer are released.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (applyTimer != null) {
            applyTimer.cancel();
            applyTimer = null;
        }
        if (hostTimer != null) {
            hostTimer.cancel();
            hostTimer = null;
        }
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        // videoGrid is created together with guestKit in initRtc, so it is only touched when the
        // kit exists.
        if (guestKit != null) {
            guestKit.clear();
            videoGrid.removeLocalRenderer();
            guestKit = null;
        }
    }

    /**
     * Back shows the exit confirmation and returns false; leaving happens only through that
     * dialog's confirm.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Single click handler for all bottom buttons; each case reads the shared flags to pick its
     * action.
     */
    @OnClick({R.id.tv_audio, R.id.tv_video, R.id.tv_switch, R.id.tv_message, R.id.tv_people
        , R.id.tv_invite, R.id.tv_exit, R.id.tv_boarding, R.id.tv_apply_line})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_audio:
                // The selected state means muted: a selected tap unmutes, and an unselected tap
                // mutes.
                if (tvAudio.isSelected()) {
                    tvAudio.setSelected(false);
                    guestKit.setLocalAudioEnable(true);
                } else {
                    guestKit.setLocalAudioEnable(false);
                    tvAudio.setSelected(true);
                }
                break;
            case R.id.tv_video:
                // Same toggle for video: selected means the local camera is disabled.
                if (tvVideo.isSelected()) {
                    tvVideo.setSelected(false);
                    guestKit.setLocalVideoEnable(true);
                } else {
                    guestKit.setLocalVideoEnable(false);
                    tvVideo.setSelected(true);
                }
                break;
            case R.id.tv_switch:
                guestKit.switchCamera();
                break;
            case R.id.tv_message:
                if (!joined) {
                    ToastUtils.showToastText(getString(R.string.can_not_send_msg_join_error));
                    return;
                }
                if (tvMessage != null) {
                    tvMessage.setSelected(false);
                }
                // The chat fragment is reused; the first open sets the meeting id and shows it,
                // and later opens only re-show its existing dialog.
                if (null == chatFragment) {
                    chatFragment = new ChatFragment();
                }
                if (chatFragment.getDialog() == null) {
                    chatFragment.setMeetingId(meetId);
                    chatFragment.showChat(getSupportFragmentManager());
                } else {
                    chatFragment.getDialog().show();
                }
                break;
            case R.id.tv_people:
                if (null == memberFragment) {
                    memberFragment = new MemberFragment();
                }
                memberFragment.show(getSupportFragmentManager(), "member");
                break;
            case R.id.tv_invite:
                showInviteDialog();
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;
            // Needs an open share; it toggles between the grid (focus visible, indicator blinking)
            // and the full share overlay.
            case R.id.tv_boarding:

                if (!shareOpen) {
                    ToastUtils.showToastText(getString(R.string.screen_share_not_open));
                    return;
                }
                // Going back to the grid keeps the overlay renderer, and startBlink restores the
                // unselected icon.
                if (screenSharing) {

                    videoGrid.setFocus(View.VISIBLE, sharePublishId);

                    if (ivPingmuRed != null && tvBoarding != null) {
                        startBlink();
                    }

                } else {

                    // Viewing the share attaches it to the overlay; a null renderer leaves the kit
                    // without a target.
                    VideoRenderer renderer = videoGrid.createOverlayRenderer(sharePublishId, "");
                    if (renderer != null) {
                        guestKit.setRTCVideoRender(sharePublishId, renderer.GetRenderPointer());
                    }
                    videoGrid.setFocus(View.GONE, sharePublishId);

                    if (ivPingmuRed != null && tvBoarding != null) {
                        stopBlink();
                        tvBoarding.setBackgroundResource(R.drawable.icon_pingmu_selected);
                    }
                }
                // Flips after either branch, so the next tap does the opposite.
                screenSharing = !screenSharing;

                break;
            // One button with three meanings: hang up when on the line, apply when idle, and offer
            // to cancel while an application is pending.
            case R.id.tv_apply_line:
                if (!joined) {
                    ToastUtils.showToastText(getString(R.string.join_rtc_error));
                    return;
                }
                // Hanging up from the guest side tears down the same things as onRTCHangupLine,
                // but without touching the apply timer.
                if (inLine) {
                    inLine = false;
                    applying = false;
                    tvApplyLine.setBackground(getResources().getDrawable(R.drawable.icon_jushou));
                    guestKit.hangupRTCLine();

                    stopBlink();

                    llMedioBtns.setVisibility(View.GONE);
                    tvBoarding.setVisibility(View.GONE);
                    videoGrid.removeRemoteRenderer("localRender");

                    videoGrid.setFocus(View.VISIBLE, sharePublishId);
                    videoGrid.removeOverlayRenderer(sharePublishId);
                    return;
                }
                // The login check comes after the hangup branch, so a guest already on the line
                // can always hang up.
                if (!loggedIn) {
                    ToastUtils.showToastText(getString(R.string.not_login));
                    return;
                }

                // Starts an application: acceptedInvite is cleared so that a 0 result goes through
                // ApplyTimer, and the 30 second countdown starts before the request is sent.
                if (!applying && !inLine) {
                    acceptedInvite = false;
                    applying = true;
                    applyTimer = new ApplyTimer(30 * 1000, 1000);
                    applyTimer.start();
                    tvApplyLine.setBackground(getResources().getDrawable(R.drawable.icon_daojishi_beijing));
                    guestKit.applyRTCLine();
                    return;
                }
                // A second tap while the application is pending asks whether to cancel it.
                if (applying && !inLine) {

                    showCancelApplyDialog();
                }
                break;
        }
    }
}
