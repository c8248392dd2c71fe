/*
 * Plays the sound that matches a control, reading the current device state from DeviceStore; when
 * no state is stored, nothing plays at all.
 */
package ru.gardavex.app.service.cmd;

import android.content.Context;

import ru.gardavex.app.DeviceStore;
import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.sound.SoundPlayer;
import ru.gardavex.util.BoolUtil;

public class CmdPlayer {

    public static void playSound(Context context, DeviceInfo.Control control) {
        DeviceState state = DeviceStore.getInstance().getDeviceState();
        if (state != null) {
            // IGN passes the stored ignition flag to playEngine, while IGN_START and IGN_STOP pass
            // a fixed true or false. In CmdService this runs after the new state has been saved.
            boolean ign = BoolUtil.getValue(state.getIgn());
            // A control without a case here plays no sound; all three ARM variants play the same
            // lock sound.
            switch (control) {
                case IGN:
                    SoundPlayer.getInstance(context).playEngine(ign);
                    break;
                case IGN_START:
                    SoundPlayer.getInstance(context).playEngine(true);
                    break;
                case IGN_STOP:
                    SoundPlayer.getInstance(context).playEngine(false);
                    break;
                case ARM:
                    SoundPlayer.getInstance(context).playLock();
                    break;
                case ARM_START:
                    SoundPlayer.getInstance(context).playLock();
                    break;
                case ARM_STOP:
                    SoundPlayer.getInstance(context).playLock();
                    break;
                case HIJACK:
                    SoundPlayer.getInstance(context).playPanic();
                    break;
                case POKE:
                    SoundPlayer.getInstance(context).playBeep();
                    break;
            }
        }
    }
}
