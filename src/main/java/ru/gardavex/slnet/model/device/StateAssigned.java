/*
 * Pairs a device id with its State so the two can be handled as one value whose fields cannot be
 * reassigned. Equality and hashing cover both parts, and the State part is compared through its
 * field-by-field equals and hashCode.
 */
package ru.gardavex.slnet.model.device;

public class StateAssigned {
    private final Long deviceId;
    private final State state;

    public StateAssigned(Long deviceId, State state) {
        this.deviceId = deviceId;
        // The State is stored as given, not copied, so changes made to it through another
        // reference are visible here.
        this.state = state;
    }

    @Override
    public String toString() {
        return "StateAssigned{" +
                "deviceId=" + deviceId +
                ", state=" + state +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        StateAssigned that = (StateAssigned) o;

        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null)
            return false;
        // Null-safe on both parts: two pairs whose ids and states are both null are equal.
        return state != null ? state.equals(that.state) : that.state == null;

    }

    @Override
    public int hashCode() {
        // For example, deviceId 5 with a null state gives 5, then 31 * 5 + 0 = 155.
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (state != null ? state.hashCode() : 0);
        return result;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public State getState() {
        return state;
    }
}
