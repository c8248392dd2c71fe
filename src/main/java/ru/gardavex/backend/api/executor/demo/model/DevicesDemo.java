/*
 * Supplies the canned device list for the demo user: a request path and a JSON body listing the
 * three devices whose own paths and replies are in SignalingDemo, ModuleDemo and BeaconDemo. The
 * -2 in both paths is the user_id returned in LoginDemo.RESPONSE.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface DevicesDemo extends ResponseDemo {

    //user/<user_id>/devices
    static final String DEVICES_REQUEST = "user/-2/devices";
    /**
     * Each entry's device_id, type, typename and name match the info section of the corresponding
     * device interface, so changing a device here needs the same change there. has_alarms and
     * online are the strings "0" or "1", not numbers.
     */
    static final String DEVICES_RESPONSE = "    {\n" +
            "    \"et\": 0.001937,\n" +
            "    \"devices\": [\n" +
            "    {\n" +
            "    \"device_id\": \"5601155\",\n" +
            "    \"type\": \"15\",\n" +
            "    \"has_alarms\": \"0\",\n" +
            "    \"typename\": \"Сигнализация\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"name\": \"Телематика 2.0\"\n" +
            "    },\n" +
            "    {\n" +
            "    \"device_id\": \"2985817\",\n" +
            "    \"type\": \"8\",\n" +
            "    \"has_alarms\": \"0\",\n" +
            "    \"typename\": \"Модуль\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"name\": \"Телематика 1.0\"\n" +
            "    },\n" +
            "    {\n" +
            "    \"device_id\": \"862170013617038\",\n" +
            "    \"type\": \"6\",\n" +
            "    \"has_alarms\": \"0\",\n" +
            "    \"typename\": \"Маяк\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"name\": \"Mаяк\"\n" +
            "    }\n" +
            "    ],\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\"\n" +
            "    }";

    //user/<user_id>/del_device
    static final String DEVICES_DEL_DEVICE_REQUEST = "user/-2/del_device";
}
