/*
 * Holds one device's descriptive record as read from and written to JSON by Gson, with each field
 * bound to a fixed key through the public key constants. The nested Function and Control enums
 * turn the wire strings and numeric ids that devices report into typed constants, using
 * case-insensitive name lookup and id lookup. copy, equals and hashCode all work over the same ten
 * fields, so two records compare equal exactly when every field matches, null matching only null.
 * The class is Serializable and marked deprecated; its getters and setters read and write the
 * fields directly.
 */
package ru.gardavex.slnet.model.devicedeprecated;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A plain mutable bean, so Gson fills it through its fields. Every field stays null when its key
 * is missing from the JSON, and callers must expect null from any getter.
 */
@Deprecated
public class Info implements Serializable {

    /**
     * These public constants are the exact JSON keys used in the SerializedName annotations below,
     * so renaming a constant's value changes the wire format for every reader and writer of this
     * record.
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
     * Fields are boxed types so an absent JSON value stays null instead of becoming 0 or false,
     * and equals and hashCode treat null as a distinct value.
     */
    @SerializedName(DEVICE_ID)
    private Long deviceId;

    @SerializedName(FRM_VERSION)
    private String frmVersion;

    /**
     * The list holds Function constants. Null means the key was absent, which is not the same as
     * an empty list; equals tells the two apart.
     */
    @SerializedName(FUNCTIONS)
    private List<Function> functions;

    @SerializedName(CONTROLS)
    private List<Control> controls;

    @SerializedName(TYPE)
    private Integer type;

    @SerializedName(TYPE_NAME)
    private String typeName;

    @SerializedName(NAME)
    private String name;

    @SerializedName(TEL)
    private String tel;

    @SerializedName(OWNER_TEL)
    private String ownerTel;

    @SerializedName(SERIAL)
    private String serial;

    /**
     * Builds a field-by-field copy whose two lists are new ArrayList instances. Adding to or
     * removing from the copy's lists leaves this record's lists unchanged, while the elements
     * themselves are the same enum constants.
     */
    public Info copy() {
        Info copy = new Info();
        copy.deviceId = deviceId;
        copy.frmVersion = frmVersion;
        // The null check keeps an absent list absent in the copy instead of throwing from the
        // ArrayList constructor.
        copy.functions = functions != null ? new ArrayList<>(functions) : null;
        copy.controls = controls != null ? new ArrayList<>(controls) : null;
        copy.type = type;
        copy.typeName = typeName;
        copy.name = name;
        copy.tel = tel;
        copy.ownerTel = ownerTel;
        copy.serial = serial;
        return copy;
    }

    /**
     * Uses instanceof, so a subclass instance can compare equal to an Info. The ten fields are
     * checked in declaration order, and the first mismatch returns false.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Info)) return false;

        Info info = (Info) o;

        // Each check follows the same pattern: if this side is non-null, use its equals; otherwise
        // the other side must also be null.
        if (deviceId != null ? !deviceId.equals(info.deviceId) : info.deviceId != null)
            return false;
        if (frmVersion != null ? !frmVersion.equals(info.frmVersion) : info.frmVersion != null)
            return false;
        // List equality compares the elements in order, so the same functions in a different order
        // make two records unequal.
        if (functions != null ? !functions.equals(info.functions) : info.functions != null) {
            return false;
        }
        if (controls != null ? !controls.equals(info.controls) : info.controls != null) {
            return false;
        }
        if (type != null ? !type.equals(info.type) : info.type != null) {
            return false;
        }
        if (typeName != null ? !typeName.equals(info.typeName) : info.typeName != null) {
            return false;
        }
        if (name != null ? !name.equals(info.name) : info.name != null) {
            return false;
        }
        if (tel != null ? !tel.equals(info.tel) : info.tel != null) {
            return false;
        }
        if (ownerTel != null ? !ownerTel.equals(info.ownerTel) : info.ownerTel != null) {
            return false;
        }
        if (serial != null ? !serial.equals(info.serial) : info.serial != null) return false;

        return true;
    }

    /**
     * Combines the same ten fields as equals, which keeps equal records in the same hash bucket; a
     * null field adds 0. For example, a record with only deviceId set to 5L starts at 5, and each
     * of the nine later steps multiplies by 31, giving 5 × 31^9 with int overflow.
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

    /**
     * Strings are wrapped in single quotes and lists print through their own toString, so a null
     * field shows as null without quotes.
     */
    @Override
    public String toString() {
        return "Info{" +
                "deviceId=" + deviceId +
                ", frmVersion='" + frmVersion + '\'' +
                ", functions=" + functions +
                ", controls=" + controls +
                ", type=" + type +
                ", typeName='" + typeName + '\'' +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", ownerTel='" + ownerTel + '\'' +
                ", serial='" + serial + '\'' +
                '}';
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setFrmVersion(String frmVersion) {
        this.frmVersion = frmVersion;
    }

    /**
     * Stores the given list reference as is, so later changes the caller makes to that list show
     * up in this record.
     */
    public void setFunctions(List<Function> functions) {
        this.functions = functions;
    }

    public void setControls(List<Control> controls) {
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
     * Returns the internal list itself, so changes made through it alter this record and its
     * hashCode.
     */
    public List<Function> getFunctions() {
        return functions;
    }

    public List<Control> getControls() {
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

    /**
     * Device capabilities as reported in the functions array. Each constant carries the lowercase
     * wire string that find matches against.
     */
    public enum Function {

        /**
         * Wire strings do not always follow the constant names, for example R_START_CFG maps to
         * "rstart_cfg". Lookups must use getName, not name().
         */
        ADV_CONTROLS("adv_controls"),
        ADV_GUARD("adv_guard"),
        ADV_STATE("adv_state"),
        CONTROLS("controls"),
        CONTROLS_RESTRICTED("controls_restricted"),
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
        OBD_PARAMS("obd_params"),
        ICON_HERE("icon_here");

        private String name;

        Function(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        /**
         * Tests each constant's wire string against the argument with equalsIgnoreCase, so
         * "ADV_GUARD" and "adv_guard" both return ADV_GUARD. A null argument matches nothing
         * because equalsIgnoreCase(null) is false. A new constant is found only if a check for it
         * is added here.
         */
        public static Function find(String name) {

            if (Function.ADV_CONTROLS.getName().equalsIgnoreCase(name)) {
                return Function.ADV_CONTROLS;
            }

            if (Function.ADV_GUARD.getName().equalsIgnoreCase(name)) {
                return Function.ADV_GUARD;
            }

            if (Function.ADV_STATE.getName().equalsIgnoreCase(name)) {
                return Function.ADV_STATE;
            }

            if (Function.CONTROLS.getName().equalsIgnoreCase(name)) {
                return Function.CONTROLS;
            }

            if (Function.CONTROLS_RESTRICTED.getName().equalsIgnoreCase(name)) {
                return Function.CONTROLS_RESTRICTED;
            }

            if (Function.EVENTS.getName().equalsIgnoreCase(name)) {
                return Function.EVENTS;
            }

            if (Function.INFO.getName().equalsIgnoreCase(name)) {
                return Function.INFO;
            }

            if (Function.MON_CFG.getName().equalsIgnoreCase(name)) {
                return Function.MON_CFG;
            }

            if (Function.POSITION.getName().equalsIgnoreCase(name)) {
                return Function.POSITION;
            }

            if (Function.PUSH.getName().equalsIgnoreCase(name)) {
                return Function.PUSH;
            }

            if (Function.R_START_CFG.getName().equalsIgnoreCase(name)) {
                return Function.R_START_CFG;
            }

            if (Function.SHOCK_CFG.getName().equalsIgnoreCase(name)) {
                return Function.SHOCK_CFG;
            }

            if (Function.STATE.getName().equalsIgnoreCase(name)) {
                return Function.STATE;
            }

            if (Function.WEBASTO_CFG.getName().equalsIgnoreCase(name)) {
                return Function.WEBASTO_CFG;
            }

            if (TRACKING.getName().equalsIgnoreCase(name)) {
                return TRACKING;
            }

            if (BLE.getName().equalsIgnoreCase(name)) {
                return BLE;
            }

            if (OFFLESS_HIJACK.getName().equalsIgnoreCase(name)) {
                return OFFLESS_HIJACK;
            }

            if (SCORING.getName().equalsIgnoreCase(name)) {
                return SCORING;
            }

            if (BLE_GEN5.getName().equalsIgnoreCase(name)) {
                return BLE_GEN5;
            }

            if (OBD_PARAMS.getName().equalsIgnoreCase(name)) {
                return OBD_PARAMS;
            }

            if (ICON_HERE.getName().equalsIgnoreCase(name)) {
                return ICON_HERE;
            }

            // Unlike Control.find, an unknown or null name gives null rather than a fallback
            // constant, so callers must handle null.
            return null;
        }
    }

    /**
     * Commands a device accepts. Each constant has a numeric id, a wire name and an optional
     * affected state param; the ids run from -1 to 25 in declaration order.
     */
    public enum Control {

        /**
         * UNKNOWN is the fallback that both find methods return when nothing matches. Its id of -1
         * lies outside the range of the real ids.
         */
        UNKNOWN(-1, "unknown", null),
        IGN(0, "ign", "ign"),
        ARM(1, "arm", "arm"),
        POKE(2, "poke", "poke"),
        HIJACK(3, "hijack", "hijack"),
        OUT(4, "out", "out"),
        /**
         * A null third argument marks controls that have no affected state param.
         */
        CALL(5, "call", null),
        VALET(6, "valet", "valet"),
        REBOOT(7, "reboot", null),
        /**
         * Several controls share one affected state param: ARM, ARM_STOP, ARM_START, ARM_KEYLESS
         * and DISARM_KEYLESS all carry "arm", and IGN, IGN_STOP and IGN_START all carry "ign".
         */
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
        /**
         * The wire name "getbalance" has no underscore, unlike the constant name GET_BALANCE, and
         * H_FREE likewise uses "hfree".
         */
        GET_BALANCE(20, "getbalance", null),
        UPDATE_INFO(21, "update_info", null),
        LOCK(22, "lock", "lock"),
        ARM_KEYLESS(23, "arm_keyless", "arm"),
        DISARM_KEYLESS(24, "disarm_keyless", "arm"),
        UPDATE_POSITION(25, "update_position", null);

        private int id;
        private String name;
        private String affectedStateParam;

        /**
         * Values are set only by this constructor and have no setters, so each constant's id, name
         * and param are fixed.
         */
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

        public String getAffectedStateParam() {
            return affectedStateParam;
        }

        /**
         * Compares the id against each constant in turn. The checks are not in declaration order
         * (REBOOT and GSM_CONTROL come near the end), but since no two ids repeat, the order does
         * not change the result; for example find(7) still returns REBOOT.
         */
        public static Control find(int id) {

            if (Control.IGN.getId() == id) {
                return Control.IGN;
            }

            if (Control.ARM.getId() == id) {
                return Control.ARM;
            }

            if (Control.POKE.getId() == id) {
                return Control.POKE;
            }

            if (Control.HIJACK.getId() == id) {
                return Control.HIJACK;
            }

            if (Control.OUT.getId() == id) {
                return Control.OUT;
            }

            if (Control.CALL.getId() == id) {
                return Control.CALL;
            }

            if (Control.VALET.getId() == id) {
                return Control.VALET;
            }

            if (Control.ARM_STOP.getId() == id) {
                return Control.ARM_STOP;
            }

            if (Control.ARM_START.getId() == id) {
                return Control.ARM_START;
            }

            if (Control.SHOCK_BPASS.getId() == id) {
                return Control.SHOCK_BPASS;
            }

            if (Control.ADD_SENS_BPASS.getId() == id) {
                return Control.ADD_SENS_BPASS;
            }

            if (Control.TILT_BPASS.getId() == id) {
                return Control.TILT_BPASS;
            }

            if (Control.IGN_STOP.getId() == id) {
                return Control.IGN_STOP;
            }

            if (Control.IGN_START.getId() == id) {
                return Control.IGN_START;
            }

            if (Control.WEBASTO.getId() == id) {
                return Control.WEBASTO;
            }

            if (Control.H_FREE.getId() == id) {
                return Control.H_FREE;
            }

            if (Control.DISARM_TRUNK.getId() == id) {
                return Control.DISARM_TRUNK;
            }

            if (Control.PANIC.getId() == id) {
                return Control.PANIC;
            }

            if (Control.GET_BALANCE.getId() == id) {
                return Control.GET_BALANCE;
            }

            if (Control.UPDATE_INFO.getId() == id) {
                return Control.UPDATE_INFO;
            }

            if (Control.LOCK.getId() == id) {
                return Control.LOCK;
            }

            if (Control.UPDATE_POSITION.getId() == id) {
                return Control.UPDATE_POSITION;
            }

            if (Control.REBOOT.getId() == id) {
                return Control.REBOOT;
            }

            if (Control.GSM_CONTROL.getId() == id) {
                return Control.GSM_CONTROL;
            }

            if (Control.ARM_KEYLESS.getId() == id) {
                return Control.ARM_KEYLESS;
            }

            if (Control.DISARM_KEYLESS.getId() == id) {
                return Control.DISARM_KEYLESS;
            }

            // Any id with no match, such as 26 or a negative number, ends here. An id of -1 also
            // reaches UNKNOWN, because UNKNOWN itself is never tested.
            return Control.UNKNOWN;
        }

        /**
         * Matches the wire name case-insensitively, in the same order as the id lookup, so
         * "IGN_START" returns IGN_START. A null or unknown name falls through every check.
         */
        public static Control find(String name) {

            if (Control.IGN.getName().equalsIgnoreCase(name)) {
                return Control.IGN;
            }

            if (Control.ARM.getName().equalsIgnoreCase(name)) {
                return Control.ARM;
            }

            if (Control.POKE.getName().equalsIgnoreCase(name)) {
                return Control.POKE;
            }

            if (Control.HIJACK.getName().equalsIgnoreCase(name)) {
                return Control.HIJACK;
            }

            if (Control.OUT.getName().equalsIgnoreCase(name)) {
                return Control.OUT;
            }

            if (Control.CALL.getName().equalsIgnoreCase(name)) {
                return Control.CALL;
            }

            if (Control.VALET.getName().equalsIgnoreCase(name)) {
                return Control.VALET;
            }

            if (Control.ARM_STOP.getName().equalsIgnoreCase(name)) {
                return Control.ARM_STOP;
            }

            if (Control.ARM_START.getName().equalsIgnoreCase(name)) {
                return Control.ARM_START;
            }

            if (Control.SHOCK_BPASS.getName().equalsIgnoreCase(name)) {
                return Control.SHOCK_BPASS;
            }

            if (Control.ADD_SENS_BPASS.getName().equalsIgnoreCase(name)) {
                return Control.ADD_SENS_BPASS;
            }

            if (Control.TILT_BPASS.getName().equalsIgnoreCase(name)) {
                return Control.TILT_BPASS;
            }

            if (Control.IGN_STOP.getName().equalsIgnoreCase(name)) {
                return Control.IGN_STOP;
            }

            if (Control.IGN_START.getName().equalsIgnoreCase(name)) {
                return Control.IGN_START;
            }

            if (Control.WEBASTO.getName().equalsIgnoreCase(name)) {
                return Control.WEBASTO;
            }

            if (Control.H_FREE.getName().equalsIgnoreCase(name)) {
                return Control.H_FREE;
            }

            if (Control.DISARM_TRUNK.getName().equalsIgnoreCase(name)) {
                return Control.DISARM_TRUNK;
            }

            if (Control.PANIC.getName().equalsIgnoreCase(name)) {
                return Control.PANIC;
            }

            if (Control.GET_BALANCE.getName().equalsIgnoreCase(name)) {
                return Control.GET_BALANCE;
            }

            if (Control.UPDATE_INFO.getName().equalsIgnoreCase(name)) {
                return Control.UPDATE_INFO;
            }

            if (Control.LOCK.getName().equalsIgnoreCase(name)) {
                return Control.LOCK;
            }

            if (Control.UPDATE_POSITION.getName().equalsIgnoreCase(name)) {
                return Control.UPDATE_POSITION;
            }

            if (Control.REBOOT.getName().equalsIgnoreCase(name)) {
                return Control.REBOOT;
            }

            if (Control.GSM_CONTROL.getName().equalsIgnoreCase(name)) {
                return Control.GSM_CONTROL;
            }

            if (Control.ARM_KEYLESS.getName().equalsIgnoreCase(name)) {
                return Control.ARM_KEYLESS;
            }

            if (Control.DISARM_KEYLESS.getName().equalsIgnoreCase(name)) {
                return Control.DISARM_KEYLESS;
            }

            // "unknown" is never tested, yet it still arrives here and returns UNKNOWN. The
            // fallback means callers never receive null from this method.
            return Control.UNKNOWN;
        }
    }
}
