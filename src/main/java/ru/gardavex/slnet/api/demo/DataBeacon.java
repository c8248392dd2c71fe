/*
 * Fixed demo values for a beacon device: id, phone labels, firmware text, Russian names and
 * serial.
 */
package ru.gardavex.slnet.api.demo;

public interface DataBeacon {

    long DEVICE_ID = 862170013617038L;

    String TEL = "demo";
    String FRM_VERSION = "n/a";
    String OWNER_TEL = "+7 001 441 41 41";

    String NAME_RU = "Маяк";
    String TYPE_NAME_RU = "Маяк";
    String SERIAL = "s/n";
}
