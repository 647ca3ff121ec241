package org.dorradex.rtmpc_hybrid;

/**
 * Adapts the capitalized RTMPCGuestHelper callbacks to the lower-case abstract methods below for a
 * video guest, so a subclass implements only the lower-case set. Unlike the audio guest, video
 * render open and close reach the subclass.
 */
public abstract class RTMPCVideoGuestEvent implements RTMPCGuestHelper {
    @Override
    public void OnRTCLiveStart() { onRTCLiveStart(); }

    @Override
    public void OnRTCLiveStop() { onRTCLiveStop(); }

    @Override
    public void OnRTCLineLeave(int code, String reason) { onRTCLineLeave(code); }

    @Override
    public void OnRTCMemberNotify(String serverId, String roomId, int memberCount) { onRTCMemberNotify(serverId, roomId, memberCount); }

    // Message type 0 is a normal message
    @Override
    public void OnRTCUserMessage(String uid, String uname, String header, String message) { onRTCUserMessage(0, uid, uname, header, message); }

    // Message type 1 is a barrage
    @Override
    public void OnRTCUserBarrage(String uid, String uname, String header, String message) { onRTCUserMessage(1, uid, uname, header, message); }

    @Override
    public void OnRTCUserShareOpen(int type, String publishId, String userId, String userName) { onRTCUserShareOpen(type, publishId, userId, userName); }

    @Override
    public void OnRTCUserShareClose() { onRTCUserShareClose(); }

    @Override
    public void OnRTCApplyLineResult(int code) { onRTCApplyLineResult(code); }

    @Override
    public void OnRTCJoinLineResult(int code, String reason) { onRTCJoinLineResult(code); }

    @Override
    public void OnRTCHangupLine() { onRTCHangupLine(); }

    @Override
    public void OnRTCOpenAudioLine(String peerId, String userId, String userData) { onRTCOpenAudioLine(peerId, userId, userData); }

    @Override
    public void OnRTCAVStatus(String peerId, boolean enableAudio, boolean enableVideo) { onRTCAVStatus(peerId, enableAudio, enableVideo); }

    @Override
    public void OnRTCCloseAudioLine(String peerId, String userId) { onRTCCloseAudioLine(peerId, userId); }

    @Override
    public void OnRTCOpenVideoRender(String peerId, String publishId, String userId, String userData) { onRTCOpenVideoRender(peerId, publishId, userId, userData); }

    @Override
    public void OnRTCCloseVideoRender(String peerId, String publishId, String userId) { onRTCCloseVideoRender(peerId, publishId, userId); }

    @Override
    public void OnRTCAudioActive(String peerId, String userId, int time) { onRTCAudioActive(peerId, userId, time); }

    @Override
    public void OnRtmplayerStart() { onRtmpPlayerStart(); }

    @Override
    public void OnRtmplayerOK() { onRtmpPlayerOk(); }

    @Override
    public void OnRtmplayerLoading(int percent) { onRtmpPlayerLoading(percent); }

    @Override
    public void OnRtmplayerStatus(int cacheTime, int bitrate) { onRtmpPlayerStatus(cacheTime, bitrate); }

    @Override
    public void OnRtmplayerClosed(int code) { onRtmpPlayerClosed(code); }

    /**
     * As for the audio guest, any positive level is reported through onRTCAudioActive with the
     * fixed value 360, and a level of 0 or below produces no call.
     */
    @Override
    public void OnRtmpAudioLevel(String peerId, String userId, int volume) {
        if (volume > 0) {
            onRTCAudioActive(peerId, userId, 360);
        }
    }

    public abstract void onRTCLiveStart();
    public abstract void onRTCLiveStop();
    public abstract void onRTCLineLeave(int code);
    public abstract void onRTCMemberNotify(String strServerId, String strRoomId, int totalMembers);
    public abstract void onRTCUserMessage(int nType, String strCustomID, String strCustomName, String strCustomHeader, String strMessage);
    public abstract void onRTCUserShareOpen(int nType, String strPublishId, String strCustomId, String strCustomName);
    public abstract void onRTCUserShareClose();

    public abstract void onRTCApplyLineResult(int nCode);
    public abstract void onRTCJoinLineResult(int nCode);
    public abstract void onRTCHangupLine();
    public abstract void onRTCOpenAudioLine(String strLivePeerId, String strUserId, String strUserData);
    public abstract void onRTCCloseAudioLine(String strLivePeerId, String strUserId);
    public abstract void onRTCAVStatus(String strLivePeerId, boolean audioEnabled, boolean videoEnabled);
    public abstract void onRTCOpenVideoRender(String strLivePeerId, String strPublishId, String strUserId, String strUserData);
    public abstract void onRTCCloseVideoRender(String strLivePeerId, String strPublishId, String strUserId);
    public abstract void onRTCAudioActive(String strLivePeerId, String strUserId, int nTime);

    public abstract void onRtmpPlayerStart();
    public abstract void onRtmpPlayerOk();
    public abstract void onRtmpPlayerLoading(int nPercent);
    public abstract void onRtmpPlayerStatus(int nCacheTime, int nCurBitrate);
    public abstract void onRtmpPlayerClosed(int nCode);
}
