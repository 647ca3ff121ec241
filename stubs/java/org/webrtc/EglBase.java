/*
 * Stand-in for WebRTC's EGL wrapper (the RTC SDK's renderer can't be had here): the shared
 * rendering context that video views are set up with. Nothing is rendered.
 */
package org.webrtc;

public class EglBase {

    /** The context handle renderers are initialised with. */
    public static class Context {
    }

    /**
     * Unlike WebRTC's, this handle wraps no native EGL context.
     */
    private final Context context = new Context();

    public Context getEglBaseContext() {
        return context;
    }
}
