/*
 * Plays short sound clips for device actions through one shared SoundPool, whose five clips are
 * loaded once when the instance is created. Each play method checks the ringer mode first and the
 * app's sound setting second. It plays its clip once, at full volume and normal rate, only when
 * both allow it. getInstance hands out a lazily created process-wide instance built from the first
 * caller's context.
 */
package ru.gardavex.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import ru.gardavex.R;
import ru.gardavex.settings.SettingsManager;

public class SoundPlayer {
  private static final int PRIORITY = 1;
  private static final int LEFT_VOLUME = 1;
  private static final int RIGHT_VOLUME = 1;
  private static final int LOOP = 0;
  private static final int RATE = 1;

  private static SoundPlayer instance;

  private Context context;

  private SoundPool soundPool;
  private int engineStartId;
  private int engineStopId;
  private int armDisarmId;
  private int panicId;
  private int hornId;

  public SoundPlayer(Context _context) {
    // The application context is kept because the instance can outlive any Activity passed in, and
    // holding that Activity would keep it alive.
    this.context = _context.getApplicationContext();

    // The pool allows at most one stream, so starting a clip while another plays stops one of
    // them. Every clip uses the same priority, so the older stream is the one stopped.
    this.soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

    // load returns a sound ID at once while decoding continues, so a play call made right after
    // construction can produce no sound.
    this.engineStartId = this.soundPool.load(context, R.raw.engine_start, 1);
    this.engineStopId = this.soundPool.load(context, R.raw.engine_stop, 1);
    this.armDisarmId = this.soundPool.load(context, R.raw.arm_disarm, 1);
    this.panicId = this.soundPool.load(context, R.raw.panic, 1);
    this.hornId = this.soundPool.load(context, R.raw.horn, 1);
  }

  /**
   * Synchronized so two threads cannot both see null and build separate pools. Later calls ignore
   * their context argument.
   */
  public static synchronized SoundPlayer getInstance(Context context) {
    if (instance == null) {
      instance = new SoundPlayer(context);
    }

    return instance;
  }

  public void playEngine(boolean playStart) {
    if (playStart)
        playEngineStart();
    else
        playEngineStop();
  };

  public void playEngineStart() {
    if (isNormalMode(this.context) && SettingsManager.isSoundsAllowed(this.context)) {
      this.soundPool.play(this.engineStartId, 1.0f, 1.0f, PRIORITY, LOOP, RATE);
    }
  }

  public void playEngineStop() {
    if (isNormalMode(this.context) && SettingsManager.isSoundsAllowed(this.context)) {
      this.soundPool.play(this.engineStopId, 1.0f, 1.0f, PRIORITY, LOOP, RATE);
    }
  }

  public void playPanic() {
    if (isNormalMode(this.context) && SettingsManager.isSoundsAllowed(this.context)) {
      this.soundPool.play(this.panicId, 1.0f, 1.0f, PRIORITY, LOOP, RATE);
    }
  }

  public void playLock() {
    if (isNormalMode(this.context) && SettingsManager.isSoundsAllowed(this.context)) {
      this.soundPool.play(this.armDisarmId, 1.0f, 1.0f, PRIORITY, LOOP, RATE);
    }
  }

  public void playBeep() {
    if (isNormalMode(this.context) && SettingsManager.isSoundsAllowed(this.context)) {
      this.soundPool.play(this.hornId, 1.0f, 1.0f, PRIORITY, LOOP, RATE);
    }
  }

  /**
   * Returns false only for the silent and vibrate ringer modes. Normal mode, or any other value,
   * falls through to true.
   */
  public boolean isNormalMode(Context context) {
    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

    switch (audioManager.getRingerMode()) {
      case AudioManager.RINGER_MODE_SILENT:
        return false;
      case AudioManager.RINGER_MODE_VIBRATE:
        return false;
    }

    return true;
  }

}
