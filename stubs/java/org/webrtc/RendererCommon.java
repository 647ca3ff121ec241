/*
 * Stand-in for WebRTC's renderer helpers (the RTC SDK's renderer can't be had here).
 */
package org.webrtc;

public class RendererCommon {

    public enum ScalingType {
        SCALE_ASPECT_FIT, SCALE_ASPECT_FILL, SCALE_ASPECT_BALANCED
    }

    /** Told about the first frame and frame size changes; this stand-in renders no frames. */
    public interface RendererEvents {
        void onFirstFrameRendered();
    }
}
