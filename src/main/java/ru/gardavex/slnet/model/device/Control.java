/*
 * Describes one control entry: its place in an ordering (position) and its kind (a Type constant).
 * Instances sort by position through compareTo and pass between Android components as Parcelables.
 * Type pairs each constant with a lowercase name and, for some constants, an affected state
 * parameter string. Type.find maps a name string back to a constant and falls back to UNKNOWN.
 */
package ru.gardavex.slnet.model.device;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ru.gardavex.log.SLog;

public class Control implements Parcelable, Comparable<Control> {

    /**
     * Tag passed to SLog when Type.find meets a name it cannot match.
     */
    private static final String TAG = "Control";

    @SerializedName("position")
    @Expose
    private Integer position;

    @SerializedName("type")
    @Expose
    private Type type;

    public Control() {
    }

    public Control(Integer position, Type type) {
        this.position = position;
        this.type = type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Control{" +
                "position=" + position +
                ", type='" + type + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Control)) {
            return false;
        }

        Control control = (Control) o;

        if (position != null ? !position.equals(control.position) : control.position != null) {
            return false;
        }
        // Enum constants are singletons, so identity comparison is exact, and two null types also
        // count as equal.
        return type == control.type;

    }

    @Override
    public int hashCode() {
        int result = position != null ? position.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is an enum and therefore Serializable, so writeValue stores it in serialized form.
        // Deserializing an enum returns the existing constant, which keeps the == test in equals
        // valid after a round trip.
        dest.writeValue(this.position);
        dest.writeValue(this.type);
    }

    public static final Creator<Control> CREATOR = new Creator<Control>() {
        @Override
        public Control createFromParcel(Parcel source) {
            // Reads position, then type, in the order writeToParcel wrote them. The fields are set
            // directly because there is no constructor taking a Parcel.
            Control val = new Control();
            val.position = (Integer) source.readValue(Integer.class.getClassLoader());
            val.type = (Type) source.readValue(Type.class.getClassLoader());
            return val;
        }

        @Override
        public Control[] newArray(int size) {
            return new Control[size];
        }
    };

    /**
     * Orders controls by ascending position; for example, position 2 compared with position 5
     * gives a negative result. Both positions must be non-null, because a null on either side
     * throws NullPointerException. Two controls with the same position but different types compare
     * as 0 while equals returns false, so a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(Control another) {
        return position.compareTo(another.position);
    }

    public enum Type {
        UNKNOWN("unknown", null),
        IGN("ign", "ign"),
        ARM("arm", "arm"),
        POKE("poke", "poke"),
        HIJACK("hijack", "hijack"),
        OUT("out", "out"),
        CALL("call", null),
        VALET("valet", "valet"),
        REBOOT("reboot", null),
        ARM_STOP("arm_stop", "arm"),
        ARM_START("arm_start", "arm"),
        SHOCK_BPASS("shock_bpass", null),
        ADD_SENS_BPASS("add_sens_bpass", null),
        TILT_BPASS("tilt_bpass", null),
        IGN_STOP("ign_stop", "ign"),
        IGN_START("ign_start", "ign"),
        WEBASTO("webasto", "webasto"),
        GSM_CONTROL("gsm_control", null),
        H_FREE("hfree", "hfree"),
        DISARM_TRUNK("disarm_trunk", "disarm_trunk"),
        PANIC("panic", null),
        GET_BALANCE("getbalance", null),
        UPDATE_INFO("update_info", null),
        LOCK("lock", "lock"),
        ARM_KEYLESS("arm_keyless", "arm"),
        DISARM_KEYLESS("disarm_keyless", "arm"),
        UPDATE_POSITION("update_position", null),
        PUSH_MESSAGE("push_message", null),
        DVR_CONTROL("dvr", null),
        SILENT_ARM_CONTROL("arm_quiet", "arm"),
        SILENT_ARM_START("arm_start_quiet", "arm"),
        SILENT_ARM_STOP("arm_stop_quiet", "arm");

        /**
         * getName returns this lowercase string, for example "hfree" for H_FREE, while the
         * built-in name() still returns "H_FREE".
         */
        private String name;
        /**
         * Null for constants with no linked parameter. Several constants share one value: ARM,
         * ARM_START, ARM_STOP and the quiet and keyless variants all give "arm". Of all these
         * values, only "ign" and "hijack" are keys that CarAlrState recognizes.
         */
        private String affectedStateParam;

        Type(String name, String state) {
            this.name = name;
            this.affectedStateParam = state;
        }

        public String getName() {
            return name;
        }

        public String getAffectedStateParam() {
            return affectedStateParam;
        }

        /**
         * Matches name case-insensitively against the lowercase names, so "Arm_Start" returns
         * ARM_START. Every name is distinct, so the order of the tests does not change the result.
         */
        public static Type find(String name) {
            if (IGN.getName().equalsIgnoreCase(name)) {
                return IGN;
            }
            if (ARM.getName().equalsIgnoreCase(name)) {
                return ARM;
            }
            if (SILENT_ARM_CONTROL.getName().equalsIgnoreCase(name)) {
                return SILENT_ARM_CONTROL;
            }
            if (POKE.getName().equalsIgnoreCase(name)) {
                return POKE;
            }
            if (HIJACK.getName().equalsIgnoreCase(name)) {
                return HIJACK;
            }
            if (OUT.getName().equalsIgnoreCase(name)) {
                return OUT;
            }
            if (CALL.getName().equalsIgnoreCase(name)) {
                return CALL;
            }
            if (VALET.getName().equalsIgnoreCase(name)) {
                return VALET;
            }
            if (ARM_STOP.getName().equalsIgnoreCase(name)) {
                return ARM_STOP;
            }
            if (ARM_START.getName().equalsIgnoreCase(name)) {
                return ARM_START;
            }
            if (SILENT_ARM_STOP.getName().equalsIgnoreCase(name)) {
                return SILENT_ARM_STOP;
            }
            if (SILENT_ARM_START.getName().equalsIgnoreCase(name)) {
                return SILENT_ARM_START;
            }
            if (SHOCK_BPASS.getName().equalsIgnoreCase(name)) {
                return SHOCK_BPASS;
            }
            if (ADD_SENS_BPASS.getName().equalsIgnoreCase(name)) {
                return ADD_SENS_BPASS;
            }
            if (TILT_BPASS.getName().equalsIgnoreCase(name)) {
                return TILT_BPASS;
            }
            if (IGN_STOP.getName().equalsIgnoreCase(name)) {
                return IGN_STOP;
            }
            if (IGN_START.getName().equalsIgnoreCase(name)) {
                return IGN_START;
            }
            if (WEBASTO.getName().equalsIgnoreCase(name)) {
                return WEBASTO;
            }
            if (H_FREE.getName().equalsIgnoreCase(name)) {
                return H_FREE;
            }
            if (DISARM_TRUNK.getName().equalsIgnoreCase(name)) {
                return DISARM_TRUNK;
            }
            if (PANIC.getName().equalsIgnoreCase(name)) {
                return PANIC;
            }
            if (DVR_CONTROL.getName().equalsIgnoreCase(name)) {
                return DVR_CONTROL;
            }
            if (GET_BALANCE.getName().equalsIgnoreCase(name)) {
                return GET_BALANCE;
            }
            if (UPDATE_INFO.getName().equalsIgnoreCase(name)) {
                return UPDATE_INFO;
            }
            if (LOCK.getName().equalsIgnoreCase(name)) {
                return LOCK;
            }
            if (UPDATE_POSITION.getName().equalsIgnoreCase(name)) {
                return UPDATE_POSITION;
            }
            // Reached for any unmatched name, including null, "unknown" and the names of REBOOT,
            // GSM_CONTROL, ARM_KEYLESS, DISARM_KEYLESS and PUSH_MESSAGE, which have no test above.
            // Each such call logs an error and returns UNKNOWN.
            SLog.e(TAG, "[findType] unexpected type: %s", name);
            return UNKNOWN;
        }
    }

}
