/*
 * Pairs an id with a SettingsInfo object in a reply built only in code, never from a packet. The
 * settings are stored as given and shown through their own toString.
 */
package ru.gardavex.ble.w5.api.response;

import ru.gardavex.ble.w5.api.model.SettingsInfo;
import ru.gardavex.ble.w5.util.StringUtil;

/**
 * Ответ на запросы настроек
 */
public class W5SettingsResponse extends W5Response {

    private final SettingsInfo settings;

    public W5SettingsResponse(final byte id, final SettingsInfo settings) {
        super(id);
        // The settings reference is stored as passed, with no null check.
        this.settings = settings;
    }

    public SettingsInfo getSettings() {
        return settings;
    }

    @Override
    public String toString() {
        return "W5SettingsResponse{" +
                "id=" + StringUtil.toHex(id) +
                ", settings=" + settings +
                ", timestamp=" + timestamp +
                '}';
    }
}
