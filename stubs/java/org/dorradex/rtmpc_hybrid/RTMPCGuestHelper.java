/*
 * Stand-in for the RTC SDK (not served by any registry): the callbacks the SDK gives a line
 * room guest.
 */
package org.dorradex.rtmpc_hybrid;

public interface RTMPCGuestHelper {
    void OnRTCLiveStart();

    void OnRTCLiveStop();

    void OnRTCLineLeave(int code, String reason);

    void OnRTCMemberNotify(String userId, String userName, int memberCount);

    void OnRTCUserMessage(String uid, String uname, String message, String value);

    void OnRTCUserBarrage(String uid, String uname, String message, String value);

    void OnRTCUserShareOpen(int type, String userId, String userName, String url);

    void OnRTCUserShareClose();

    void OnRTCApplyLineResult(int code);

    void OnRTCJoinLineResult(int code, String reason);

    void OnRTCHangupLine();

    void OnRTCOpenAudioLine(String userId, String userName, String userUrl);

    void OnRTCAVStatus(String identify, boolean enableAudio, boolean enableVideo);

    void OnRTCCloseAudioLine(String userId, String reason);

    void OnRTCOpenVideoRender(String identify, String userName, String url, String reason);

    void OnRTCCloseVideoRender(String identify, String url, String reason);

    void OnRTCAudioActive(String userid, String url, int volume);

    void OnRtmplayerStart();

    void OnRtmplayerOK();

    void OnRtmplayerLoading(int times);

    void OnRtmplayerStatus(int cache, int speed);

    void OnRtmplayerClosed(int reason);

    void OnRtmpAudioLevel(String identify, String reason, int volume);
}
