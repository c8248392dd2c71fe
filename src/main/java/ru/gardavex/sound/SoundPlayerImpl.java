/*
 * Plays short sound cues for engine start and stop, arming, disarming, panic and horn from six
 * clips that the constructor loads into one SoundPool. Each play method checks two gates at call
 * time: the phone's ringer mode and SettingsManager.isSoundsAllowed. It plays its clip once at
 * full volume only when both allow it. The two boolean methods just route to the start/stop or
 * lock/unlock pair.
 */
package ru.gardavex.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import ru.gardavex.R;
import ru.gardavex.sdk.sound.SoundPlayer;
import ru.gardavex.settings.SettingsManager;

public class SoundPlayerImpl implements SoundPlayer {

    /**
     * Also passed as the SoundPool's maximum stream count, so only one clip sounds at a time and
     * starting another can cut off the one still playing.
     */
    private static final int PRIORITY = 1;
    /**
     * Zero is used both as the srcQuality argument of the SoundPool constructor and as a loop
     * count of zero, so each clip plays once.
     */
    private static final int LOOP = 0;
    private static final int RATE = 1;
    private static final int LEFT_VOLUME = 1;
    private static final int RIGHT_VOLUME = 1;

    private SoundPool soundPool;
    private Context context;

    private int engineStartId;
    private int engineStopId;
    private int panicId;
    private int armId;
    private int disarmId;
    private int hornId;

    public SoundPlayerImpl(Context context) {
        // The application context is kept, not the caller's, because it is stored for the player's
        // whole life.
        this.context = context.getApplicationContext();
        soundPool = new SoundPool(PRIORITY, AudioManager.STREAM_MUSIC, LOOP);
        // load returns a sample id straight away while decoding goes on in the background, so a
        // play call made right after construction may produce no sound.
        this.engineStartId = soundPool.load(this.context, R.raw.engine_start, PRIORITY);
        this.engineStopId = soundPool.load(this.context, R.raw.engine_stop, PRIORITY);
        this.armId = soundPool.load(this.context, R.raw.arm, PRIORITY);
        this.disarmId = soundPool.load(this.context, R.raw.disarm, PRIORITY);
        this.panicId = soundPool.load(this.context, R.raw.panic, PRIORITY);
        this.hornId = soundPool.load(this.context, R.raw.horn, PRIORITY);
    }

    @Override
    public void playEngine(boolean on) {
        if (on) {
            playEngineStart();
        } else {
            playEngineStop();
        }
    }

    @Override
    public void playEngineStart() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(engineStartId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    @Override
    public void playEngineStop() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(engineStopId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    @Override
    public void playPanic() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(panicId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    @Override
    public void playLock(boolean on) {
        if (on) {
            playLock();
        } else {
            playUnLock();
        }
    }

    @Override
    public void playLock() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(armId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    @Override
    public void playUnLock() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(disarmId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    @Override
    public void playBeep() {
        if (isNormalMode(context) && SettingsManager.isSoundsAllowed(context)) {
            soundPool.play(hornId, LEFT_VOLUME, RIGHT_VOLUME, PRIORITY, LOOP, RATE);
        }
    }

    /**
     * Read again on every play, so a ringer change applies to the next cue; both silent and
     * vibrate count as not normal.
     */
    private boolean isNormalMode(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audioManager.getRingerMode();
        return ringerMode != AudioManager.RINGER_MODE_SILENT && ringerMode != AudioManager.RINGER_MODE_VIBRATE;
    }
}
