/*
 * Stand-in for the RTC SDK's line room host (not served by any registry). The line's host is
 * another program (the web page); this kit plays it in RTMPCGuestKit's in-process line room of the
 * same meeting id. The guests' applications to speak, cancels, video, audio/video state and
 * messages reach its event; its answers to an application (0 accepted, 601 refused), hang-ups,
 * screen share, messages and leaving reach the guests, on the main thread.
 */
package org.dorradex.rtmpc_hybrid;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class RTMPCHosterKit {
    static final Map<String, RTMPCHosterKit> HOSTS = new HashMap<>();

    final RTMPCHosterHelper event;
    private String roomId;
    private String userId;

    public RTMPCHosterKit(RTMPCHosterHelper event) {
        this.event = event;
    }

    public void joinRTCLine(String meetId, String userId) {
        this.roomId = meetId;
        this.userId = userId;
        HOSTS.put(meetId, this);
    }

    /** Tells the guest with that id, or every guest of the room when it is null. */
    private void tell(String guestId, final Consumer<RTMPCGuestKit> call) {
        for (final RTMPCGuestKit guest : RTMPCGuestKit.room(roomId)) {
            if (guestId == null || guestId.equals(guest.userId)) {
                RTMPCGuestKit.MAIN.post(() -> call.accept(guest));
            }
        }
    }

    /** Answers a guest's application: 0 lets it speak, 601 refuses it. */
    private void answer(String guestId, final int code) {
        tell(guestId, guest -> {
            guest.applying = false;
            guest.event.OnRTCApplyLineResult(code);
        });
    }

    public void acceptRTCLine(String guestId) {
        answer(guestId, 0);
    }

    public void rejectRTCLine(String guestId) {
        answer(guestId, 601);
    }

    public void hangupRTCLine(String guestId) {
        tell(guestId, guest -> guest.event.OnRTCHangupLine());
    }

    public void openUserShare(final int type, final String publishId) {
        tell(null, guest -> guest.event.OnRTCUserShareOpen(type, publishId, userId, userId));
    }

    public void closeUserShare() {
        tell(null, guest -> guest.event.OnRTCUserShareClose());
    }

    public void sendUserMessage(final String name, final String header, final String content) {
        tell(null, guest -> guest.event.OnRTCUserMessage(userId, name, header, content));
    }

    /** Leaves the line room: the guests are told the host has left. */
    public void clear() {
        HOSTS.remove(roomId);
        tell(null, guest -> guest.event.OnRTCLineLeave(0, ""));
    }
}
