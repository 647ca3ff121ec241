/*
 * Stand-in for the RTC SDK's meeting kit (not served by any registry). There is one in-process
 * meeting room per meeting id: joining always succeeds; each member that joins or leaves, turns
 * its audio or video on or off, sends a message, or reports its audio activity, its net speed or
 * its screen share opening and closing (no media flows here, so a member's kit reports these
 * itself) is told to the other members of the room through their events, on the main thread; a
 * member who joins is told of each other member's video, audio/video state and open screen share;
 * a member who leaves with its share open closes the share for the others before its video. A
 * kit that has left the room (clear) is told nothing more. A member's peer and publish ids are its
 * user id; its screen's publish id is its user id with "_screen". A test makes a second member
 * join by making a second kit with its own event.
 */
package org.dorradex.meet_kit;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RTMeetKit {
    private static final Map<String, List<RTMeetKit>> ROOMS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final RTMeetEvent event;
    private String meetId;
    private String userId;
    private String userData;
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean frontCamera = true;
    private boolean screenEnabled;

    public RTMeetKit(RTMeetEvent event) {
        this.event = event;
    }

    private List<RTMeetKit> others() {
        List<RTMeetKit> others = new ArrayList<>();
        List<RTMeetKit> room = ROOMS.get(meetId);
        if (room != null) {
            for (RTMeetKit member : room) {
                if (member != this) {
                    others.add(member);
                }
            }
        }
        return others;
    }

    /** Tells this member on the main thread, unless it has left the room by then. */
    private void post(final Runnable runnable) {
        MAIN.post(() -> {
            List<RTMeetKit> room = ROOMS.get(meetId);
            if (room != null && room.contains(this)) {
                runnable.run();
            }
        });
    }

    /** The preview of this member's camera goes to the renderer. */
    public void setLocalVideoCapturer(long renderPointer) {
    }

    public void joinRTC(String meetId, String userId, String userData) {
        this.meetId = meetId;
        this.userId = userId;
        this.userData = userData;
        List<RTMeetKit> others = others();
        List<RTMeetKit> room = ROOMS.get(meetId);
        if (room == null) {
            room = new ArrayList<>();
            ROOMS.put(meetId, room);
        }
        room.add(this);
        post(() -> event.OnRTCJoinMeetOK(meetId));
        for (RTMeetKit member : others) {
            member.tellJoined(this);
            tellJoined(member);
        }
    }

    /** Tells this member that another joined, with its state. */
    private void tellJoined(RTMeetKit member) {
        final String id = member.userId;
        final String data = member.userData;
        final boolean audio = member.audioEnabled;
        final boolean video = member.videoEnabled;
        post(() -> event.OnRTCOpenVideoRender(id, id, id, data));
        if (!audio || !video) {
            post(() -> event.OnRTCAVStatus(id, audio, video));
        }
        if (member.screenEnabled) {
            post(() -> event.OnRTCOpenScreenRender(id, id + "_screen", id));
        }
    }

    /** Shows the video of the member with this publish id in the renderer. */
    public void setRTCVideoRender(String publishId, long renderPointer) {
    }

    public void setLocalAudioEnable(boolean enable) {
        audioEnabled = enable;
        sendAVStatus();
    }

    public void setLocalVideoEnable(boolean enable) {
        videoEnabled = enable;
        sendAVStatus();
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    private void sendAVStatus() {
        final boolean audio = audioEnabled;
        final boolean video = videoEnabled;
        for (final RTMeetKit member : others()) {
            member.post(() -> member.event.OnRTCAVStatus(userId, audio, video));
        }
    }

    public boolean isFrontCamera() {
        return frontCamera;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public void sendUserMessage(final String name, final String header, final String content) {
        for (final RTMeetKit member : others()) {
            member.post(() -> member.event.OnRTCUserMessage(userId, name, header, content));
        }
    }

    /** This member speaks for time ms (the SDK hears it; here the member reports it). */
    public void reportAudioActive(final int time) {
        for (final RTMeetKit member : others()) {
            member.post(() -> member.event.OnRTCAudioActive(userId, userId, time));
        }
    }

    /** This member's net speed in bytes per second (the SDK measures it; here the member reports it). */
    public void reportNetworkStatus(final int netSpeed) {
        for (final RTMeetKit member : others()) {
            member.post(() -> member.event.OnRTCNetworkStatus(userId, userId, netSpeed));
        }
    }

    /** Opens or closes this member's screen share, a second video of this member. */
    public void setLocalScreenEnable(final boolean enable) {
        screenEnabled = enable;
        final String publishId = userId + "_screen";
        for (final RTMeetKit member : others()) {
            member.post(() -> {
                if (enable) {
                    member.event.OnRTCOpenScreenRender(userId, publishId, userId);
                } else {
                    member.event.OnRTCCloseScreenRender(userId, publishId, userId);
                }
            });
        }
    }

    /** Leaves the room and releases the kit. */
    public void clear() {
        List<RTMeetKit> room = ROOMS.get(meetId);
        if (room != null && room.remove(this)) {
            if (screenEnabled) {
                setLocalScreenEnable(false);
            }
            for (final RTMeetKit member : others()) {
                member.post(() -> member.event.OnRTCCloseVideoRender(userId, userId, userId));
            }
        }
    }
}
