/*
 * Haptic feedback for a command that succeeded or failed.
 */
package ru.gardavex.sdk.cmd.domain;

public interface CmdVibrator {
    void vibrateSuccess();

    void vibrateFailure();
}
