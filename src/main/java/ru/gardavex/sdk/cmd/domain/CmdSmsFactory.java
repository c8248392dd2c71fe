/*
 * Builds the SMS command code for a control type, taking the on or off choice from the car state,
 * from an explicit value or from a Command. The toggle types IGN, ARM and HIJACK use the value,
 * the start and stop types map to a fixed code, and any other type yields null.
 */
package ru.gardavex.sdk.cmd.domain;

import ru.gardavex.sdk.cmd.domain.model.Cmd;
import ru.gardavex.sdk.cmd.domain.model.Command;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;

public class CmdSmsFactory {
    public static String createSms(Control.Type control, CarState carState) {
        if(carState == null) {
            return null;
        }
        String result = null;
        // The value comes from Cmd.Util.makeControlValue on the given car state, the same call
        // CmdInteractorImpl uses when building a Command, so both paths pick the same direction.
        Boolean value = Cmd.Util.makeControlValue(control, carState);
        switch (control) {
            case IGN:
                result = value ? CmdSms.IGN_ON : CmdSms.IGN_OFF;
                break;
            case ARM:
                result = value ? CmdSms.ARM_ON : CmdSms.ARM_OFF;
                break;
            case IGN_STOP:
                result = CmdSms.IGN_OFF;
                break;
            case IGN_START:
                result = CmdSms.IGN_ON;
                break;
            case ARM_STOP:
                result = CmdSms.ARM_OFF;
                break;
            case ARM_START:
                result = CmdSms.ARM_ON;
                break;
            case HIJACK:
                result = value ? CmdSms.HIJACK_ON : CmdSms.HIJACK_OFF;
                break;
        }
        return result ;
    }

    public static String createSms(Control.Type type, Boolean value) {
        // A missing type or value gives null. Example: ARM with true gives "11", IGN with false
        // gives "20", and IGN_STOP gives "20" whatever the value.
        if(type == null || value == null) {
            return null;
        }
        String result = null;
        switch (type) {
            case IGN:
                result = value ? CmdSms.IGN_ON : CmdSms.IGN_OFF;
                break;
            case ARM:
                result = value ? CmdSms.ARM_ON : CmdSms.ARM_OFF;
                break;
            case IGN_STOP:
                result = CmdSms.IGN_OFF;
                break;
            case IGN_START:
                result = CmdSms.IGN_ON;
                break;
            case ARM_STOP:
                result = CmdSms.ARM_OFF;
                break;
            case ARM_START:
                result = CmdSms.ARM_ON;
                break;
            case HIJACK:
                result = value ? CmdSms.HIJACK_ON : CmdSms.HIJACK_OFF;
                break;
        }
        return result ;
    }

    public static String createSms(Command command) {
        if(command == null) {
            return null;
        }
        // Uses the value stored in the command rather than reading the car state again.
        return createSms(command.getControl(), command.getValue());
    }
}
