/*
 * Maps a completed command's control type to a SoundPlayer call, using the car state for toggle
 * commands.
 */
package ru.gardavex.sdk.cmd.domain;

import ru.gardavex.core.BoolUtil;
import ru.gardavex.sdk.sound.SoundPlayer;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

public class CmdPlayerImpl implements CmdPlayer {
    private SoundPlayer soundPlayer;

    public CmdPlayerImpl(SoundPlayer soundPlayer) {
        this.soundPlayer = soundPlayer;
    }

    @Override
    public void playSound(CarState carState, Control.Type type) {
        // Without a car state, no sound plays at all.
        if (carState == null) {
            return;
        }
        boolean ign = BoolUtil.getValue(carState.getIgn());
        boolean arm = BoolUtil.getValue(carState.getArm());
        // IGN and ARM pass the current ignition or arm flag so the player can pick the on or off
        // sound. Types not listed here play nothing.
        switch (type) {
            case IGN:
                soundPlayer.playEngine(ign);
                break;
            case IGN_START:
                soundPlayer.playEngineStart();
                break;
            case IGN_STOP:
                soundPlayer.playEngineStop();
                break;
            case ARM:
                soundPlayer.playLock(arm);
                break;
            case ARM_STOP:
                soundPlayer.playUnLock();
                break;
            case ARM_START:
                soundPlayer.playLock();
                break;
            case HIJACK:
                soundPlayer.playPanic();
                break;
            case POKE:
                soundPlayer.playBeep();
                break;
        }
    }
}
