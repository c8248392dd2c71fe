package ru.gardavex.sdk.cmd.domain.model;

/**
 * Транспорт для выполнения команды.
 */
public enum TransportType {

    /**
     * ordinal() follows declaration order, so inserting or reordering constants changes their
     * ordinals.
     */
    HTTP,
    BLE_5,
    BLE_6,
    SMS
}
