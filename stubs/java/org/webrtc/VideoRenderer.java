/*
 * Stand-in for WebRTC's VideoRenderer (the RTC SDK's renderer can't be had here): binds a render
 * view to a handle that the RTC kit is given in place of a native renderer pointer.
 */
package org.webrtc;

import java.util.concurrent.atomic.AtomicLong;

public class VideoRenderer {
    private static final AtomicLong NEXT_POINTER = new AtomicLong(1);
    private final long pointer = NEXT_POINTER.getAndIncrement();

    public VideoRenderer(SurfaceViewRenderer view) {
    }

    public long GetRenderPointer() {
        return pointer;
    }
}
