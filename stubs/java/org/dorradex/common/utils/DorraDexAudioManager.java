/*
 * Stand-in for the RTC SDK's audio routing (not served by any registry): puts the audio in call
 * mode while a room is open and tells the caller, and gives the previous mode back when closed.
 */
package org.dorradex.common.utils;

import android.content.Context;
import android.media.AudioManager;

public class DorraDexAudioManager {
    private final AudioManager audioManager;
    private final Runnable onStateChange;
    private int savedMode;

    private DorraDexAudioManager(Context context, Runnable onStateChange) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.onStateChange = onStateChange;
    }

    /** Creates the manager; onStateChange runs whenever the audio routing changes. */
    public static DorraDexAudioManager create(Context context, Runnable onStateChange) {
        return new DorraDexAudioManager(context, onStateChange);
    }

    /** Switches to call mode. */
    public void init() {
        savedMode = audioManager.getMode();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        onStateChange.run();
    }

    /** Gives the previous mode back. */
    public void close() {
        audioManager.setMode(savedMode);
    }
}
