/*
 * Works out, for one control type, whether the command may be sent now (isEnabled) and whether its
 * feature is currently active (isOn). Each Device overload screens out null input and then passes
 * the device's CarState to the CarState overload. That overload reads the flags through BoolUtil
 * and applies the hijack and valet rules. The class keeps no state, so its methods can be called
 * in any order.
 */
package ru.gardavex.sdk.device.domain;

import ru.gardavex.core.BoolUtil;
import ru.gardavex.slnet.model.device.CarState;
import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

public class CommandHelper {

    public static boolean isEnabled(Control.Type type, Device device) {
        if (type == null || type == Control.Type.UNKNOWN || device == null || device.getCarState() == null) {
            return false;
        }
        // Restricted controls disable every type, CALL included, before the car state is looked
        // at.
        if (device.hasControlsRestricted()) {
            return false;
        }
        return isEnabled(type, device.getCarState());
    }

    public static boolean isEnabled(Control.Type type, CarState carState) {
        if (type == null || type == Control.Type.UNKNOWN) {
            return false;
        }
        // CALL is enabled for any car state, even a null one, but the Device overload still needs
        // a non-null state and unrestricted controls.
        if (type == Control.Type.CALL) {
            return true;
        }
        if (carState == null) {
            return false;
        }

        boolean ignitionOn = BoolUtil.getValue(carState.getIgn()) == true;
        boolean armed = BoolUtil.getValue(carState.getArm()) == true;
        boolean hijack = carState.isHijack() == true;

        boolean out = BoolUtil.getValue(carState.getOut()) == true;
        boolean valet = BoolUtil.getValue(carState.getValet()) == true;
        boolean startStop = BoolUtil.getValue(carState.getWebasto()) == true;

        // Hijack outranks valet: with hijack and valet both set, HIJACK returns true here and
        // VALET returns false below.
        if (hijack && type == Control.Type.HIJACK) {
            return true;
        }
        if (hijack) {
            return false;
        }
        // Outside hijack, valet mode leaves only VALET enabled; with valet off, every valid type
        // is enabled.
        return !valet || type == Control.Type.VALET;
    }

    public static boolean isOn(Control.Type type, Device device) {
        // Unlike isEnabled, this overload does not check UNKNOWN or restricted controls; the
        // CarState overload rejects UNKNOWN.
        if (type == null || device == null || device.getCarState() == null) {
            return false;
        }
        return isOn(type, device.getCarState());
    }

    public static boolean isOn(Control.Type type, CarState carState) {
        if (type == null || type == Control.Type.UNKNOWN || carState == null) {
            return false;
        }
        // CALL has no on state, so it always reports off.
        if (type == Control.Type.CALL) {
            return false;
        }

        boolean ignitionOn = BoolUtil.getValue(carState.getIgn()) == true;
        boolean armed = BoolUtil.getValue(carState.getArm()) == true;
        boolean poke = BoolUtil.getValue(carState.getPoke()) == true;
        boolean hijack = carState.isHijack() == true;
        boolean out = BoolUtil.getValue(carState.getOut()) == true;

        boolean valet = BoolUtil.getValue(carState.getValet()) == true;
        boolean engineWarmup = BoolUtil.getValue(carState.getWebasto()) == true;
        boolean hfree = BoolUtil.getValue(carState.getHfree()) == true;
        boolean disarmTrunk = BoolUtil.getValue(carState.getDisarmTrunk()) == true;
        boolean lock =  BoolUtil.getValue(carState.getLock()) == true;

        boolean shockBpass = BoolUtil.getValue(carState.getShockBpass()) == true;
        boolean addSensBpass = BoolUtil.getValue(carState.getAddSensBpass()) == true;
        boolean tiltBpass = BoolUtil.getValue(carState.getTiltBpass()) == true;

        // Valet mode hides every other flag: with ignition on and valet set, IGN reports false,
        // and only VALET can report true.
        if (valet && type != Control.Type.VALET) {
            return false;
        }

        switch (type) {
            case IGN:
                return ignitionOn;
            case ARM:
            // Both arm types read the same arm flag, so they always agree.
            case SILENT_ARM_CONTROL:
                return armed;
            case POKE:
                return poke;
            case HIJACK:
                return hijack;
            case OUT:
                return out;
            case VALET:
                return valet;
            case WEBASTO:
                return engineWarmup;
            case H_FREE:
                return hfree;
            case LOCK:
                return lock;
            case SHOCK_BPASS:
                return shockBpass;
            case ADD_SENS_BPASS:
                return addSensBpass;
            case TILT_BPASS:
                return tiltBpass;
            // Any type without its own case reports off.
            default:
                return false;
        }
    }

}
