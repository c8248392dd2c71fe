/*
 * Provides fixed request paths and JSON reply bodies for demo tracker device 862170013617038.
 * Every path is built by appending a suffix to TAG. Where a reply exists, it is the constant right
 * after its path, with RESPONSE in place of REQUEST. The slices and tracks paths have no reply of
 * their own here. As a subinterface of ResponseDemo, it also exposes SUCCESS_RESPONSE.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface BeaconDemo extends ResponseDemo {
    /**
     * Paths carry no leading slash; for example, DEVICE_INFO_REQUEST evaluates to
     * device/862170013617038/info. ModuleDemo and SignalingDemo declare fields with the same
     * names, so a type implementing more than one of these interfaces must qualify TAG and the
     * shared request names by interface.
     */
    static final String TAG = "device/862170013617038";

    //device
    static final String DEVICE_REQUEST = TAG;
    /**
     * Nests state, position and info in one body. Its state equals DEVICE_STATE_RESPONSE and its
     * info equals DEVICE_INFO_RESPONSE, so edits must be made in both places. controls is empty,
     * and functions lists no events or push, matching the absence of events or push_cfg paths in
     * this interface.
     */
    static final String DEVICE_RESPONSE = "    {\n" +
            "    \"device\": {\n" +
            "    \"state\": {\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"arm\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"out\": \"0\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"ign\": \"0\"\n" +
            "    },\n" +
            "    \"position\": {\n" +
            "    \"ts\": \"2014-02-27 13:44:24\",\n" +
            "    \"lon\": \"30.350399\",\n" +
            "    \"lat\": \"59.963325\"\n" +
            "    },\n" +
            "    \"info\": {\n" +
            "    \"functions\": [\n" +
            "    \"info\",\n" +
            "    \"position\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"controls\": [],\n" +
            "    \"device_id\": \"862170013617038\",\n" +
            "    \"type\": \"6\",\n" +
            "    \"typename\": \"Маяк\",\n" +
            "    \"tel\": \"70000000001\",\n" +
            "    \"name\": \"Mаяк\"\n" +
            "    }\n" +
            "    },\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.002109,\n" +
            "    \"response_id\": 154629,\n" +
            "    \"info\": {\n" +
            "    \"device_id\": \"862170013617038\"\n" +
            "    }\n" +
            "    }";

    //device/<DEVICE_ID>/info
    static final String DEVICE_INFO_REQUEST = TAG + "/info";
    /**
     * Puts the info fields at the top level beside code and codestring, so device_id occurs twice
     * with one value; keep the two equal.
     */
    static final String DEVICE_INFO_RESPONSE = "    {\n" +
            "    \"functions\": [\n" +
            "    \"info\",\n" +
            "    \"position\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"controls\": [],\n" +
            "    \"device_id\": \"862170013617038\",\n" +
            "    \"type\": \"6\",\n" +
            "    \"typename\": \"Маяк\",\n" +
            "    \"tel\": \"70000000001\",\n" +
            "    \"name\": \"Mаяк\",\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"device_id\": \"862170013617038\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.001843,\n" +
            "    \"response_id\": 154639\n" +
            "    }";

    //device/<DEVICE_ID>/state
    static final String DEVICE_STATE_REQUEST = TAG + "/state";
    static final String DEVICE_STATE_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"ign\": \"0\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"arm\": \"0\",\n" +
            "    \"et\": 0.001221,\n" +
            "    \"response_id\": 154040,\n" +
            "    \"out\": \"0\",\n" +
            "    \"online\": \"1\"\n" +
            "    }";

    //device/<DEVICE_ID>/slices
    static final String DEVICE_SLICES_REQUEST = TAG + "/slices";

    //device/<DEVICE_ID>/tracks
    static final String DEVICE_TRACKS_REQUEST = TAG + "/tracks";
}
