/*
 * Models a device parsed by Gson from JSON with four optional parts (info, state, position and
 * adv_state) and derives flags from them. Online and Bluetooth checks read integer fields of State
 * and are true only for the value 1. Capability checks look up Info.Function values in the info's
 * function collection. Every derived accessor returns null or false when the part it needs is
 * absent.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import com.google.gson.annotations.SerializedName;

public class Device {

    /**
     * JSON keys come from the constants below, so renaming a constant's value changes which key
     * Gson reads and writes.
     */
    @SerializedName(INFO)
    private Info info;

    @SerializedName(STATE)
    private State state;

    @SerializedName(POSITION)
    private Position position;

    @SerializedName(STATE_ADV)
    private StateAdv stateAdv;

    public Device() {
    }

    private static final String INFO = "info";

    private static final String STATE = "state";

    private static final String POSITION = "position";

    private static final String STATE_ADV = "adv_state";

    /**
     * Builds the new instance by calling copy on each non-null part and keeping absent parts null.
     */
    public Device copy() {
        Device device = new Device();
        device.info = info != null ? info.copy() : null;
        device.state = state != null ? state.copy() : null;
        device.position = position != null ? position.copy() : null;
        device.stateAdv = stateAdv != null ? stateAdv.copy() : null;
        return device;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses instanceof rather than getClass, so a subclass instance can equal a Device; all
        // four parts are compared with null-safe checks.
        if (!(obj instanceof Device)) {
            return false;
        }

        Device device = (Device) obj;

        if (info != null ? !info.equals(device.info) : device.info != null) {
            return false;
        }
        if (state != null ? !state.equals(device.state) : device.state != null) {
            return false;
        }
        if (position != null ? !position.equals(device.position) : device.position != null) {
            return false;
        }
        return stateAdv != null ? stateAdv.equals(device.stateAdv) : device.stateAdv == null;

    }

    @Override
    public int hashCode() {
        int result = info != null ? info.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (stateAdv != null ? stateAdv.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Device{" +
                "info=" + info +
                ", state=" + state +
                ", position=" + position +
                ", advState=" + stateAdv +
                '}';
    }

    /**
     * The id comes from info, so it stays null until info is set.
     */
    public Long getId() {
        return info != null ? info.getDeviceId() : null;
    }

    public String getName() {
        return info != null ? info.getName() : null;
    }

    /**
     * A null state, a null online field, 0 or any value other than 1 all count as offline.
     */
    public boolean isOnline() {
        return (state != null && state.getOnline() != null && state.getOnline() == 1);
    }

    /**
     * True when either Bluetooth link reports exactly 1.
     */
    public boolean isBleConnected() {
        return isBleW5Connected() || isBleS6Connected();
    }

    public boolean isBleW5Connected() {
        return (state != null && state.getBleW5Connected() != null && state.getBleW5Connected() == 1);
    }

    public boolean isBleS6Connected() {
        return (state != null && state.getBleS6Connected() != null && state.getBleS6Connected() == 1);
    }

    public boolean hasControls() {
        return hasFunction(Info.Function.CONTROLS);
    }

    public boolean hasControlsRestricted() {
        return hasFunction(Info.Function.CONTROLS_RESTRICTED);
    }

    public boolean hasPosition() {
        return hasFunction(Info.Function.POSITION);
    }

    public boolean hasEvents() {
        return hasFunction(Info.Function.EVENTS);
    }

    public boolean hasScoring() {
        return hasFunction(Info.Function.SCORING);
    }

    public boolean hasCanInfo() {
        return hasFunction(Info.Function.OBD_PARAMS);
    }

    public boolean hasTracking() {
        return hasFunction(Info.Function.TRACKING);
    }

    /**
     * Settings count as available when any one of six functions is present; for example, a device
     * listing only PUSH has settings.
     */
    public boolean hasSettings() {
        return hasFunction(Info.Function.INFO) ||
                hasFunction(Info.Function.R_START_CFG) ||
                hasFunction(Info.Function.SHOCK_CFG) ||
                hasFunction(Info.Function.PUSH) ||
                hasFunction(Info.Function.CONTROLS) ||
                hasFunction(Info.Function.BLE_GEN5);
    }

    public boolean hasIconHere() {
        return hasFunction(Info.Function.ICON_HERE);
    }

    /**
     * A null info or a null function collection both count as lacking the function.
     */
    private boolean hasFunction(Info.Function function) {
        return info != null && info.getFunctions() != null && info.getFunctions().contains(function);
    }

    public StateAdv getStateAdv() {
        return this.stateAdv;
    }

    public Info getInfo() {
        return this.info;
    }

    public Position getPosition() {
        return this.position;
    }

    public State getState() {
        return this.state;
    }

    public void setStateAdv(StateAdv stateAdv) {
        this.stateAdv = stateAdv;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public void setState(State state) {
        this.state = state;
    }
}
