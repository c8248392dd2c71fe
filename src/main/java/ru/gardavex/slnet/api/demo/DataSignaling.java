/*
 * Fixed demo values for an alarm-system device: id, phone labels, firmware versions, Russian names
 * and serial.
 */
package ru.gardavex.slnet.api.demo;

public interface DataSignaling {

    long DEVICE_ID = 5601155L;

    String TEL = "demo";
    String FRM_VERSION = "FG43-H6,FN04-J9";
    String OWNER_TEL = "+7 001 441 41 41";

    String NAME_RU = "Телематика 2.0";
    String TYPE_NAME_RU = "Сигнализация";
    String SERIAL = "s/n";
}
