/*
 * Pairs one module's address with the BleTelemetry decoded from its packet; both fields are final
 * and set only in the constructor.
 */
package ru.gardavex.ble.s6.event;

import ru.gardavex.ble.model.application.status.xm96.BleTelemetry;

/**
 * A telemetry packet (0x21) decoded from one module.
 */
public class EventTelemetry {
    private final String address;
    private final BleTelemetry telemetry;

    public EventTelemetry(String address, BleTelemetry telemetry) {
        this.address = address;
        this.telemetry = telemetry;
    }

    public String getAddress() {
        return address;
    }

    public BleTelemetry getTelemetry() {
        return telemetry;
    }

    /**
     * Quotes the address and relies on BleTelemetry's own toString for the payload.
     */
    @Override
    public String toString() {
        return "EventTelemetry{address='" + address + "', telemetry=" + telemetry + '}';
    }
}
