/*
 * Serves event descriptions from a fixed table. Each code has a request path
 * json/v2/library/events/<code> and a single-line JSON reply holding one eventDescriptions entry,
 * with that code and a Russian description. Unlike the device interfaces, code in these replies is
 * the number 200 rather than the string "200", and the text has no indentation.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface LibraryDemo extends ResponseDemo {

    //json/v2/library/events/<CODE>
    static final String TAG = "json/v2/library/events";
    /**
     * The code in each path must equal the code inside its reply; for example, the 401 path is
     * json/v2/library/events/401 and its entry has code 401. By their descriptions, 401, 402 and
     * 407 concern the anti-robbery mode being switched on, switched off, or failing to activate,
     * and 409 to 411 concern the service mode the same way.
     */
    static final String DEVICE_LIBRARY_EVENTS_401_REQUEST = TAG + "/401";
    static final String DEVICE_LIBRARY_EVENTS_401_RESPONSE = "{\"eventDescriptions\":[{\"code\":401,\"desc\":\"Режим антиограбления включен\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_402_REQUEST = TAG + "/402";
    static final String DEVICE_LIBRARY_EVENTS_402_RESPONSE = "{\"eventDescriptions\":[{\"code\":402,\"desc\":\"Режим антиограбления выключен\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_407_REQUEST = TAG + "/407";
    static final String DEVICE_LIBRARY_EVENTS_407_RESPONSE = "{\"eventDescriptions\":[{\"code\":407,\"desc\":\"Ошибка активации режима антиограбления\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_409_REQUEST = TAG + "/409";
    static final String DEVICE_LIBRARY_EVENTS_409_RESPONSE = "{\"eventDescriptions\":[{\"code\":409,\"desc\":\"Включение сервисного режима\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_410_REQUEST = TAG + "/410";
    static final String DEVICE_LIBRARY_EVENTS_410_RESPONSE = "{\"eventDescriptions\":[{\"code\":410,\"desc\":\"Выключение сервисного режима\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_411_REQUEST = TAG + "/411";
    static final String DEVICE_LIBRARY_EVENTS_411_RESPONSE = "{\"eventDescriptions\":[{\"code\":411,\"desc\":\"Ошибка при включении сервисного режима\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_501_REQUEST = TAG + "/501";
    /**
     * By their descriptions, 501 and 502 mark arming and disarming, and 601 and 602 engine start
     * and stop. No codes beyond the ten listed here have an entry.
     */
    static final String DEVICE_LIBRARY_EVENTS_501_RESPONSE = "{\"eventDescriptions\":[{\"code\":501,\"desc\":\"Поставлен на охрану\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_502_REQUEST = TAG + "/502";
    static final String DEVICE_LIBRARY_EVENTS_502_RESPONSE = "{\"eventDescriptions\":[{\"code\":502,\"desc\":\"Снят с охраны\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_601_REQUEST = TAG + "/601";
    static final String DEVICE_LIBRARY_EVENTS_601_RESPONSE = "{\"eventDescriptions\":[{\"code\":601,\"desc\":\"Двигатель запущен\"}],\"code\":200,\"codestring\":\"OK\"}";

    static final String DEVICE_LIBRARY_EVENTS_602_REQUEST = TAG + "/602";
    static final String DEVICE_LIBRARY_EVENTS_602_RESPONSE = "{\"eventDescriptions\":[{\"code\":602,\"desc\":\"Двигатель остановлен\"}],\"code\":200,\"codestring\":\"OK\"}";

}
