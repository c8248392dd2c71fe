/*
 * Maps a control and the current device state to a short SMS text; a null state, or a control with
 * no case here, yields null.
 */
package ru.gardavex.app.service.cmd;

import ru.gardavex.backend.api.device.info.model.DeviceInfo;
import ru.gardavex.backend.api.device.state.model.DeviceState;

public class CmdSmsFactory {

    public static String createSms(DeviceInfo.Control control, DeviceState deviceState) {
        String sms = null;
        if (deviceState != null) {
            // The toggling controls IGN, ARM and HIJACK pick their text from this value: 0 selects
            // the text ending in "0", and any other value selects the one ending in "1". For
            // example, IGN with value 0 gives "20".
            Integer controlValue = Cmd.Util.makeControlValue(control, deviceState);
            switch (control) {
                case IGN_START:
                    sms = "21";
                    break;
                case IGN_STOP:
                    sms = "20";
                    break;
                case IGN:
                    sms = controlValue == 0 ? "20" : "21";
                    break;
                case ARM_START:
                    sms = "11";
                    break;
                case ARM_STOP:
                    sms = "10";
                    break;
                case ARM:
                    sms = controlValue == 0 ? "10" : "11";
                    break;
                case HIJACK:
                    sms = controlValue == 0 ? "30" : "31";
                    break;
            }
        }

        return sms;
    }
}
