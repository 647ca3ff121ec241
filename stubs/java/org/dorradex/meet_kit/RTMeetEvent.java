/*
 * Stand-in for the RTC SDK's meeting kit (not served by any registry): the callbacks the SDK gives
 * a meeting member.
 */
package org.dorradex.meet_kit;

public interface RTMeetEvent {
    void OnRTCJoinMeetOK(String meetId);

    void OnRTCOpenVideoRender(String peerId, String publishId, String userId, String userData);

    void OnRTCCloseVideoRender(String peerId, String publishId, String userId);

    void OnRTCAVStatus(String peerId, boolean audioEnabled, boolean videoEnabled);

    void OnRTCUserMessage(String userId, String userName, String header, String content);

    void OnRTCAudioActive(String peerId, String userId, int time);

    void OnRTCNetworkStatus(String peerId, String userId, int netSpeed);

    void OnRTCOpenScreenRender(String peerId, String publishId, String userId);

    void OnRTCCloseScreenRender(String peerId, String publishId, String userId);
}
