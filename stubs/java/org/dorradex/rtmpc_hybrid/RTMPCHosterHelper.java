/*
 * Stand-in for the RTC SDK (not served by any registry): the callbacks the SDK gives a line
 * room host.
 */
package org.dorradex.rtmpc_hybrid;

public interface RTMPCHosterHelper {
    void OnRTCMemberNotify(String userId, String userName, int memberCount);

    void OnRTCUserMessage(String uid, String uname, String message, String value);

    void OnRTCUserBarrage(String uid, String uname, String message, String value);

    void OnRTCApplyToLine(String userId, String userName, String userUrl);

    void OnRTCCancelLine(int code, String reason);

    void OnRTCAudioActive(String userId, String avatarUrl, int volume);

    void OnRTCOpenLineResult(int code, String reason);

    void OnRTCOpenAudioLine(String userId, String userName, String userUrl);

    void OnRTCCloseAudioLine(String userId, String reason);

    void OnRTCAVStatus(String identify, boolean enableAudio, boolean enableVideo);

    void OnRTCOpenVideoRender(String userId, String userName, String userUrl, String reason);

    void OnRTCCloseVideoRender(String userId, String userName, String reason);

    void OnRTCLineClosed(int code, String reason);

    void OnRTCLanScreenFound(String userId, String rtmpUrl, String reason);

    void OnRTCLanScreenClosed(String reason);

    void OnRtmpStreamOK();

    void OnRtmpStreamReconnecting(int times);

    void OnRtmpStreamStatus(int audioSpeed, int videoSpeed);

    void OnRtmpStreamClosed();

    void OnRtmpStreamFailed(int code);

    void OnRtmpAudioLevel(String identify, String reason, int volume);
}
