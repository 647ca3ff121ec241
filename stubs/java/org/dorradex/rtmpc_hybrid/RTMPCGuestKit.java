/*
 * Stand-in for the RTC SDK's line room guest (not served by any registry). There is one in-process
 * line room per meeting id: joining always succeeds, and each guest's messages, video open and
 * close, and audio/video state reach the other guests of the room and its host (RTMPCHosterKit)
 * through their events, on the main thread. An application to speak, and its cancel (a hang-up
 * while applying), reach the host, whose answer comes back as OnRTCApplyLineResult.
 */
package org.dorradex.rtmpc_hybrid;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class RTMPCGuestKit {
    static final String SERVER_ID = "rtmpc-stand-in";
    static final Map<String, List<RTMPCGuestKit>> ROOMS = new HashMap<>();
    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final RTMPCGuestHelper event;
    private final RTMPCGuestVideoOption option;
    private String roomId;
    String userId;
    String userData;
    private String pullUrl;
    private boolean publishing;
    boolean applying;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;

    public RTMPCGuestKit(RTMPCGuestHelper event, RTMPCGuestVideoOption option) {
        this.event = event;
        this.option = option;
    }

    /** A copy of the line room's guests. */
    static List<RTMPCGuestKit> room(String roomId) {
        List<RTMPCGuestKit> room = ROOMS.get(roomId);
        return room == null ? new ArrayList<RTMPCGuestKit>() : new ArrayList<>(room);
    }

    private void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Tells the line's host, if one is in the room. */
    private void tellHost(final Consumer<RTMPCHosterHelper> call) {
        final RTMPCHosterKit host = RTMPCHosterKit.HOSTS.get(roomId);
        if (host != null) {
            post(() -> call.accept(host.event));
        }
    }

    /** Plays the live stream into the renderer. */
    public void startRtmpPlay(String url, long renderPointer) {
        pullUrl = url;
        post(event::OnRtmplayerStart);
        post(event::OnRtmplayerOK);
    }

    public void stopRtmpPlay() {
        if (pullUrl != null) {
            pullUrl = null;
            post(() -> event.OnRtmplayerClosed(0));
        }
    }

    public void joinRTCLine(String meetId, String userId, String userData) {
        this.roomId = meetId;
        this.userId = userId;
        this.userData = userData;
        List<RTMPCGuestKit> room = ROOMS.get(meetId);
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(meetId, room);
        }
        room.add(this);
        post(() -> event.OnRTCJoinLineResult(0, ""));
        notifyMembers();
    }

    private void notifyMembers() {
        final List<RTMPCGuestKit> room = room(roomId);
        for (final RTMPCGuestKit member : room) {
            post(() -> member.event.OnRTCMemberNotify(SERVER_ID, roomId, room.size()));
        }
    }

    /** Asks the host to let this guest speak; the host's answer arrives as OnRTCApplyLineResult. */
    public void applyRTCLine() {
        applying = true;
        tellHost(host -> host.OnRTCApplyToLine(userId, userId, userData));
    }

    /** Publishes this guest's camera into the line; the other guests and the host get its video. */
    public void setLocalVideoCapturer(long renderPointer) {
        publishing = true;
        tellHost(host -> host.OnRTCOpenVideoRender(userId, userId, userId, userData));
        for (final RTMPCGuestKit member : room(roomId)) {
            if (member != this) {
                post(() -> member.event.OnRTCOpenVideoRender(userId, userId, userId, userData));
            }
        }
    }

    public void setRTCVideoRender(String publishId, long renderPointer) {
    }

    /** Stops speaking (the others lose this guest's video) or applying (the host is told of the cancel). */
    public void hangupRTCLine() {
        if (applying) {
            applying = false;
            tellHost(host -> host.OnRTCCancelLine(0, userId));
        }
        if (publishing) {
            publishing = false;
            tellHost(host -> host.OnRTCCloseVideoRender(userId, userId, userId));
            for (final RTMPCGuestKit member : room(roomId)) {
                if (member != this) {
                    post(() -> member.event.OnRTCCloseVideoRender(userId, userId, userId));
                }
            }
        }
    }

    public void setLocalAudioEnable(boolean enable) {
        audioEnabled = enable;
        sendAVStatus();
    }

    public void setLocalVideoEnable(boolean enable) {
        videoEnabled = enable;
        sendAVStatus();
    }

    private void sendAVStatus() {
        final boolean audio = audioEnabled;
        final boolean video = videoEnabled;
        tellHost(host -> host.OnRTCAVStatus(userId, audio, video));
        for (final RTMPCGuestKit member : room(roomId)) {
            if (member != this) {
                post(() -> member.event.OnRTCAVStatus(userId, audio, video));
            }
        }
    }

    public void switchCamera() {
        option.front = !option.front;
    }

    /** Type 0 is a message, 1 a barrage; the other guests and the host get it with this guest's id. */
    public void sendUserMessage(final int type, final String name, final String header, final String content) {
        tellHost(host -> {
            if (type == 1) {
                host.OnRTCUserBarrage(userId, name, header, content);
            } else {
                host.OnRTCUserMessage(userId, name, header, content);
            }
        });
        for (final RTMPCGuestKit member : room(roomId)) {
            if (member != this) {
                post(() -> {
                    if (type == 1) {
                        member.event.OnRTCUserBarrage(userId, name, header, content);
                    } else {
                        member.event.OnRTCUserMessage(userId, name, header, content);
                    }
                });
            }
        }
    }

    /** Leaves the line room and releases the kit. */
    public void clear() {
        hangupRTCLine();
        List<RTMPCGuestKit> room = ROOMS.get(roomId);
        if (room != null && room.remove(this)) {
            notifyMembers();
        }
        pullUrl = null;
    }
}
