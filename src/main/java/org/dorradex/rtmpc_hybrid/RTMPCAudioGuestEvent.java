/*
 * Turns the guest-side callbacks of RTMPCGuestHelper into a smaller set of abstract handlers that
 * a subclass implements. Most overrides forward their arguments straight to one handler. Some drop
 * a reason string, two message callbacks fold into one handler with a type flag, and the video
 * render callbacks do nothing. The class holds no state, so each handler runs synchronously inside
 * the callback that triggers it.
 */
package org.dorradex.rtmpc_hybrid;

public abstract class RTMPCAudioGuestEvent implements RTMPCGuestHelper {
    @Override
    public void OnRTCLiveStart() { onRTCLiveStart(); }

    @Override
    public void OnRTCLiveStop() { onRTCLiveStop(); }

    /**
     * Only the code reaches the subclass. The reason string is dropped here, so a subclass that
     * needs it must override this method itself.
     */
    @Override
    public void OnRTCLineLeave(int code, String reason) { onRTCLineLeave(code); }

    @Override
    public void OnRTCMemberNotify(String userId, String userName, int memberCount) { onRTCMemberNotify(userId, userName, memberCount); }


    // Message type 0 is a normal message
    @Override
    public void OnRTCUserMessage(String uid, String uname, String message, String value) { onRTCUserMessage(0, uid, uname, message, value); }

    // Message type 1 is a barrage
    @Override
    public void OnRTCUserBarrage(String uid, String uname, String message, String value) { onRTCUserMessage(1, uid, uname, message, value); }

    @Override
    public void OnRTCUserShareOpen(int type, String userId, String userName, String url) { onRTCUserShareOpen(type, userId, userName, url); }

    @Override
    public void OnRTCUserShareClose() { onRTCUserShareClose(); }

    @Override
    public void OnRTCApplyLineResult(int code) { onRTCApplyLineResult(code); }

    /**
     * As with line leave, the reason text is discarded and onRTCJoinLineResult sees only the code.
     */
    @Override
    public void OnRTCJoinLineResult(int code, String reason) { onRTCJoinLineResult(code); }

    @Override
    public void OnRTCHangupLine() { onRTCHangupLine(); }

    @Override
    public void OnRTCOpenAudioLine(String userId, String userName, String userUrl) { onRTCOpenAudioLine(userId, userName, userUrl); }

    @Override
    public void OnRTCAVStatus(String identify, boolean enableAudio, boolean enableVideo) { onRTCAVStatus(identify, enableAudio, enableVideo); }

    @Override
    public void OnRTCCloseAudioLine(String userId, String reason) { onRTCCloseAudioLine(userId, reason); }

    /**
     * Video render events reach no handler, so an audio-only subclass never hears of them unless
     * it overrides this method.
     */
    @Override
    public void OnRTCOpenVideoRender(String identify, String userName, String url, String reason) { }


    /**
     * Closing a video render is ignored, like the open event above.
     */
    @Override
    public void OnRTCCloseVideoRender(String identify, String url, String reason) { }


    /**
     * RTC activity reports pass their volume through as given, unlike the RTMP level path below,
     * which replaces it.
     */
    @Override
    public void OnRTCAudioActive(String userid, String url, int volume) { onRTCAudioActive(userid, url, volume); }



    @Override
    public void OnRtmplayerStart() { onRtmpPlayerStart(); }

    @Override
    public void OnRtmplayerOK() { onRtmpPlayerOk(); }

    @Override
    public void OnRtmplayerLoading(int times) { onRtmpPlayerLoading(times); }

    @Override
    public void OnRtmplayerStatus(int cache, int speed) { onRtmpPlayerStatus(cache, speed); }

    @Override
    public void OnRtmplayerClosed(int reason) { onRtmpPlayerClosed(reason); }

    /**
     * Maps an RTMP audio level report onto the same onRTCAudioActive handler that RTC reports use,
     * so a subclass gets one speaking signal from both sources.
     */
    @Override
    public void OnRtmpAudioLevel(String identify, String reason, int volume) {
        // 音频功能添加说话音量 360
        if ( volume > 0 ) {
            // Any positive volume is flattened to the fixed value 360, so volume 5 and volume 90
            // both arrive as 360. The identify and reason strings go through unchanged. A volume
            // of 0 or less produces no call at all.
            onRTCAudioActive(identify, reason, 360);
        }
    }



    /**
     * These are the abstract handlers every concrete subclass must supply, and each is reached
     * only through the overrides above.
     */
    public abstract void onRTCLiveStart();
    public abstract void onRTCLiveStop();
    public abstract void onRTCLineLeave(int code);
    public abstract void onRTCMemberNotify(String strUserId, String strUserName, int memberCount);
    /**
     * msgType is 0 when called from OnRTCUserMessage and 1 when called from OnRTCUserBarrage. The
     * last argument carries that callback's value string.
     */
    public abstract void onRTCUserMessage(int msgType, String strUserId, String strUserName, String barrage, String strAvatarUrl);
    public abstract void onRTCUserShareOpen(int type, String strUserId, String strUserName, String strUrl);
    public abstract void onRTCUserShareClose();

    public abstract void onRTCApplyLineResult(int code);
    public abstract void onRTCJoinLineResult(int code);
    public abstract void onRTCHangupLine();
    public abstract void onRTCOpenAudioLine(String userId, String userName, String userUrl);
    public abstract void onRTCCloseAudioLine(String userId, String reason);
    public abstract void onRTCAVStatus(String userId, boolean enableAudio, boolean enableVideo);

    /**
     * Called from both OnRTCAudioActive and OnRtmpAudioLevel, and in the second case volume is
     * always 360.
     */
    public abstract void onRTCAudioActive(String userId, String avatarUrl, int volume);


    public abstract void onRtmpPlayerStart();
    public abstract void onRtmpPlayerOk();
    public abstract void onRtmpPlayerLoading(int time);
    public abstract void onRtmpPlayerStatus(int cache, int speed);
    public abstract void onRtmpPlayerClosed(int reason);

}
