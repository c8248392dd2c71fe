/*
 * Holds canned paths and JSON replies for demo device 5601155, the type 15 entry in DevicesDemo,
 * which has the widest set of endpoints of the three devices. Each path is TAG plus a suffix, and
 * the reply, where one exists, is the next constant with RESPONSE in place of REQUEST. The
 * settings reply groups shock_sens and remote_start, which also have their own sub-paths under
 * settings. Those sub-paths, slices, tracks and set_param carry no reply here, so only the
 * inherited SUCCESS_RESPONSE is available as a generic body for them.
 */
package ru.gardavex.backend.api.executor.demo.model;

public interface SignalingDemo extends ResponseDemo {
    /**
     * Paths resolve as, for example, device/5601155/settings/shock_sens. BeaconDemo and ModuleDemo
     * declare the same field names, so a type implementing several of these interfaces has to name
     * TAG and the request constants through their interface.
     */
    static final String TAG = "device/5601155";

    //device
    static final String DEVICE_REQUEST = TAG;
    /**
     * Adds gsm and gps to the state block, plus an adv_state block that the other devices lack.
     * The state block matches DEVICE_STATE_RESPONSE, including out "1", and the info block matches
     * DEVICE_INFO_RESPONSE, so the two must be edited together. In adv_state, balance is the JSON
     * number 165, while etemp, ctemp and battery are strings. A reader must take balance as a
     * number and convert the others from text; battery "12.350000" converts to 12.35.
     */
    static final String DEVICE_RESPONSE = "    {\n" +
            "    \"device\": {\n" +
            "    \"state\": {\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"door\": \"0\",\n" +
            "    \"valet\": \"0\",\n" +
            "    \"gsm\": \"24\",\n" +
            "    \"hbrake\": \"0\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"trunk\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"ign\": \"0\",\n" +
            "    \"pbrake\": \"0\",\n" +
            "    \"gps\": \"6\",\n" +
            "    \"arm\": \"1\",\n" +
            "    \"hood\": \"0\",\n" +
            "    \"key\": \"0\",\n" +
            "    \"out\": \"1\"\n" +
            "    },\n" +
            "    \"position\": {\n" +
            "    \"ts\": \"2014-02-27 13:52:26\",\n" +
            "    \"lon\": \"30.350292\",\n" +
            "    \"lat\": \"59.963409\"\n" +
            "    },\n" +
            "    \"adv_state\": {\n" +
            "    \"etemp\": \"0\",\n" +
            "    \"balance\": 165,\n" +
            "    \"ctemp\": \"33\",\n" +
            "    \"battery\": \"12.350000\"\n" +
            "    },\n" +
            "    \"info\": {\n" +
            "    \"functions\": [\n" +
            "    \"adv_controls\",\n" +
            "    \"adv_guard\",\n" +
            "    \"adv_state\",\n" +
            "    \"controls\",\n" +
            "    \"events\",\n" +
            "    \"info\",\n" +
            "    \"mon_cfg\",\n" +
            "    \"position\",\n" +
            "    \"push\",\n" +
            "    \"rstart_cfg\",\n" +
            "    \"shock_cfg\",\n" +
            "    \"tracking\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"frm_version\": \"FG43-H6,FN04-J9\",\n" +
            "    \"controls\": [\n" +
            "    \"arm\",\n" +
            "    \"ign\",\n" +
            "    \"poke\",\n" +
            "    \"hijack\",\n" +
            "    \"valet\",\n" +
            "    \"call\"\n" +
            "    ],\n" +
            "    \"owner_tel\": \"+70000000004\",\n" +
            "    \"typename\": \"Сигнализация\",\n" +
            "    \"tel\": \"70000000003\",\n" +
            "    \"name\": \"Телематика 2.0\",\n" +
            "    \"device_id\": \"5601155\",\n" +
            "    \"type\": \"15\"\n" +
            "    }\n" +
            "    },\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.002823,\n" +
            "    \"response_id\": 154746,\n" +
            "    \"info\": {\n" +
            "    \"device_id\": \"5601155\"\n" +
            "    }\n" +
            "    }";

    //device/<DEVICE_ID>/info
    static final String DEVICE_INFO_REQUEST = TAG + "/info";
    /**
     * Extends the info fields of the other devices with frm_version and owner_tel. functions lists
     * thirteen entries and controls six, with arm placed before ign, the reverse of ModuleDemo. As
     * in the other info replies, device_id occurs twice with one value.
     */
    static final String DEVICE_INFO_RESPONSE = "    {\n" +
            "    \"functions\": [\n" +
            "    \"adv_controls\",\n" +
            "    \"adv_guard\",\n" +
            "    \"adv_state\",\n" +
            "    \"controls\",\n" +
            "    \"events\",\n" +
            "    \"info\",\n" +
            "    \"mon_cfg\",\n" +
            "    \"position\",\n" +
            "    \"push\",\n" +
            "    \"rstart_cfg\",\n" +
            "    \"shock_cfg\",\n" +
            "    \"tracking\",\n" +
            "    \"state\"\n" +
            "    ],\n" +
            "    \"frm_version\": \"FG43-H6,FN04-J9\",\n" +
            "    \"controls\": [\n" +
            "    \"arm\",\n" +
            "    \"ign\",\n" +
            "    \"poke\",\n" +
            "    \"hijack\",\n" +
            "    \"valet\",\n" +
            "    \"call\"\n" +
            "    ],\n" +
            "    \"owner_tel\": \"+70000000004\",\n" +
            "    \"typename\": \"Сигнализация\",\n" +
            "    \"tel\": \"70000000003\",\n" +
            "    \"name\": \"Телематика 2.0\",\n" +
            "    \"device_id\": \"5601155\",\n" +
            "    \"type\": \"15\",\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"device_id\": \"5601155\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.001684,\n" +
            "    \"response_id\": 154779\n" +
            "    }";

    //device/<DEVICE_ID>/state
    static final String DEVICE_STATE_REQUEST = TAG + "/state";
    /**
     * gsm "24" and gps "6" are strings like the flags; only et and response_id are JSON numbers.
     * The values must stay in step with the state block of DEVICE_RESPONSE.
     */
    static final String DEVICE_STATE_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"hijack\": \"0\",\n" +
            "    \"door\": \"0\",\n" +
            "    \"valet\": \"0\",\n" +
            "    \"gsm\": \"24\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"hbrake\": \"0\",\n" +
            "    \"online\": \"1\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"trunk\": \"0\",\n" +
            "    \"poke\": \"0\",\n" +
            "    \"ign\": \"0\",\n" +
            "    \"pbrake\": \"0\",\n" +
            "    \"gps\": \"6\",\n" +
            "    \"arm\": \"1\",\n" +
            "    \"et\": 0.001702,\n" +
            "    \"hood\": \"0\",\n" +
            "    \"key\": \"0\",\n" +
            "    \"response_id\": 154848,\n" +
            "    \"out\": \"1\"\n" +
            "    }";

    //device/<DEVICE_ID>/slices
    static final String DEVICE_SLICES_REQUEST = TAG + "/slices";

    //device/<DEVICE_ID>/tracks
    static final String DEVICE_TRACKS_REQUEST = TAG + "/tracks";

    //device/<DEVICE_ID>/events
    static final String DEVICE_EVENTS_REQUEST = TAG + "/events";
    /**
     * As in ModuleDemo's events reply, events is an empty array, so the call succeeds with zero
     * events.
     */
    static final String DEVICE_EVENTS_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.182475,\n" +
            "    \"events\": [\n" +
            "    ],\n" +
            "    \"response_id\": 155079\n" +
            "    }";

    //device/<DEVICE_ID>/settings
    static final String DEVICE_SETTINGS_REQUEST = TAG + "/settings";
    /**
     * Combines two groups that also have their own sub-paths: shock_sens (tilt_sens, shock_light,
     * shock_heavy) and remote_start. Within remote_start, is_exist is the number 1 while its
     * siblings are strings. temp_start holds a negative value as text, so converting it must
     * accept the sign: "-21" becomes -21.
     */
    static final String DEVICE_SETTINGS_RESPONSE = "    {\n" +
            "    \"shock_sens\": {\n" +
            "    \"tilt_sens\": \"1\",\n" +
            "    \"shock_light\": \"5\",\n" +
            "    \"shock_heavy\": \"5\"\n" +
            "    },\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"remote_start\": {\n" +
            "    \"is_exist\": 1,\n" +
            "    \"clock_start\": \"0\",\n" +
            "    \"temp_start\": \"-21\",\n" +
            "    \"period_start\": \"2\",\n" +
            "    \"warm_up\": \"3\"\n" +
            "    },\n" +
            "    \"device_id\": \"5601155\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"et\": 0.001814,\n" +
            "    \"response_id\": 155664\n" +
            "    }";

    //device/<DEVICE_ID>/settings/remote_start
    static final String DEVICE_SETTINGS_REMOTE_START_REQUEST = TAG + "/settings/remote_start";

    //device/<DEVICE_ID>/settings/shock_sens
    static final String DEVICE_SETTINGS_SHOCK_SENS_REQUEST = TAG + "/settings/shock_sens";

    //device/<DEVICE_ID>/set_param
    static final String DEVICE_SET_PARAM_REQUEST = TAG + "/set_param";

    //device/<DEVICE_ID>/push_cfg
    static final String DEVICE_PUSH_CFG_REQUEST = TAG + "/push_cfg";
    /**
     * Has the same eleven keys as ModuleDemo.DEVICE_PUSH_CFG_RESPONSE, but every value is "0", so
     * the two demo devices report opposite push settings.
     */
    static final String DEVICE_PUSH_CFG_RESPONSE = "    {\n" +
            "    \"codestring\": \"OK\",\n" +
            "    \"arm_on\": \"0\",\n" +
            "    \"out_on\": \"0\",\n" +
            "    \"common\": \"0\",\n" +
            "    \"arb_off\": \"0\",\n" +
            "    \"code\": \"200\",\n" +
            "    \"arm_off\": \"0\",\n" +
            "    \"ign_off\": \"0\",\n" +
            "    \"balance\": \"0\",\n" +
            "    \"ign_on\": \"0\",\n" +
            "    \"alarm\": \"0\",\n" +
            "    \"out_off\": \"0\",\n" +
            "    \"et\": 0.002445,\n" +
            "    \"arb_on\": \"0\",\n" +
            "    \"response_id\": 155660\n" +
            "    }";
}
