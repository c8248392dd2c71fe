package ru.gardavex.ble.w5.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Short beeps when the W5 tag connects (two) or disconnects (one long), only in the normal ringer
 * mode.
 */
public class SoundPlayer {
    private static final int VOLUME = 80;

    public static void playConnected(Context context) {
        play(context, ToneGenerator.TONE_PROP_BEEP2, 300);
    }

    public static void playDisconnected(Context context) {
        play(context, ToneGenerator.TONE_PROP_NACK, 500);
    }

    private static void play(Context context, int tone, int durationMs) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null || audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }
        try {
            ToneGenerator generator = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, VOLUME);
            generator.startTone(tone, durationMs);
        } catch (RuntimeException ignored) {
            // no audio output available
        }
    }
}
