/*
 * Fixed demo values for a telematics module: id, phone labels, firmware text, Russian names and
 * serial.
 */
package ru.gardavex.slnet.api.demo;

public interface DataModule {

    long DEVICE_ID = 2985817L;

    String TEL = "demo";
    String FRM_VERSION = "n/a";
    String OWNER_TEL = "+7 001 441 41 41";

    String NAME_RU = "Телематика 1.0";
    String TYPE_NAME_RU = "Модуль";
    String SERIAL = "s/n";
}
