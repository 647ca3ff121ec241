/*
 * Shows the chat dialog for a meeting or live session, and stores and sends its messages. initView
 * builds the list adapter and reads the login state. It then takes the kit, nickname and listener
 * slot from whichever host activity it finds, and loads the first page of history from the server.
 * Sending posts the typed text to the server first, and only after a 200 reply relays it through
 * the kit, stamped with the server time, and appends it locally. Incoming messages reach the list
 * through onMessage. Non-200 codes from either request are broadcast with the action
 * "ErrorCodeReceiver".
 */
package org.dorradex.Teameeting.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.gyf.barlibrary.ImmersionBar;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.TeamApplication;
import org.dorradex.Teameeting.net.http.GsonRequest;
import org.dorradex.Teameeting.net.http.RequestManager;
import org.dorradex.Teameeting.net.http.ResultCallback;
import org.dorradex.Teameeting.bean.ChatBean;
import org.dorradex.Teameeting.bean.ServerMessageBean;
import org.dorradex.Teameeting.bean.UserBean;
import org.dorradex.Teameeting.tools.ChatMessageListener;
import org.dorradex.Teameeting.tools.PreferenceStore;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.tools.UserInfoManager;
import org.dorradex.Teameeting.view.adapter.ChatListAdapter;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.meet_kit.RTMeetKit;
import org.dorradex.rtmpc_hybrid.RTMPCGuestKit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import text.encoding.codec.TextCodec;

/**
 * 用于聊天消息储存,发送
 */

public class ChatFragment extends BaseDialogFragment implements ChatMessageListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.send)
    TextView send;

    /**
     * Created in initView; the request callbacks and onMessage all write to it.
     */
    ChatListAdapter chatAdapter;
    /**
     * At most one of meetKit and guestKit is set, chosen by the host activity type; if neither kit
     * is set, messages are stored on the server but not relayed.
     */
    RTMeetKit meetKit;
    RTMPCGuestKit guestKit;
    /**
     * Loaded only when isLogin is true; every read is guarded by the same isLogin test, which
     * falls back to the local user id and an empty icon.
     */
    UserBean userBean;
    /**
     * Read by both history loading and sending, so setMeetingId has to run before the view is
     * created; otherwise the empty default is sent.
     */
    private String meetingId = "";
    private String nickName = "";
    private boolean isLogin = false;


    /**
     * Builds the payload that is relayed through the kit: mType 0 marks a chat message, mTime is
     * the server's currenttime value, and the text is encoded with TextCodec. If a put fails, the
     * exception is printed and the partly filled object is still returned.
     */
    private String buildChatMessage(String str, long timetamp) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mType", 0);
            jsonObject.put("mTime", timetamp);
            jsonObject.put("mContent", TextCodec.encode(str));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
    /**
     * Requests page 1 with at most 20 messages, using request code 0x01; the result replaces the
     * adapter contents.
     */
    private void loadHistoryMessages() {
        GsonRequest<ServerMessageBean> request = new GsonRequest<>("https://restful.api.conference.example:8899/conference/api/v1/meetings/get_meeting_msg_list", RequestMethod.POST, ServerMessageBean.class);
        request.add("meetingid", meetingId);
        request.add("page_num", 1);
        request.add("page_size", 20);
        RequestManager.getInstance().addRequest(0x01, request, new ResultCallback<ServerMessageBean>() {
            @Override
            public void onSucceed(int what, Response<ServerMessageBean> response) {
                List<ChatBean> chatBeen = new ArrayList<>();
                ServerMessageBean messageBean = response.get();
                if (messageBean.getCode() == 200) {
                    // An empty list leaves the adapter untouched.
                    if (messageBean.getMessagelist().size() > 0) {
                        for (int i = 0; i < messageBean.getMessagelist().size(); i++) {
                            ServerMessageBean.MessagelistBean messagelistBean = messageBean.getMessagelist().get(i);
                            // If decoding throws for any reason, the catch adds the stored content
                            // undecoded. A message counts as the user's own when its sender id
                            // equals the profile id (logged in) or the local id. Create time is in
                            // seconds, so 1500 becomes 1500000 ms.
                            try {
                                chatBeen.add(new ChatBean(messagelistBean.getT_msg_userid(), TextCodec.decode(messagelistBean.getT_msg_content()), messagelistBean.getT_msg_u_icon(), messagelistBean.getT_msg_userid().equals(isLogin ? userBean.getUserinfo().getUserid() : TeamApplication.getLocalUserId()), messagelistBean.getT_msg_create_at() * 1000L, messagelistBean.getT_msg_u_name()));
                            } catch (Exception e) {
                                chatBeen.add(new ChatBean(messagelistBean.getT_msg_userid(), messagelistBean.getT_msg_content(), messagelistBean.getT_msg_u_icon(), messagelistBean.getT_msg_userid().equals(isLogin ? userBean.getUserinfo().getUserid() : TeamApplication.getLocalUserId()), messagelistBean.getT_msg_create_at() * 1000L, messagelistBean.getT_msg_u_name()));
                            }
                        }
                        chatAdapter.setNewData(chatBeen);
                        // Scrolls to the last item so the newest message is visible.
                        if (chatAdapter != null && chatAdapter.getData().size() > 0) {
                            if (recyclerView != null)
                                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    }


                } else {
                    // Lets another component handle the server error code; the chat list is left
                    // unchanged.
                    Intent intent = new Intent();
                    intent.setAction("ErrorCodeReceiver");
                    intent.putExtra("code", messageBean.getCode());
                    getActivity().sendBroadcast(intent);

                }


            }

            // Network failure is ignored; the list stays empty or as it was.
            @Override
            public void onFailed(int what, Response<ServerMessageBean> response) {
            }
        });
    }

    /**
     * Disables send until either callback re-enables it, so repeated taps don't post the same text
     * twice; the text is captured now for the relay and the local echo.
     */
    private void sendMessage() {
        send.setClickable(false);
        final String content = etContent.getText().toString();
        StringRequest request = new StringRequest("https://restful.api.conference.example:8899/conference/api/v1/meetings/batch_insert_meeting_message", RequestMethod.POST);
        // buildMessageArray reads the field again during this same call, so the posted text equals
        // content.
        request.add("msg_array", buildMessageArray());
        RequestManager.getInstance().addRequest(0x00, request, new ResultCallback<String>() {
            @Override
            public void onSucceed(int what, Response<String> response) {
                // The view may already be unbound when the reply arrives, so send is null-checked.
                if (send != null)
                    send.setClickable(true);
                try {
                    JSONObject jsonObject = new JSONObject(response.get());
                    int code = jsonObject.getInt("code");
                    if (code == 200) {
                        // The server's time is used for both the relay and the local entry, so
                        // every party sees the same stamp.
                        long timestamp = jsonObject.getLong("currenttime");
                        // The relay happens only after the server accepted the message. The guest
                        // kit takes an extra leading 0 argument.
                        if (getActivity() instanceof MeetingActivity) {//会议
                            if (meetKit != null)
                                meetKit.sendUserMessage(nickName, isLogin?userBean.getUserinfo().getU_icon():"", buildChatMessage(content, timestamp));
                        } else if (getActivity() instanceof LianMaiActivity) {//直播
                            if (guestKit != null)
                                guestKit.sendUserMessage(0, nickName, isLogin?userBean.getUserinfo().getU_icon():"", buildChatMessage(content, timestamp));
                        }
                        // The text is the one sent to the server, whatever the field holds now;
                        // the field is cleared only if it still holds that text. Server seconds
                        // times 1000 give the local timestamp in ms.
                        chatAdapter.addData(new ChatBean(isLogin ? userBean.getUserinfo().getUserid() : TeamApplication.getLocalUserId(), content, isLogin?userBean.getUserinfo().getU_icon():"", true, timestamp * 1000, nickName));
                        if (etContent != null && content.equals(etContent.getText().toString()))
                            etContent.setText("");
                        if (chatAdapter != null && chatAdapter.getData().size() > 0) {
                            if (recyclerView != null)
                                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setAction("ErrorCodeReceiver");
                        intent.putExtra("code", code);
                        getActivity().sendBroadcast(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int what, Response<String> response) {
                // On failure, only the button is re-enabled; the text stays in the field for a
                // retry.
                if (send != null)
                    send.setClickable(true);
            }
        });

    }

    /**
     * Returns a one-element JSON array string holding the meeting id, the sender id and icon
     * (empty when not logged in), the encoded field text and the nickname.
     */
    private String buildMessageArray() {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("meetingid", meetingId);
            jsonObject.put("msg_userid", isLogin ? userBean.getUserinfo().getUserid() : TeamApplication.getLocalUserId());
            jsonObject.put("msg_u_icon",isLogin?userBean.getUserinfo().getU_icon():"" );
            jsonObject.put("msg_content", TextCodec.encode(etContent.getText().toString()));
            jsonObject.put("msg_u_name", nickName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(jsonObject);
        return jsonArray.toString();

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    /**
     * Shows this dialog under the tag "chat".
     */
    public void showChat(FragmentManager manager) {
        this.show(manager, "chat");
    }

    /**
     * The adapter must exist before loadHistoryMessages and any incoming onMessage call use
     * it.
     */
    @Override
    protected void initView(View view, Bundle bundle) {
        tvTitle.setText(R.string.chat);
        chatAdapter = new ChatListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(chatAdapter);


        // The login flag decides which identity every later message uses.
        isLogin = PreferenceStore.getBoolean("isLogin");
        if (isLogin) {
            userBean = UserInfoManager.getInstance().getUserInfo();
        }

        // Registering as listener routes the activity's incoming chat to onMessage.
        if (getActivity() instanceof MeetingActivity) {//会议
            MeetingActivity meetingActivity = (MeetingActivity) getActivity();
            meetKit = meetingActivity.getMeetKit();
            nickName = meetingActivity.getNickName();
            meetingActivity.setChatMessageListener(this);
        } else if (getActivity() instanceof LianMaiActivity) {//直播
            LianMaiActivity lianMaiActivity = (LianMaiActivity) getActivity();
            guestKit = lianMaiActivity.getGuestKit();
            nickName = lianMaiActivity.getNickName();
            lianMaiActivity.setChatMessageListener(this);
        }
        // Runs last, because its callback compares sender ids with the identity set above.
        loadHistoryMessages();


    }


    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    @Override
    public void onMessage(ChatBean bean) {
        // Appends at the end and scrolls to it; this is called from the host activity once
        // initView has registered the fragment.
        chatAdapter.addData(bean);
        if (chatAdapter != null && chatAdapter.getData().size() > 0) {
            if (recyclerView != null)
                recyclerView.smoothScrollToPosition(chatAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keyboard handling is enabled here so the bar layout reacts when the input field raises
        // the soft keyboard.
        immersionBar = ImmersionBar.with(this, getDialog())
                .statusBarColor(R.color.baise)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }


    @OnClick({R.id.tv_left, R.id.send})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                // Hides rather than dismisses, so the fragment stays registered as the listener
                // and keeps collecting messages while closed.
                if (getDialog() != null)
                    getDialog().hide();
                break;
            case R.id.send:
                // Only a truly empty field is refused; whitespace-only text is sent.
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showToastText(getString(R.string.message_can_not_empty));
                } else
                    sendMessage();
                break;
        }
    }
}
