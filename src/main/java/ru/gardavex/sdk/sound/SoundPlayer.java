/*
 * Declares the sounds the app can play for alarm and engine events.
 */
package ru.gardavex.sdk.sound;

public interface SoundPlayer {

    void playBeep();

    void playLock();

    void playUnLock();

    void playEngineStart();

    void playEngineStop();

    void playPanic();

    void playLock(boolean fadeSound);

    void playEngine(boolean disconnected);

}
