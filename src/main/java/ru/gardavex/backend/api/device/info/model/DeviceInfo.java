/*
 * Holds a device's description as parsed from a server reply: identifiers, firmware and type
 * labels, name and phone numbers, plus the lists of supported functions and available controls.
 * The JSON constructor reads each key only when it is present, leaving absent ones null, and maps
 * function and control strings to the two nested enums. toJSON writes the same keys back, again
 * skipping nulls, so parsing and output share one set of key constants. Unrecognized function
 * strings are dropped while unrecognized control strings become UNKNOWN. copy, equals and hashCode
 * all cover the same ten fields.
 */
package ru.gardavex.backend.api.device.info.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo implements Serializable {

    /**
     * Known function strings from the functions array, each tied to its wire name; that name is
     * used both for lookup in find and for output in toFunctionJSONArray.
     */
    public enum Function {

        ADV_CONTROLS("adv_controls"),
        ADV_GUARD("adv_guard"),
        ADV_STATE("adv_state"),
        CONTROLS("controls"),
        EVENTS("events"),
        INFO("info"),
        MON_CFG("mon_cfg"),
        POSITION("position"),
        PUSH("push"),
        R_START_CFG("rstart_cfg"),
        SHOCK_CFG("shock_cfg"),
        STATE("state"),
        WEBASTO_CFG("webasto_cfg"),
        TRACKING("tracking"),
        BLE("ble"),
        OFFLESS_HIJACK("offless_hijack"),
        SCORING("scoring"),
        BLE_GEN5("ble_gen5"),
        OBD_PARAMS("obd_params");

        private String name;

        Function(String function) {
            name = function;
        }

        public String getName() {
            return name;
        }

        /**
         * Tests each constant in turn with a case-insensitive full-string match, so "Ble_Gen5"
         * gives BLE_GEN5 and not BLE. Null or any unmatched string gives null, which
         * parseFunctions relies on to skip the entry. A new constant must also be added to this
         * chain or it is never found.
         */
        public static Function find(String function) {
            if (ADV_CONTROLS.getName().equalsIgnoreCase(function)) return ADV_CONTROLS;
            else if (ADV_GUARD.getName().equalsIgnoreCase(function)) return ADV_GUARD;
            else if (ADV_STATE.getName().equalsIgnoreCase(function)) return ADV_STATE;
            else if (CONTROLS.getName().equalsIgnoreCase(function)) return CONTROLS;
            else if (EVENTS.getName().equalsIgnoreCase(function)) return EVENTS;
            else if (INFO.getName().equalsIgnoreCase(function)) return INFO;
            else if (MON_CFG.getName().equalsIgnoreCase(function)) return MON_CFG;
            else if (POSITION.getName().equalsIgnoreCase(function)) return POSITION;
            else if (PUSH.getName().equalsIgnoreCase(function)) return PUSH;
            else if (R_START_CFG.getName().equalsIgnoreCase(function)) return R_START_CFG;
            else if (SHOCK_CFG.getName().equalsIgnoreCase(function)) return SHOCK_CFG;
            else if (STATE.getName().equalsIgnoreCase(function)) return STATE;
            else if (WEBASTO_CFG.getName().equalsIgnoreCase(function)) return WEBASTO_CFG;
            else if (TRACKING.getName().equalsIgnoreCase(function)) return TRACKING;
            else if (BLE.getName().equalsIgnoreCase(function)) return BLE;
            else if (OFFLESS_HIJACK.getName().equalsIgnoreCase(function)) return OFFLESS_HIJACK;
            else if (SCORING.getName().equalsIgnoreCase(function)) return SCORING;
            else if (BLE_GEN5.getName().equalsIgnoreCase(function)) return BLE_GEN5;
            else if (OBD_PARAMS.getName().equalsIgnoreCase(function)) return OBD_PARAMS;
            else return null;
        }
    }

    /**
     * Controls a device can expose, each with a numeric id, the wire name used in the controls
     * array, and an optional state parameter name that several controls share, such as ARM_STOP
     * and DISARM_KEYLESS both carrying "arm".
     */
    public enum Control {

        /**
         * UNKNOWN is the fallback returned by both find methods and has no state parameter; its
         * name "unknown" is what toControlJSONArray writes for such entries.
         */
        UNKNOWN(-1, "unknown", null),
        IGN(0, "ign", "ign"),
        ARM(1, "arm", "arm"),
        POKE(2, "poke", "poke"),
        HIJACK(3, "hijack", "hijack"),
        OUT(4, "out", "out"),
        CALL(5, "call", null),
        VALET(6, "valet", "valet"),
        REBOOT(7, "reboot", null),
        ARM_STOP(8, "arm_stop", "arm"),
        ARM_START(9, "arm_start", "arm"),
        SHOCK_BPASS(10, "shock_bpass", null),
        ADD_SENS_BPASS(11, "add_sens_bpass", null),
        TILT_BPASS(12, "tilt_bpass", null),
        IGN_STOP(13, "ign_stop", "ign"),
        IGN_START(14, "ign_start", "ign"),
        WEBASTO(15, "webasto", "webasto"),
        GSM_CONTROL(16, "gsm_control", null),
        H_FREE(17, "hfree", "hfree"),
        DISARM_TRUNK(18, "disarm_trunk", "disarm_trunk"),
        PANIC(19, "panic", null),
        GET_BALANCE(20, "getbalance", null),
        LOCK(21, "lock", "lock"),
        ARM_KEYLESS(22, "arm_keyless", "arm"),
        DISARM_KEYLESS(23, "disarm_keyless", "arm");

        private int id;
        private String name;
        private String affectedStateParam;

        Control(int id, String name, String affectedStateParam) {
            this.id = id;
            this.name = name;
            this.affectedStateParam = affectedStateParam;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * May be null, for example for CALL or PANIC, so callers must check before use.
         */
        public String getAffectedStateParam() {
            return affectedStateParam;
        }

        /**
         * Matches by id through an explicit chain rather than by ordinal, so ids need not follow
         * declaration order; an unmatched id such as -1 or 99 yields UNKNOWN, never null.
         */
        public static Control find(int id) {
            if (IGN.getId() == id) return IGN;
            else if (ARM.getId() == id) return ARM;
            else if (POKE.getId() == id) return POKE;
            else if (HIJACK.getId() == id) return HIJACK;
            else if (OUT.getId() == id) return OUT;
            else if (CALL.getId() == id) return CALL;
            else if (VALET.getId() == id) return VALET;
            else if (ARM_STOP.getId() == id) return ARM_STOP;
            else if (ARM_START.getId() == id) return ARM_START;
            else if (SHOCK_BPASS.getId() == id) return SHOCK_BPASS;
            else if (ADD_SENS_BPASS.getId() == id) return ADD_SENS_BPASS;
            else if (TILT_BPASS.getId() == id) return TILT_BPASS;
            else if (IGN_STOP.getId() == id) return IGN_STOP;
            else if (IGN_START.getId() == id) return IGN_START;
            else if (WEBASTO.getId() == id) return WEBASTO;
            else if (H_FREE.getId() == id) return H_FREE;
            else if (DISARM_TRUNK.getId() == id) return DISARM_TRUNK;
            else if (PANIC.getId() == id) return PANIC;
            else if (GET_BALANCE.getId() == id) return GET_BALANCE;
            else if (LOCK.getId() == id) return LOCK;
            else if (GSM_CONTROL.getId() == id) return GSM_CONTROL;
            else if (ARM_KEYLESS.getId() == id) return ARM_KEYLESS;
            else if (DISARM_KEYLESS.getId() == id) return DISARM_KEYLESS;
            else return UNKNOWN;
        }

        /**
         * Case-insensitive full-name match; a null or unmatched string yields UNKNOWN rather than
         * null, so parseControls adds an entry for every array element.
         */
        public static Control find(String control) {
            if (IGN.getName().equalsIgnoreCase(control)) return IGN;
            else if (ARM.getName().equalsIgnoreCase(control)) return ARM;
            else if (POKE.getName().equalsIgnoreCase(control)) return POKE;
            else if (HIJACK.getName().equalsIgnoreCase(control)) return HIJACK;
            else if (OUT.getName().equalsIgnoreCase(control)) return OUT;
            else if (CALL.getName().equalsIgnoreCase(control)) return CALL;
            else if (VALET.getName().equalsIgnoreCase(control)) return VALET;
            else if (ARM_STOP.getName().equalsIgnoreCase(control)) return ARM_STOP;
            else if (ARM_START.getName().equalsIgnoreCase(control)) return ARM_START;
            else if (SHOCK_BPASS.getName().equalsIgnoreCase(control)) return SHOCK_BPASS;
            else if (ADD_SENS_BPASS.getName().equalsIgnoreCase(control)) return ADD_SENS_BPASS;
            else if (TILT_BPASS.getName().equalsIgnoreCase(control)) return TILT_BPASS;
            else if (IGN_STOP.getName().equalsIgnoreCase(control)) return IGN_STOP;
            else if (IGN_START.getName().equalsIgnoreCase(control)) return IGN_START;
            else if (WEBASTO.getName().equalsIgnoreCase(control)) return WEBASTO;
            else if (H_FREE.getName().equalsIgnoreCase(control)) return H_FREE;
            else if (DISARM_TRUNK.getName().equalsIgnoreCase(control)) return DISARM_TRUNK;
            else if (PANIC.getName().equalsIgnoreCase(control)) return PANIC;
            else if (GET_BALANCE.getName().equalsIgnoreCase(control)) return GET_BALANCE;
            else if (LOCK.getName().equalsIgnoreCase(control)) return LOCK;
            else if (GSM_CONTROL.getName().equalsIgnoreCase(control)) return GSM_CONTROL;
            else if (ARM_KEYLESS.getName().equalsIgnoreCase(control)) return ARM_KEYLESS;
            else if (DISARM_KEYLESS.getName().equalsIgnoreCase(control)) return DISARM_KEYLESS;
            else return UNKNOWN;
        }
    }

    /**
     * JSON keys shared by the parsing constructor and toJSON; changing one changes both the
     * accepted and the produced format.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String FRM_VERSION = "frm_version";
    public static final String FUNCTIONS = "functions";
    public static final String CONTROLS = "controls";
    public static final String TYPE = "type";
    public static final String TYPE_NAME = "typename";
    public static final String NAME = "name";
    public static final String TEL = "tel";
    public static final String OWNER_TEL = "owner_tel";
    public static final String SERIAL = "sn";

    private static final String DEVICE = "device";

    /**
     * Any field may be null, meaning the key was absent when parsed or was never set; toJSON
     * leaves such keys out.
     */
    private Long deviceId;
    private String frmVersion;
    private List<DeviceInfo.Function> functions;
    private List<DeviceInfo.Control> controls;
    private Integer type;
    private String typeName;
    private String name;
    private String tel;
    private String ownerTel;
    private String serial;


    /**
     * Leaves every field null; copy uses it, and callers can fill the object through the setters.
     */
    public DeviceInfo() {

    }

    /**
     * Reads each key only if present; a present key of the wrong type, such as a non-numeric
     * device_id, makes the getter throw JSONException, which propagates and aborts the whole
     * parse. A null argument yields an object with all fields null.
     */
    public DeviceInfo(final JSONObject result) throws JSONException {
        if (result != null) {
            deviceId = result.has(DEVICE_ID) ? result.getLong(DEVICE_ID) : null;
            frmVersion = result.has(FRM_VERSION) ? result.getString(FRM_VERSION) : null;
            functions = parseFunctions(result);
            controls = parseControls(result);
            type = result.has(TYPE) ? result.getInt(TYPE) : null;
            typeName = result.has(TYPE_NAME) ? result.getString(TYPE_NAME) : null;
            name = result.has(NAME) ? result.getString(NAME) : null;
            tel = result.has(TEL) ? result.getString(TEL) : null;
            ownerTel = result.has(OWNER_TEL) ? result.getString(OWNER_TEL) : null;
            serial = result.has(SERIAL) ? result.getString(SERIAL) : null;
        }
    }

    /**
     * Returns null when the key is absent and an empty list when the array is empty, so callers
     * can tell the two apart. For ["state","foo","ble"] the result is [STATE, BLE]: unknown names
     * are skipped and order is kept.
     */
    private List<DeviceInfo.Function> parseFunctions(final JSONObject deviceJson) throws JSONException {
        JSONArray jsonFunctions = deviceJson.has(FUNCTIONS) ? deviceJson.getJSONArray(FUNCTIONS) : null;
        List<DeviceInfo.Function> functions = null;
        if (jsonFunctions != null) {
            functions = new ArrayList<>();
            for (int i = 0; i < jsonFunctions.length(); i++) {
                String functionName = jsonFunctions.getString(i);
                DeviceInfo.Function function = DeviceInfo.Function.find(functionName);
                if (function != null) {
                    functions.add(function);
                }
            }
        }

        return functions;
    }

    /**
     * Unlike parseFunctions, keeps every element: ["arm","xyz"] becomes [ARM, UNKNOWN], so the
     * list length equals the array length. An absent key gives null.
     */
    private List<DeviceInfo.Control> parseControls(final JSONObject deviceJson) throws JSONException {
        JSONArray jsonControls = deviceJson.has(CONTROLS) ? deviceJson.getJSONArray(CONTROLS) : null;
        List<DeviceInfo.Control> controls = null;
        if (jsonControls != null) {
            controls = new ArrayList<>();
            for (int i = 0; i < jsonControls.length(); i++) {
                String control = jsonControls.getString(i);
                controls.add(DeviceInfo.Control.find(control));
            }
        }

        return controls;
    }

    /**
     * Reverses parseFunctions using each constant's wire name; null elements, which setFunctions
     * can introduce, are skipped, and a null list yields null.
     */
    private static JSONArray toFunctionJSONArray(final List<DeviceInfo.Function> functions) {
        if (functions == null) {
            return null;
        }

        JSONArray result = new JSONArray();

        for (DeviceInfo.Function function : functions) {
            if (function != null) {
                result.put(function.getName());
            }
        }

        return result;
    }

    /**
     * Writes each control's wire name in list order, so UNKNOWN entries come out as "unknown"; a
     * null list yields null.
     */
    private static JSONArray toControlJSONArray(final List<Control> controls) {
        if (controls == null) {
            return null;
        }

        JSONArray result = new JSONArray();

        for (DeviceInfo.Control control : controls) {
            result.put(control.getName());
        }

        return result;
    }

    /**
     * Gives the copy its own function and control lists, so adding or removing entries on one
     * object does not affect the other; the elements themselves and the strings are shared.
     */
    public DeviceInfo copy() {
        DeviceInfo result = new DeviceInfo();
        result.deviceId = deviceId;
        result.deviceId = deviceId;
        result.frmVersion = frmVersion;
        result.functions = functions != null ? new ArrayList<>(functions) : null;
        result.controls = controls != null ? new ArrayList<>(controls) : null;
        result.type = type;
        result.typeName = typeName;
        result.name = name;
        result.tel = tel;
        result.ownerTel = ownerTel;
        result.serial = serial;

        return result;
    }

    /**
     * Omits every null field instead of writing JSON null, so parsing the output leaves those
     * fields null again; functions the enum did not know were already dropped when parsing.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject result = new JSONObject();

        if (deviceId != null) {
            result.put(DEVICE_ID, deviceId);
        }

        if (frmVersion != null) {
            result.put(FRM_VERSION, frmVersion);
        }

        if (functions != null) {
            result.put(FUNCTIONS, toFunctionJSONArray(functions));
        }

        if (controls != null) {
            result.put(CONTROLS, toControlJSONArray(controls));
        }

        if (type != null) {
            result.put(TYPE, type);
        }

        if (typeName != null) {
            result.put(TYPE_NAME, typeName);
        }

        if (name != null) {
            result.put(NAME, name);
        }

        if (tel != null) {
            result.put(TEL, tel);
        }

        if (ownerTel != null) {
            result.put(OWNER_TEL, ownerTel);
        }

        if (serial != null) {
            result.put(SERIAL, serial);
        }

        return result;
    }

    /**
     * Compares all ten fields with null-safe equality; list fields compare element by element in
     * order, so [ARM, IGN] and [IGN, ARM] make two objects unequal.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o instanceof DeviceInfo) {
            DeviceInfo that = (DeviceInfo) o;

            return (deviceId != null ? deviceId.equals(that.deviceId) : that.deviceId == null) &&
                    (frmVersion != null ? frmVersion.equals(that.frmVersion) : that.frmVersion == null) &&
                    (functions != null ? functions.equals(that.functions) : that.functions == null) &&
                    (controls != null ? controls.equals(that.controls) : that.controls == null) &&
                    (type != null ? type.equals(that.type) : that.type == null) &&
                    (typeName != null ? typeName.equals(that.typeName) : that.typeName == null) &&
                    (name != null ? name.equals(that.name) : that.name == null) &&
                    (tel != null ? tel.equals(that.tel) : that.tel == null) &&
                    (ownerTel != null ? ownerTel.equals(that.ownerTel) : that.ownerTel == null) &&
                    !(serial != null ? !serial.equals(that.serial) : that.serial != null);
        }
        return false;
    }

    /**
     * Folds the same ten fields with the usual multiply-by-31 scheme, a null counting as 0, so
     * objects equal under equals share a hash; an instance with every field null hashes to 0.
     */
    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (frmVersion != null ? frmVersion.hashCode() : 0);
        result = 31 * result + (functions != null ? functions.hashCode() : 0);
        result = 31 * result + (controls != null ? controls.hashCode() : 0);
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (typeName != null ? typeName.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (tel != null ? tel.hashCode() : 0);
        result = 31 * result + (ownerTel != null ? ownerTel.hashCode() : 0);
        result = 31 * result + (serial != null ? serial.hashCode() : 0);
        return result;
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setFrmVersion(String frmVersion) {
        this.frmVersion = frmVersion;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes to that list show through this
     * object and change its hash code.
     */
    public void setFunctions(List<DeviceInfo.Function> functions) {
        this.functions = functions;
    }

    public void setControls(List<DeviceInfo.Control> controls) {
        this.controls = controls;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setOwnerTel(String ownerTel) {
        this.ownerTel = ownerTel;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getFrmVersion() {
        return frmVersion;
    }

    /**
     * Returns the stored list itself; modifying it changes this object and its hash code.
     */
    public List<DeviceInfo.Function> getFunctions() {
        return functions;
    }

    public List<DeviceInfo.Control> getControls() {
        return controls;
    }

    public Integer getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getOwnerTel() {
        return ownerTel;
    }

    public String getSerial() {
        return serial;
    }
}
