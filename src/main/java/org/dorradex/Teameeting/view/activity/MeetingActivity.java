/*
 * Runs one visit to a meeting, from the intent's extras to teardown. initView checks the extras
 * and loads the signed-in user, then initRtc builds the tile manager, the audio manager and the
 * kit, sets the local capturer and joins. The kit's callbacks arrive through meetEvent and change
 * the shared members list and the tiles. Document sharing keeps two pairs of fields, one for a
 * share received and one for a share sent, and onDestroy closes any share of this member before
 * the kit and tiles are released.
 */
package org.dorradex.Teameeting.view.activity;

import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.ChatBean;
import org.dorradex.Teameeting.bean.MemberBean;
import org.dorradex.Teameeting.bean.ShareDocInfo;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.net.http.ResultCodeRequest;
import org.dorradex.Teameeting.tools.ActionCallback;
import org.dorradex.Teameeting.tools.ChatMessageListener;
import org.dorradex.Teameeting.tools.PairResultListener;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ShareDialogHelper;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.fragment.ChatFragment;
import org.dorradex.Teameeting.view.fragment.MemberFragment;
import org.dorradex.Teameeting.view.fragment.ShareDocFragment;
import org.dorradex.Teameeting.view.fragment.WhiteBoardFragment;
import org.dorradex.Teameeting.weight.CustomDialog;
import org.dorradex.Teameeting.weight.VideoTileManager;
import org.dorradex.common.utils.DorraDexAudioManager;
import org.dorradex.meet_kit.RTMeetEvent;
import org.dorradex.meet_kit.RTMeetKit;
import org.dorradex.rtmpc_hybrid.RTMPCHybrid;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.VideoRenderer;

import text.encoding.codec.TextCodec;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

/**
 * The meeting room: every member's video as a tile, the member's own audio, video and camera,
 * the host's lock, invitations, members, chat and documents shared onto the whiteboard. Members
 * tell each other through the kit's user messages: mType 0 chat, 1 the host's audio/video control,
 * 2 the host's removal, 3 a document share opened (state 1) or closed (state 0).
 */
public class MeetingActivity extends BaseActivity {

    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.rl_btns)
    LinearLayout rlBtns;
    @BindView(R.id.tv_share_doc)
    ImageButton tvShareDoc;
    @BindView(R.id.tv_video)
    ImageButton tvVideo;
    @BindView(R.id.tv_audio)
    ImageButton tvAudio;
    @BindView(R.id.tv_boarding)
    ImageButton tvBoarding;
    @BindView(R.id.tv_message)
    ImageButton tvMessage;
    @BindView(R.id.iv_pingmu_red)
    ImageView ivPingmuRed;
    @BindView(R.id.tv_lock)
    ImageButton lock;

    /**
     * The name, the three ids and the password come from intent extras in initView; the empty
     * defaults only matter before that, and initView finishes the screen if the name or any id is
     * empty.
     */
    private String meetId = "";
    private String selfId = "";
    private String hostId = "";
    private String selfName = "";
    private String title = "";
    private String password = "";
    /**
     * Starts from the isLocked extra and flips only when the server answers lockMeeting with 200,
     * so it tracks the confirmed state.
     */
    private boolean locked = false;
    /**
     * From the isLogin preference; user is loaded only when it is true, so every read of user is
     * guarded by it.
     */
    boolean loggedIn = false;
    /**
     * Set when the kit reports a successful join; until then the chat button refuses to open.
     */
    private boolean joined = false;
    private UserBean user;
    /**
     * This member is inserted at index 0 on join and others are appended as their video opens;
     * getMemberList hands out this same list, not a copy.
     */
    private List<MemberBean> members = new ArrayList<>();

    private RTMeetKit meetKit;
    private VideoTileManager tileManager;
    private DorraDexAudioManager audioManager = null;
    /**
     * Replaced on every startBlink and cancelled in stopBlink.
     */
    private AlphaAnimation blinkAnimation;
    private ShareDialogHelper inviteHelper;
    private CustomDialog exitDialog;
    /**
     * chatFragment and memberFragment are made once in initView and reused; shareDocFragment is
     * made on first use; boardFragment is replaced by every showBoard and set to null by its
     * cancel callback or when the share it shows ends.
     */
    ChatFragment chatFragment;
    MemberFragment memberFragment;
    ShareDocFragment shareDocFragment;
    WhiteBoardFragment boardFragment;
    /**
     * Set through setChatMessageListener; while null, incoming chat is dropped, though the unread
     * mark still lights.
     */
    private ChatMessageListener chatListener;
    // The document shared by another member: its board room and pages, or null
    private String boardRoom;
    private List<String> boardImages;
    // The room and pages of the document this member shares, or null
    private String sharedRoom;
    private List<String> sharedImages;

    /**
     * Every callback hands its work to runOnUiThread, so members, the tiles and the views are
     * changed only on the UI thread.
     */
    private RTMeetEvent meetEvent = new RTMeetEvent() {
        @Override
        public void OnRTCJoinMeetOK(final String strMeetId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCJoinMeetOK " + strMeetId);
                    joined = true;
                    MemberBean bean = new MemberBean();
                    bean.setSelf(true);
                    bean.setHost(selfId.equals(hostId));
                    bean.setName(selfName);
                    bean.setId(selfId);
                    // user is non-null only when loggedIn, so a guest's own row has an empty icon.
                    bean.setIcon(loggedIn ? user.getUserinfo().getU_icon() : "");
                    members.add(0, bean);
                    refreshMembers();
                    // The stored auto-mute and auto-camera-off settings are applied only once the
                    // join succeeds; for example a u_auto_mute of 1 turns the mic off and selects
                    // the audio button.
                    if (loggedIn && user.getUserinfo().getU_auto_mute() != 0) {
                        setMicEnabled(false);
                    }
                    if (loggedIn && user.getUserinfo().getU_auto_camera_off() != 0) {
                        setCameraEnabled(false);
                    }
                }
            });
        }

        @Override
        public void OnRTCOpenVideoRender(final String strPeerId, final String strPublishId, final String strUserId, final String strUserData) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCOpenVideoRender strPeerId:" + strPeerId + " strPublishId:" + strPublishId + " strUserId:" + strUserId + " strUserData:" + strUserData);
                    MemberBean bean = new MemberBean();
                    try {
                        // strUserData is the JSON that the other member's buildJoinInfo wrote, so
                        // the keys match. A missing nickName throws before devType and headUrl are
                        // read, and the member is still added with the defaults left.
                        JSONObject jsData = new JSONObject(strUserData);
                        bean.setName(jsData.getString("nickName"));
                        bean.setdType(jsData.optInt("devType"));
                        bean.setIcon(jsData.optString("headUrl"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bean.setId(strUserId);
                    bean.setHost(selfId.equals(hostId));
                    members.add(bean);
                    refreshMembers();
                    // The renderer is keyed by peer id and labelled with the name; its pointer
                    // tells the kit where to draw the stream named by strPublishId.
                    VideoRenderer renderer = tileManager.getOrCreateRemoteRenderer(strPeerId, bean.getName());
                    meetKit.setRTCVideoRender(strPublishId, renderer.GetRenderPointer());
                    // A non-zero room-notify setting announces each arrival with a toast.
                    if (loggedIn && user.getUserinfo().getU_room_notify() != 0) {
                        ToastUtils.showToastText(bean.getName() + getString(R.string.join_meet));
                    }
                    // A member who comes in while this member shares a document is told of it too
                    if (sharedRoom != null) {
                        meetKit.sendUserMessage(selfName, "", buildShareMessage(1));
                    }
                }
            });
        }

        @Override
        public void OnRTCCloseVideoRender(final String strPeerId, final String strPublishId, final String strUserId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCCloseVideoRender strPeerId:" + strPeerId + " strPublishId:" + strPublishId + " strUserId:" + strUserId);
                    // The kit is given 0 before the tile is removed, so it stops drawing into a
                    // renderer that is going away.
                    meetKit.setRTCVideoRender(strPublishId, 0);
                    tileManager.removeRemoteTile(strPeerId);
                    // Members are matched by user id; if none matches, only the tile is removed.
                    MemberBean bean = findMember(strUserId);
                    if (bean != null) {
                        members.remove(bean);
                        refreshMembers();
                    }
                }
            });
        }

        @Override
        public void OnRTCAVStatus(final String strPeerId, final boolean audioEnabled, final boolean videoEnabled) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCAVStatus strPeerId:" + strPeerId + " audioEnabled:" + audioEnabled + " videoEnabled:" + videoEnabled);
                    // Tiles are keyed by peer id, as in OnRTCOpenVideoRender.
                    tileManager.setMuteState(strPeerId, audioEnabled, videoEnabled);
                    MemberBean bean = findMember(strPeerId);
                    if (bean != null) {
                        bean.setOpenAudio(audioEnabled);
                        bean.setOpenVideo(videoEnabled);
                        refreshMembers();
                    }
                }
            });
        }

        @Override
        public void OnRTCAudioActive(final String strPeerId, final String strUserId, final int nTime) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCAudioActive strPeerId:" + strPeerId + " strUserId:" + strUserId + " nTime:" + nTime);
                    tileManager.showAudioAnimation(strPeerId);
                }
            });
        }

        @Override
        public void OnRTCNetworkStatus(final String strPeerId, final String strUserId, final int nNetSpeed) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCNetworkStatus strPeerId:" + strPeerId + " strUserId:" + strUserId + " nNetSpeed:" + nNetSpeed);
                    tileManager.setBitrateText(strPeerId, nNetSpeed);
                }
            });
        }

        @Override
        public void OnRTCOpenScreenRender(final String strPeerId, final String strPublishId, final String strUserId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCOpenScreenRender strPeerId:" + strPeerId + " strPublishId:" + strPublishId + " strUserId:" + strUserId);
                    // A screen share gets an extra renderer for the peer and is brought forward
                    // with setSpotlight(1, ...); closing undoes the steps in reverse: detach,
                    // setSpotlight(0, ...), then remove the renderer.
                    VideoRenderer renderer = tileManager.getOrCreateExtraRenderer(strPeerId);
                    meetKit.setRTCVideoRender(strPublishId, renderer.GetRenderPointer());
                    tileManager.setSpotlight(1, strPeerId);
                }
            });
        }

        @Override
        public void OnRTCCloseScreenRender(final String strPeerId, final String strPublishId, final String strUserId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCCloseScreenRender strPeerId:" + strPeerId + " strPublishId:" + strPublishId + " strUserId:" + strUserId);
                    meetKit.setRTCVideoRender(strPublishId, 0);
                    tileManager.setSpotlight(0, strPeerId);
                    tileManager.removeExtraRenderer(strPeerId);
                }
            });
        }

        @Override
        public void OnRTCUserMessage(final String strUserId, final String strUserName, final String strHeader, final String strMessage) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d("RTMeet", "OnRTCUserMessage strUserId:" + strUserId + " strMessage:" + strMessage);
                    if (TextUtils.isEmpty(strMessage)) {
                        return;
                    }
                    try {
                        JSONObject jsData = new JSONObject(strMessage);
                        // Unknown mType values do nothing; a missing or mistyped key throws
                        // JSONException, which is logged and drops the whole message.
                        switch (jsData.getInt("mType")) {
                            // chat message
                            case 0:
                                if (chatListener != null) {
                                    // mTime arrives in seconds and ChatBean wants milliseconds, so
                                    // 90 becomes 90000; the content goes through TextCodec.decode,
                                    // and the header becomes the icon.
                                    chatListener.onMessage(new ChatBean(strUserId, TextCodec.decode(jsData.getString("mContent")), strHeader, false, jsData.getLong("mTime") * 1000, strUserName));
                                }
                                // A selected message button is the unread mark; clearMessageBadge
                                // clears it when the chat is opened.
                                tvMessage.setSelected(true);
                                if (boardFragment != null) {
                                    boardFragment.highlightMessageButton();
                                }
                                break;
                            // the host turns this member's audio (type 0) or video (type 1) off or on
                            case 1:
                                // Only the member named by userid acts; type 0 is the mic and any
                                // other type the camera, and state 1 turns it on while any other
                                // state turns it off, so type 0 with state 0 mutes this member.
                                if (selfId.equals(jsData.getString("userid"))) {
                                    if (jsData.getInt("type") == 0) {
                                        setMicEnabled(jsData.getInt("state") == 1);
                                    } else {
                                        setCameraEnabled(jsData.getInt("state") == 1);
                                    }
                                }
                                break;
                            // removed from the room by the host
                            case 2:
                                if (selfId.equals(jsData.getString("userid"))) {
                                    ToastUtils.showToastText(getString(R.string.you_go_out_room));
                                    // Dismissed so the exit dialog does not stay over a screen
                                    // that is finishing.
                                    if (exitDialog != null) {
                                        exitDialog.dismiss();
                                    }
                                    finishActivity();
                                }
                                break;
                            // another member opened or closed a shared document
                            case 3:
                                // state 1 replaces any earlier received share, so only the latest
                                // room and pages are kept, and the blinking mark tells the member
                                // a board is waiting.
                                if (jsData.getInt("state") == 1) {
                                    boardRoom = jsData.getString("room");
                                    boardImages = new ArrayList<>();
                                    JSONArray images = jsData.getJSONArray("images");
                                    for (int i = 0; i < images.length(); i++) {
                                        boardImages.add(images.getString(i));
                                    }
                                    tvBoarding.setVisibility(View.VISIBLE);
                                    startBlink();
                                } else if (jsData.getString("room").equals(boardRoom)) {
                                    boardRoom = null;
                                    stopBlink();
                                    tvBoarding.setVisibility(View.GONE);
                                    // The board is dismissed only if its dialog exists; the
                                    // reference is dropped either way so tv_boarding cannot reopen
                                    // it.
                                    if (boardFragment != null && boardFragment.getDialog() != null) {
                                        boardFragment.dismiss();
                                    }
                                    boardFragment = null;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_meeting;
    }

    @Override
    public void initView(Bundle bundle) {
        loggedIn = PreferenceStore.getBoolean("isLogin");
        chatFragment = new ChatFragment();
        memberFragment = new MemberFragment();
        selfName = getIntent().getStringExtra("name");
        meetId = getIntent().getStringExtra("meetid");
        selfId = getIntent().getStringExtra("selfid");
        hostId = getIntent().getStringExtra("hostid");
        password = getIntent().getStringExtra("password");
        title = getIntent().getStringExtra("title");
        locked = getIntent().getBooleanExtra("isLocked", false);

        // Without these extras the screen finishes before initRtc, so meetKit, tileManager and
        // audioManager stay null, which onDestroy allows for.
        if (TextUtils.isEmpty(selfName) || TextUtils.isEmpty(meetId) ||
                TextUtils.isEmpty(selfId) || TextUtils.isEmpty(hostId)) {
            ToastUtils.showToastText(getString(R.string.get_meet_info_error));
            finish();
            return;
        } else {
            if (loggedIn) {
                user = UserInfoManager.getInstance().getUserInfo();
            }
        }
        // A selected lock button shows the meeting as locked.
        lock.setSelected(locked);
        initRtc();
    }

    private void initRtc() {
        // The tile manager comes first because the local renderer is made from it; it also takes
        // the touches on the video area.
        tileManager = new VideoTileManager(rlVideo, this, RTMPCHybrid.Inst().egl(), true);
        rlVideo.setOnTouchListener(tileManager);
        // The Runnable given to create points the volume keys at the voice-call stream.
        audioManager = DorraDexAudioManager.create(this, new Runnable() {
            @Override
            public void run() {
                MeetingActivity.this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            }
        });
        audioManager.init();
        // The kit reports to meetEvent from here on.
        meetKit = new RTMeetKit(meetEvent);
        VideoRenderer renderer = tileManager.createLocalRenderer();
        // The local capturer is set before joinRTC, so this member's video is attached before the
        // join begins.
        meetKit.setLocalVideoCapturer(renderer.GetRenderPointer());
        meetKit.joinRTC(meetId, selfId, buildJoinInfo());
    }

    /**
     * Other members receive this JSON as strUserData in OnRTCOpenVideoRender and read nickName,
     * devType and headUrl from it; devType is always 0 here and headUrl is empty for a guest.
     */
    public String buildJoinInfo() {
        JSONObject js = new JSONObject();
        try {
            js.put("userId", selfId);
            js.put("nickName", selfName);
            js.put("devType", 0);
            js.put("headUrl", loggedIn ? user.getUserinfo().getU_icon() : "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    /**
     * Receivers copy room and images when state is 1 and compare room when state is 0, so this
     * must be built while sharedRoom still holds the room being opened or closed.
     */
    private String buildShareMessage(int state) {
        JSONObject js = new JSONObject();
        try {
            js.put("mType", 3);
            js.put("state", state);
            js.put("room", sharedRoom);
            js.put("images", new JSONArray(sharedImages));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return js.toString();
    }

    /**
     * Linear search by id; returns the first match, or null when no member has it.
     */
    private MemberBean findMember(String userId) {
        for (MemberBean bean : members) {
            if (bean.getId().equals(userId)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The list is already changed by the caller; the fragment is told to redraw only while its
     * dialog is showing.
     */
    private void refreshMembers() {
        if (memberFragment != null && memberFragment.getDialog() != null && memberFragment.getDialog().isShowing()) {
            memberFragment.refreshMembers();
        }
    }

    public RTMeetKit getMeetKit() {
        return meetKit;
    }

    public String getNickName() {
        return selfName;
    }

    public void setChatMessageListener(ChatMessageListener l) {
        this.chatListener = l;
    }

    public List<MemberBean> getMemberList() {
        return members;
    }

    public void clearMessageBadge() {
        tvMessage.setSelected(false);
    }

    /**
     * A selected audio button means the microphone is off.
     */
    public void setMicEnabled(boolean enabled) {
        // Button and kit are set together, so for example setMicEnabled(false) selects the button
        // and disables local audio in the kit.
        tvAudio.setSelected(!enabled);
        meetKit.setLocalAudioEnable(enabled);
    }

    /**
     * A selected video button means the camera is off.
     */
    private void setCameraEnabled(boolean enabled) {
        tvVideo.setSelected(!enabled);
        meetKit.setLocalVideoEnable(enabled);
    }

    public void showInviteDialog() {
        // Made on first use and reused for later invitations, each of which passes the title,
        // meeting id and password.
        if (inviteHelper == null) {
            inviteHelper = new ShareDialogHelper(this);
        }
        inviteHelper.showShareDialog(title, meetId, password);
    }

    public void startBlink() {
        ivPingmuRed.setVisibility(View.VISIBLE);
        // A fresh animation each call fades from 0.2 to full alpha over 1000 ms, and a repeat
        // count of -1 is Animation.INFINITE, so it runs until stopBlink.
        blinkAnimation = new AlphaAnimation(0.2f, 1.0f);
        blinkAnimation.setDuration(1000L);
        blinkAnimation.setRepeatCount(-1);
        ivPingmuRed.startAnimation(blinkAnimation);
    }

    public void stopBlink() {
        ivPingmuRed.clearAnimation();
        ivPingmuRed.setVisibility(View.GONE);
        if (blinkAnimation != null) {
            blinkAnimation.cancel();
        }
    }

    public void showExitDialog() {
        // A new dialog is built on every call and kept in exitDialog, so the host's removal
        // message can dismiss it.
        CustomDialog.Builder builder = new CustomDialog.Builder(MeetingActivity.this);
        builder.setLayoutRes(R.layout.dialog_base_layout_two_btn)
                .setAnimations(R.style.AnimBottom)
                .setGravity(Gravity.CENTER)
                .setSize(WRAP_CONTENT, WRAP_CONTENT)
                .setTransparentBackground(true)
                .build();
        exitDialog = builder.show(new CustomDialog.Builder.OnShowListener() {
            @Override
            public void onShow(CustomDialog dialog) {
                TextView message = (TextView) dialog.findViewById(R.id.content);
                TextView cancel = (TextView) dialog.findViewById(R.id.tv_no);
                message.setText(R.string.sure_exit_meet);
                TextView confirm = (TextView) dialog.findViewById(R.id.tv_ok);
                confirm.setText(R.string.confirm);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exitDialog.dismiss();
                    }
                });
                confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog is dismissed before finishActivity so it does not outlive the
                        // screen.
                        exitDialog.dismiss();
                        finishActivity();
                    }
                });
            }
        });
    }

    private void lockMeeting() {
        ResultCodeRequest request = new ResultCodeRequest("https://restful.api.conference.example:8899/conference/api/v1/meetings/update_meeting_lock");
        request.add("meetingid", meetId);
        // Sends the opposite of the current state: locked false sends 1, and on a 200 reply locked
        // becomes true and the lock button is selected.
        request.add("m_is_lock", locked ? 0 : 1);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<Integer>() {
            @Override
            public void onSucceed(int what, Response<Integer> response) {
                if (response.get() == 200) {
                    locked = !locked;
                    lock.setSelected(locked);
                } else {
                    sendErrorCodeBroadcast(response.get());
                }
            }

            @Override
            public void onFailed(int what, Response<Integer> response) {
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    /**
     * Fetches the pages of the chosen file and opens them on the board as its sharer. tv_boarding
     * shows the board again once it is hidden.
     */
    private void shareDoc(final String fileId) {
        // The loading dialog stays until either callback dismisses it.
        showLoading(getString(R.string.waiting));
        GsonRequest<ShareDocInfo> request = new GsonRequest<>("https://api.conference.example:8899/conference/api/v1/meetings/get_doc_image_list", ShareDocInfo.class);
        request.add("fileid", fileId);
        RequestManager.getInstance().addRequest(0, request, new ResultCallback<ShareDocInfo>() {
            @Override
            public void onSucceed(int what, Response<ShareDocInfo> response) {
                dismissLoading();
                if (response.get().getCode() != 200) {
                    sendErrorCodeBroadcast(response.get().getCode());
                    return;
                }
                // The room joins meeting and file ids, so meetId 123 and fileId 9 give 123_9, and
                // each file shared in a meeting has its own room.
                sharedRoom = meetId + "_" + fileId;
                // The pages are stored before the board opens and the message is sent, because
                // buildShareMessage reads sharedImages.
                sharedImages = response.get().getMeeting_doc().getImageList();
                showBoard(sharedImages, true, sharedRoom);
                tvBoarding.setVisibility(View.VISIBLE);
                // The share is announced to everyone present; members who join later get it from
                // OnRTCOpenVideoRender.
                meetKit.sendUserMessage(selfName, "", buildShareMessage(1));
            }

            @Override
            public void onFailed(int what, Response<ShareDocInfo> response) {
                dismissLoading();
                ToastUtils.showToastText(getString(R.string.network_error));
            }
        });
    }

    /**
     * Closing the board of a document this member shares closes the share for the others.
     */
    private void showBoard(List<String> images, final boolean shared, String room) {
        // A new fragment each time; the selected state of the audio button, that is whether the
        // mic is off, goes to the board. onCancel drops the reference so tv_boarding builds a new
        // board next time.
        boardFragment = new WhiteBoardFragment();
        boardFragment.setBoardData(images, shared, tvAudio.isSelected(), room);
        boardFragment.showBoard(getSupportFragmentManager(), meetId, new ActionCallback() {
            @Override
            public void onCancel() {
                boardFragment = null;
            }

            @Override
            public void onConfirm() {
                if (shared) {
                    closeShare();
                }
            }
        });
    }

    /**
     * Tells the others that the document this member shares is closed.
     */
    private void closeShare() {
        // Does nothing when this member shares nothing, so onDestroy can call it whatever the
        // state.
        if (sharedRoom != null) {
            meetKit.sendUserMessage(selfName, "", buildShareMessage(0));
            sharedRoom = null;
            // tv_boarding stays visible while a share from another member is still open.
            if (boardRoom == null) {
                tvBoarding.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the value is in place while BaseActivity's onCreate runs.
        useDefaultStatusBar = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // the board is dismissed only after the room is left, so the share is closed here
        closeShare();
        super.onDestroy();
        if (audioManager != null) {
            audioManager.close();
            audioManager = null;
        }
        if (meetKit != null) {
            meetKit.clear();
            // The keys are copied into a new list, so the loop does not walk the live key set
            // while tiles are removed.
            for (String peerId : new ArrayList<>(tileManager.remoteTiles.keySet())) {
                tileManager.removeRemoteTile(peerId);
            }
            meetKit = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is not called for back, so the key alone does not leave the meeting; the
        // exit dialog asks first.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick({R.id.tv_share_doc, R.id.tv_video, R.id.tv_audio, R.id.tv_boarding, R.id.tv_message, R.id.tv_lock,
            R.id.tv_invite, R.id.tv_people, R.id.tv_switch, R.id.tv_exit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_audio:
                // The selected state means off, so passing it toggles: a selected button (mic off)
                // calls setMicEnabled(true), which deselects it and enables audio again. The video
                // button works the same way.
                setMicEnabled(tvAudio.isSelected());
                break;
            case R.id.tv_video:
                setCameraEnabled(tvVideo.isSelected());
                break;
            case R.id.tv_switch:
                meetKit.switchCamera();
                break;
            case R.id.tv_lock:
                // Only the host may lock or unlock; hostId comes from the intent.
                if (!selfId.equals(hostId)) {
                    ToastUtils.showToastText(getString(R.string.no_permission));
                    return;
                }
                lockMeeting();
                break;
            case R.id.tv_message:
                if (!joined) {
                    ToastUtils.showToastText(getString(R.string.can_not_send_msg_join_error));
                    return;
                }
                clearMessageBadge();
                // ChatFragment's close button only hides its dialog, so an opened chat is shown again
                if (chatFragment.getDialog() == null) {
                    chatFragment.setMeetingId(meetId);
                    chatFragment.showChat(getSupportFragmentManager());
                } else {
                    chatFragment.getDialog().show();
                }
                break;
            case R.id.tv_people:
                memberFragment.show(getSupportFragmentManager(), "member");
                break;
            case R.id.tv_invite:
                showInviteDialog();
                break;
            case R.id.tv_exit:
                showExitDialog();
                break;
            case R.id.tv_share_doc:
                // Only a signed-in member may share a document.
                if (!loggedIn) {
                    ToastUtils.showToastText(getString(R.string.not_login));
                    return;
                }
                if (shareDocFragment == null) {
                    shareDocFragment = new ShareDocFragment();
                }
                shareDocFragment.showWithListener(getSupportFragmentManager(), "doc", new PairResultListener() {
                    @Override
                    public void onResult(String pubMeetId, String fileId) {
                        shareDoc(fileId);
                    }
                });
                break;
            case R.id.tv_boarding:
                // Any press stops the blinking. Then an existing board dialog is shown again
                // first, otherwise a received share opens as a viewer board, otherwise a toast
                // says no board is open.
                stopBlink();
                if (boardFragment != null && boardFragment.getDialog() != null) {
                    boardFragment.getDialog().show();
                } else if (boardRoom != null) {
                    showBoard(boardImages, false, boardRoom);
                } else {
                    ToastUtils.showToastText(getString(R.string.no_open_board));
                }
                break;
        }
    }
}
