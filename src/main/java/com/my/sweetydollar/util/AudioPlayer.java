/*
 * Plays a fixed tone on the notification stream, so the system volume for that stream scales it.
 */
package com.my.sweetydollar.util;

import android.media.AudioManager;
import android.media.ToneGenerator;

public class AudioPlayer {
    /**
     * Plays a short success sound.
     */
    public static void play() {
        // 80 is on ToneGenerator's 0 to 100 volume scale, and 150 is the tone length in
        // milliseconds. startTone returns at once.
        new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80).startTone(ToneGenerator.TONE_PROP_ACK, 150);
    }
}
