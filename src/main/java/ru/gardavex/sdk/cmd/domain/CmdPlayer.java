/*
 * Plays the sound that matches a completed command and car state.
 */
package ru.gardavex.sdk.cmd.domain;

import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

public interface CmdPlayer {
    void playSound(CarState carState, Control.Type type);
}
