/*
 * Holds canned request paths and JSON replies for demo device 2985817, the type 8 entry in
 * DevicesDemo. Each path is TAG plus an endpoint suffix, and each reply constant follows its path.
 * Compared with BeaconDemo it adds events, set_param and push_cfg paths. The slices, tracks and
 * set_param paths have no reply here, leaving SUCCESS_RESPONSE from ResponseDemo as the only
 * generic body in scope.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface ModuleDemo extends ResponseDemo {
    /**
     * Shares its field name with BeaconDemo.TAG and SignalingDemo.TAG, but the paths in this
     * interface resolve against this one; for example, DEVICE_EVENTS_REQUEST becomes
     * device/2985817/events.
     */
    static final String TAG = "device/2985817";

    //device
    static final String DEVICE_REQUEST = TAG;
    /**
     * Its nested state copies DEVICE_STATE_RESPONSE field for field: arm and online are "1" and
     * every other flag is "0". Its info copies DEVICE_INFO_RESPONSE, so an edit to one block must
     * be repeated in the other. Unlike BeaconDemo, controls has six entries and functions adds
     * controls, events and push.
     */
    static final String DEVICE_RESPONSE = "    {\n" +
            "    \"device\": {\n" +
            "    \"state\": {\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"door\": \"0\",\n" +
            "    \"valet\": \"0\",\n" +
            "    \"hbrake\": \"0\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"trunk\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"ign\": \"0\",\n" +
            "    \"pbrake\": \"0\",\n" +
            "    \"arm\": \"1\",\n" +
            "    \"hood\": \"0\",\n" +
            "    \"key\": \"0\",\n" +
            "    \"out\": \"0\"\n" +
            "    },\n" +
            "    \"position\": {\n" +
            "    \"ts\": \"2014-02-27 13:28:57\",\n" +
            "    \"lon\": \"30.350418\",\n" +
            "    \"lat\": \"59.963409\"\n" +
            "    },\n" +
            "    \"info\": {\n" +
            "    \"functions\": [\n" +
            "    \"controls\",\n" +
            "    \"events\",\n" +
            "    \"info\",\n" +
            "    \"position\",\n" +
            "    \"push\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"controls\": [\n" +
            "    \"ign\",\n" +
            "    \"arm\",\n" +
            "    \"poke\",\n" +
            "    \"hijack\",\n" +
            "    \"valet\",\n" +
            "    \"call\"\n" +
            "    ],\n" +
            "    \"device_id\": \"2985817\",\n" +
            "    \"type\": \"8\",\n" +
            "    \"typename\": \"Модуль\",\n" +
            "    \"tel\": \"70000000002\",\n" +
            "    \"name\": \"Телематика 1.0\"\n" +
            "    }\n" +
            "    },\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.001995,\n" +
            "    \"response_id\": 154689,\n" +
            "    \"info\": {\n" +
            "    \"device_id\": \"2985817\"\n" +
            "    }\n" +
            "    }";

    //device/<DEVICE_ID>/info
    static final String DEVICE_INFO_REQUEST = TAG + "/info";
    /**
     * Top-level info fields share the object with code, codestring, et and response_id. device_id
     * therefore appears twice with one value, and both must stay equal.
     */
    static final String DEVICE_INFO_RESPONSE = "    {\n" +
            "    \"functions\": [\n" +
            "    \"controls\",\n" +
            "    \"events\",\n" +
            "    \"info\",\n" +
            "    \"position\",\n" +
            "    \"push\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"controls\": [\n" +
            "    \"ign\",\n" +
            "    \"arm\",\n" +
            "    \"poke\",\n" +
            "    \"hijack\",\n" +
            "    \"valet\",\n" +
            "    \"call\"\n" +
            "    ],\n" +
            "    \"device_id\": \"2985817\",\n" +
            "    \"type\": \"8\",\n" +
            "    \"typename\": \"Модуль\",\n" +
            "    \"tel\": \"70000000002\",\n" +
            "    \"name\": \"Телематика 1.0\",\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"device_id\": \"2985817\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.001918,\n" +
            "    \"response_id\": 154719\n" +
            "    }";

    //device/<DEVICE_ID>/state
    static final String DEVICE_STATE_REQUEST = TAG + "/state";
    /**
     * Carries the same fourteen flags as the state block in DEVICE_RESPONSE, interleaved with the
     * status fields. Key order has no meaning in JSON, so readers must look values up by name
     * rather than position.
     */
    static final String DEVICE_STATE_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"door\": \"0\",\n" +
            "    \"valet\": \"0\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"hbrake\": \"0\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"trunk\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"ign\": \"0\",\n" +
            "    \"pbrake\": \"0\",\n" +
            "    \"arm\": \"1\",\n" +
            "    \"et\": 0.001279,\n" +
            "    \"hood\": \"0\",\n" +
            "    \"key\": \"0\",\n" +
            "    \"response_id\": 154821,\n" +
            "    \"out\": \"0\"\n" +
            "    }";

    //device/<DEVICE_ID>/slices
    static final String DEVICE_SLICES_REQUEST = TAG + "/slices";

    //device/<DEVICE_ID>/tracks
    static final String DEVICE_TRACKS_REQUEST = TAG + "/tracks";

    //device/<DEVICE_ID>/events
    static final String DEVICE_EVENTS_REQUEST = TAG + "/events";
    /**
     * The events array is empty, so a client gets a successful code 200 reply listing zero events.
     */
    static final String DEVICE_EVENTS_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.185128,\n" +
            "    \"events\": [\n" +
            "    ],\n" +
            "    \"response_id\": 154930\n" +
            "    }";

    //device/<DEVICE_ID>/set_param
    static final String DEVICE_SET_PARAM_REQUEST = TAG + "/set_param";

    //device/<DEVICE_ID>/push_cfg
    static final String DEVICE_PUSH_CFG_REQUEST = TAG + "/push_cfg";
    /**
     * Every one of the eleven push flags is "1" here, while SignalingDemo returns the same keys as
     * "0". Its et and response_id equal those in ResponseDemo.SUCCESS_RESPONSE.
     */
    static final String DEVICE_PUSH_CFG_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"arm_on\": \"1\",\n" +
            "    \"out_on\": \"1\",\n" +
            "    \"common\": \"1\",\n" +
            "    \"arb_off\": \"1\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"arm_off\": \"1\",\n" +
            "    \"ign_off\": \"1\",\n" +
            "    \"balance\": \"1\",\n" +
            "    \"ign_on\": \"1\",\n" +
            "    \"alarm\": \"1\",\n" +
            "    \"out_off\": \"1\",\n" +
            "    \"et\": 0.002294,\n" +
            "    \"arb_on\": \"1\",\n" +
            "    \"response_id\": 155651\n" +
            "    }";
}
