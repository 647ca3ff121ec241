/*
 * Stand-in for WebRTC's renderer helpers (the RTC SDK's renderer can't be had here).
 */
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        /**
         * WebRTC also has FIT and FILL.
         */
        SCALE_ASPECT_BALANCED
    }

    /** Told about rendered frames; this stand-in renders none, so it is told nothing. */
    public interface RendererEvents {
    }
}
