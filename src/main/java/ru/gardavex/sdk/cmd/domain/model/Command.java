/*
 * Immutable command for one device, made of the control to trigger, an optional Boolean value and
 * the target device, which must be non-null. Equality and hash use the device id, control and
 * value rather than the device object. Commands built from different Device instances with the
 * same id therefore compare equal. The engine's queue removal and the duplicate check in
 * CmdEngineState rely on this equality.
 */
package ru.gardavex.sdk.cmd.domain.model;

import ru.gardavex.slnet.model.device.Control;
import ru.gardavex.slnet.model.device.Device;

public class Command {

    private final Control.Type control;

    /**
     * May be null; equality treats two null values as equal.
     */
    private final Boolean value;

    private final Device device;

    public Command(Device device, Control.Type control, Boolean value) {

        // Rejected here so getDeviceId, getDevicePhone and toString can call the device without a
        // null check.
        if (device == null) {
            throw new IllegalArgumentException("Device must not be null");
        }

        this.device = device;
        this.control = control;
        this.value = value;
    }

    @Override
    public String toString() {
        return "Command{" +
                "deviceId=" + device.getId() +
                ", phone='" + device.getPhone() + '\'' +
                ", control=" + control +
                ", value=" + value +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Command command = (Command) o;

        // Compares ids, not Device objects; two null ids count as equal.
        if (getDeviceId() != null ? !getDeviceId().equals(command.getDeviceId()) : command.getDeviceId() != null)
            return false;

        if (control != command.control) return false;
        return value != null ? value.equals(command.value) : command.value == null;

    }

    @Override
    public int hashCode() {
        // Built from the same three fields as equals, combined with the 31 multiplier, so equal
        // commands hash alike.
        int result = getDeviceId() != null ? getDeviceId().hashCode() : 0;
        result = 31 * result + (control != null ? control.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }

    public Device getDevice() {
        return device;
    }

    public Long getDeviceId() {
        return device.getId();
    }

    public String getDevicePhone() {
        return device.getPhone();
    }

    public Control.Type getControl() {
        return control;
    }

    public Boolean getValue() {
        return value;
    }
}
