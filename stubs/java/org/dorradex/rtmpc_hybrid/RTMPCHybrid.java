/*
 * Stand-in for the RTC SDK (not served by any registry): the SDK's one instance, which holds the
 * rendering context shared by the video views.
 */
package org.dorradex.rtmpc_hybrid;

import org.webrtc.EglBase;

public class RTMPCHybrid {
    private static final RTMPCHybrid INSTANCE = new RTMPCHybrid();
    private final EglBase eglBase = new EglBase();

    public static RTMPCHybrid Inst() {
        return INSTANCE;
    }

    public EglBase egl() {
        return eglBase;
    }
}
