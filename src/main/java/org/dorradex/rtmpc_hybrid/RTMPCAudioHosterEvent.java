/*
 * Adapts the host-side RTMPCHosterHelper callbacks to abstract handlers for a subclass, mostly by
 * forwarding arguments one to one. Some overrides drop the reason string, and OnRTCOpenLineResult
 * is forwarded under the name onRTCCreateLineResult. User messages and barrages share one handler,
 * told apart by a type flag. The two video render callbacks only write a debug log. No state is
 * held, so each handler runs synchronously inside the callback that triggers it.
 */
package org.dorradex.rtmpc_hybrid;

import android.util.Log;

public abstract class RTMPCAudioHosterEvent implements RTMPCHosterHelper {
    @Override
    public void OnRTCMemberNotify(String userId, String userName, int memberCount) { onRTCMemberNotify(userId, userName, memberCount); }

    // Message type 0 is a normal message
    @Override
    public void OnRTCUserMessage(String uid, String uname, String message, String value) { onRTCUserMessage(0, uid, uname, message, value); }

    // Message type 1 is a barrage
    @Override
    public void OnRTCUserBarrage(String uid, String uname, String message, String value) { onRTCUserMessage(1, uid, uname, message, value); }

    @Override
    public void OnRTCApplyToLine(String userId, String userName, String userUrl) { onRTCApplyToLine(userId, userName, userUrl); }

    @Override
    public void OnRTCCancelLine(int code, String reason) { onRTCCancelLine(code, reason); }

    @Override
    public void OnRTCAudioActive(String userId, String avatarUrl, int volume) { onRTCAudioActive(userId, avatarUrl, volume); }

    /**
     * Only the result code of opening a line is forwarded, and the reason text stays here.
     */
    @Override
    public void OnRTCOpenLineResult(int code, String reason) { onRTCCreateLineResult(code); }

    @Override
    public void OnRTCOpenAudioLine(String userId, String userName, String userUrl) { onRTCOpenAudioLine(userId, userName, userUrl); }

    @Override
    public void OnRTCCloseAudioLine(String userId, String reason) { onRTCCloseAudioLine(userId, reason); }
    
    @Override
    public void OnRTCAVStatus(String identify, boolean enableAudio, boolean enableVideo) { onRTCAVStatus(identify, enableAudio, enableVideo); }

    /**
     * Video render events reach no abstract handler and only write a debug line under the tag
     * RTMPC. A subclass reacts to them only by overriding this method.
     */
    @Override
    public void OnRTCOpenVideoRender(String userId, String userName, String userUrl, String reason) {
        //todo 执行视频逻辑
        Log.d("RTMPC", "OnRTCOpenVideoRender");
    }

    /**
     * Same as the open case: the event is logged, not forwarded.
     */
    @Override
    public void OnRTCCloseVideoRender(String userId, String userName, String reason) {
        //todo 执行视频逻辑
        Log.d("RTMPC", "OnRTCCloseVideoRender");
    }

    /**
     * The line-closed reason is dropped, leaving the handler with the code alone.
     */
    @Override
    public void OnRTCLineClosed(int code, String reason) { onRTCLineClosed(code); }

    @Override
    public void OnRTCLanScreenFound(String userId, String rtmpUrl, String reason) { onRTCLanScreenFound(userId, rtmpUrl, reason); }

    @Override
    public void OnRTCLanScreenClosed(String reason) { onRTCLanScreenClosed(reason); }

    @Override
    public void OnRtmpStreamOK() { onRtmpStreamOk(); }

    @Override
    public void OnRtmpStreamReconnecting(int times) { onRtmpStreamReconnecting(times); }

    @Override
    public void OnRtmpStreamStatus(int audioSpeed, int videoSpeed) { onRtmpStreamStatus(audioSpeed, videoSpeed); }

    @Override
    public void OnRtmpStreamClosed() { onRtmpStreamClosed(); }

    @Override
    public void OnRtmpStreamFailed(final int code) { onRtmpStreamFailed(code); }

    /**
     * Lets RTMP audio levels drive the same onRTCAudioActive handler as RTC activity reports.
     */
    @Override
    public void OnRtmpAudioLevel(String identify, String reason, int volume) {
        // 音频功能添加说话音量 360
        if ( volume > 0 ) {
            // A positive volume becomes the constant 360, so volume 1 and volume 200 look the same
            // to the handler. A volume of 0 or below triggers nothing.
            onRTCAudioActive(identify, reason, 360);
        }
    }


    /**
     * These are the abstract handlers the subclass implements, and each is invoked only from the
     * overrides above.
     */
    public abstract void onRTCMemberNotify(String strUserId, String strUserName, int memberCount);
    /**
     * msgType tells the two message sources apart: 0 comes from OnRTCUserMessage and 1 from
     * OnRTCUserBarrage.
     */
    public abstract void onRTCUserMessage(int msgType, String strUserId, String strUserName, String barrage, String strAvatarUrl);

    public abstract void onRTCApplyToLine(String userId, String userName, String linkMicUrl);
    public abstract void onRTCCancelLine(int code, String userId);
    /**
     * Receives real volumes from OnRTCAudioActive and the fixed 360 from OnRtmpAudioLevel.
     */
    public abstract void onRTCAudioActive(String userId, String strAvatarUrl, int nVolume);
    public abstract void onRTCCreateLineResult(int code);
    public abstract void onRTCOpenAudioLine(String userId, String userName, String linkMicUrl);
    public abstract void onRTCAVStatus(String userId, boolean enableAudio, boolean enableVideo);
    public abstract void onRTCCloseAudioLine(String userId, String reason);
    public abstract void onRTCLineClosed(int code);


    /**
     * Fed from OnRTCLanScreenFound with its userId, rtmpUrl and reason arguments, in that order.
     */
    public abstract void onRTCLanScreenFound(String strPeerId, String strPeerUrl, String strAvatarUrl);
    public abstract void onRTCLanScreenClosed(String strPeerId);

    /**
     * The stream lifecycle handlers are one-to-one forwards of the OnRtmpStream callbacks, with no
     * filtering or renaming of values.
     */
    public abstract void onRtmpStreamOk();
    public abstract void onRtmpStreamReconnecting(int times);
    public abstract void onRtmpStreamStatus(int cache, int speed);
    public abstract void onRtmpStreamClosed();
    public abstract void onRtmpStreamFailed(int code);
}
