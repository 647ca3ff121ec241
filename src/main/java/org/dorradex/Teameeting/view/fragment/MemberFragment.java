/*
 * Lists the room's members in a pull-to-refresh list, and sends audio, video and removal commands
 * for them. Under a meeting activity, the rows are copied from the activity's member list. Under a
 * live activity, they are fetched with RTMPCHttpKit.getLiveMemberList, using the ids given to
 * setMeetingInfo. Commands are JSON strings: mType 1 for audio or video control, 2 for removal.
 * Audio and video commands go only through meetKit, while removal uses meetKit or guestKit
 * depending on the activity. Pulling to refresh repeats the same per-activity load.
 */
package org.dorradex.Teameeting.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

import org.dorradex.Teameeting.R;
import org.dorradex.Teameeting.bean.MemberBean;
import org.dorradex.Teameeting.tools.ToastUtils;
import org.dorradex.Teameeting.view.adapter.MemberListAdapter;
import org.dorradex.Teameeting.view.activity.LianMaiActivity;
import org.dorradex.Teameeting.view.activity.MeetingActivity;
import org.dorradex.meet_kit.RTMeetKit;
import org.dorradex.rtmpc_hybrid.RTMPCGuestKit;
import org.dorradex.rtmpc_hybrid.RTMPCHttpKit;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入房间成员管理
 */

public class MemberFragment extends BaseDialogFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemChildClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;



    MemberListAdapter memberAdapter;
    /**
     * At most one kit is set in initView, depending on the host activity.
     */
    private RTMeetKit meetKit;
    private RTMPCGuestKit guestKit;
    private int position = -1;
    /**
     * meetingId, serverId, roomId and hostId must all be non-empty, through setMeetingInfo,
     * before loadMembers sends a request.
     */
    private String meetingId = "";
    private String serverId = "";
    private String roomId = "";
    private String hostId = "";
    /**
     * The current user's id: it marks the user's own row and, compared with hostId, decides host
     * rights for every fetched row.
     */
    private String selfId = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_member;
    }

    /**
     * Callers pass ctlType 0 for audio and 1 for video, and act 1 for on and 0 for off. For
     * example, (1, 0, "u7") yields mType 1, type 1, state 0, userid "u7". A failed put is printed
     * and the partial object is returned.
     */
    public String buildControlMessage( int ctlType, int act, String targetId ){
        JSONObject ctrl = new JSONObject();
        try{
            ctrl.put("mType", 1);
            ctrl.put("type", ctlType);
            ctrl.put("state", act);
            ctrl.put("userid", targetId);
        } catch( JSONException e ) {
            e.printStackTrace();
        }
        return ctrl.toString();

    }
    /**
     * The result holds only mType 2 and the target user id.
     */
    public String buildExitMessage(int exitType, String targetId ) {
        JSONObject ctrl = new JSONObject();
        try{
            ctrl.put("mType", 2);
            ctrl.put("userid", targetId);
        } catch( JSONException e ) {
            e.printStackTrace();
        }
        return ctrl.toString();
    }


    /**
     * Builds the adapter first and routes row button clicks to onItemChildClick; under any other
     * activity type, the list stays empty.
     */
    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tvTitle.setText(R.string.join_meet_people);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        memberAdapter = new MemberListAdapter();
        recyclerView.setAdapter(memberAdapter);
        swipeRefreshLayout.setOnRefreshListener(this);

        memberAdapter.setOnItemChildClickListener(this);



        if(getActivity()!=null){
            if(getActivity() instanceof MeetingActivity){
                MeetingActivity activity= (MeetingActivity) getActivity();
                // Meeting rows come straight from the activity, with no request; meetKit is needed
                // for the control messages.
                memberAdapter.setNewData(activity.getMemberList());
                meetKit=activity.getMeetKit();
            }else if(getActivity() instanceof LianMaiActivity){
                LianMaiActivity activity = (LianMaiActivity) getActivity();
                guestKit=activity.getGuestKit();
                // This needs setMeetingInfo to have run already; otherwise loadMembers only stops
                // the spinner.
                loadMembers();
            }
        }


    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()){
            case  R.id.ib_audio:
                // The check reads the clicked row's host flag, which for fetched rows reflects
                // whether the current user is host.
                if(!memberAdapter.getItem(position).isHost()){
                    ToastUtils.showToastText(getString(R.string.no_permission));
                    break;
                }
                // The local flag flips first and the row is redrawn at the end; the command is
                // sent only when meetKit is set, with "android" as the sender name and an empty
                // icon.
                if(memberAdapter.getItem(position).isOpenAudio()){//是true当前开启 按下则关闭
                    memberAdapter.getItem(position).setOpenAudio(false);

                        if (null != meetKit) {
                            meetKit.sendUserMessage("android", "", buildControlMessage(0, 0, memberAdapter.getItem(position).getId()));
                        }

                }else {//是false 未开启 按下则开启
                    memberAdapter.getItem(position).setOpenAudio(true);
                    if (null != meetKit) {
                        meetKit.sendUserMessage("android", "", buildControlMessage(0, 1, memberAdapter.getItem(position).getId()));
                    }
                }
                memberAdapter.notifyItemChanged(position);
                break;
            case  R.id.ib_exit:
                // Removal checks no host flag. In a meeting, the row stays until the member list
                // is refreshed; in a live session, the row is removed at once after the message is
                // sent.
                if (getActivity() instanceof MeetingActivity){
                    if(null!=meetKit){
                        meetKit.sendUserMessage("android","",buildExitMessage(2, memberAdapter.getItem(position).getId()));
                    }

                }else if (getActivity() instanceof LianMaiActivity){
                    if(null!=guestKit){
                        guestKit.sendUserMessage(0,"android","",buildExitMessage(2, memberAdapter.getItem(position).getId()));
                    }
                    memberAdapter.remove(position);
                }
                break;
            case  R.id.ib_video:
                if(!memberAdapter.getItem(position).isHost()){
                    ToastUtils.showToastText(getString(R.string.no_permission));
                    break;
                }
                // Same toggle as audio, with control type 1.
                if(memberAdapter.getItem(position).isOpenVideo()){//是true当前开启 按下则关闭
                    memberAdapter.getItem(position).setOpenVideo(false);

                    if(null!=meetKit){
                        meetKit.sendUserMessage("android","",buildControlMessage(1, 0, memberAdapter.getItem(position).getId()));
                    }

                }else {//是false 未开启 按下则开启
                    memberAdapter.getItem(position).setOpenVideo(true);

                    if(null!=meetKit){
                        meetKit.sendUserMessage("android","",buildControlMessage(1, 1, memberAdapter.getItem(position).getId()));
                    }
                }
                memberAdapter.notifyItemChanged(position);
                break;
        }

    }

    /**
     * The parameter order differs from the assignment order: call it as (meetingId, selfId,
     * serverId, roomId, hostId).
     */
    public void setMeetingInfo(String meetingId, String selfId, String serverId, String roomId, String hostId) {
        this.meetingId = meetingId;
        this.roomId = roomId;
        this.serverId = serverId;
        this.hostId = hostId;
        this.selfId = selfId;

    }

    /**
     * In a meeting, the spinner stops at once because reloading from the activity's list is
     * synchronous; in a live session, the fetch callbacks stop it.
     */
    public void refreshMembers() {
        if(getActivity() instanceof MeetingActivity) {

            if (null != swipeRefreshLayout) {
                swipeRefreshLayout.setRefreshing(false);
            }
            MeetingActivity activity = (MeetingActivity) getActivity();
            memberAdapter.setNewData(activity.getMemberList());

        }else if (getActivity() instanceof LianMaiActivity){
            loadMembers();
        }

    }
    public void loadMembers() {

            // If any of the four ids is empty, no request is made and the spinner is stopped.
            if (TextUtils.isEmpty(meetingId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(hostId)) {
                swipeRefreshLayout.setRefreshing(false);
            } else {
                RTMPCHttpKit.getLiveMemberList(getActivity(), meetingId, serverId, roomId, "0", new RTMPCHttpKit.RTMPCHttpCallback() {
                    @Override
                    public void OnRTMPCHttpOK(String s) {
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        List<MemberBean> dataList = new ArrayList<>();
                        Log.d("RTMPC", "人员列表"+s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONArray jsonArray = jsonObject.getJSONArray("UserData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                {
                                    // Each element is re-parsed from its string form, so both
                                    // object entries and JSON-string entries are read; empty
                                    // entries and entries without nickName are skipped.
                                    if(jsonArray.get(i).toString().isEmpty()){
                                        continue;
                                    }
                                    JSONObject mebmerJObject = new JSONObject(jsonArray.get(i).toString());
                                    if(mebmerJObject.isNull("nickName"))
                                        continue;
                                    MemberBean memberBean = new MemberBean();
                                    memberBean.setName(mebmerJObject.getString("nickName"));
                                    // Missing or null optional fields leave the bean's defaults in
                                    // place.
                                    if(!mebmerJObject.isNull( "devType"))
                                        memberBean.setdType(mebmerJObject.getInt( "devType"));
                                    if(!mebmerJObject.isNull( "userId"))
                                        memberBean.setId(mebmerJObject.getString( "userId"));
                                    // A row is marked as self when its userId equals selfId.
                                    if(!mebmerJObject.isNull( "userId"))
                                        memberBean.setSelf(selfId.equals(mebmerJObject.getString( "userId")));
                                    memberBean.setMeeting(false);
                                    if(!mebmerJObject.isNull("headUrl"))
                                        memberBean.setIcon(mebmerJObject.getString("headUrl"));
                                    // Every row gets the same host value: whether the current user
                                    // is the host, not whether this member is.
                                    memberBean.setHost(selfId.equals(hostId));
                                    dataList.add(memberBean);

                                }
                            }
                            // This replaces the list; if parsing throws part way, the rows
                            // gathered so far are dropped and an error toast is shown.
                            memberAdapter.setNewData(dataList);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(R.string.get_list_error);
                        }

                    }

                    @Override
                    public void OnRTMPCHttpFailed(int i) {
                        // The toast is shown only while the layout is still bound.
                        if (null != swipeRefreshLayout) {
                            swipeRefreshLayout.setRefreshing(false);
                            ToastUtils.showToastText(getString(R.string.get_list_error));
                        }
                    }
                });



        }
    }

    @Override
    public void onRefresh() {
        refreshMembers();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Same status bar setup as the chat dialog, without keyboard handling.
        immersionBar = ImmersionBar.with(this, getDialog())
                .statusBarColor(R.color.baise)
                .fitsSystemWindows(true)
                .statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * Only tv_left is handled, and it dismisses the dialog; tv_right clicks reach this method and
     * do nothing.
     */
    @OnClick({R.id.tv_left, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_left:
                dismiss();
                break;
        }
    }
}
