/*
 * Holds the short description of a user's device and converts it to and from the API's JSON
 * object. The JSON constructor reads each key only if it is present, turning the 1/0 flags into
 * Boolean and the activity text into a Date through GreenwichDateUtil. toJSON writes the same keys
 * back, skipping null fields and encoding flags as 1/0. Every field may be null, and equals and
 * hashCode compare all seven of them.
 */
package ru.gardavex.backend.api.user.device.model;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.util.GreenwichDateUtil;

/**
 * Класс является моделью устройства.
 * Основное предназначение - используется для получения лаконичной
 * информации об устройстве пользователя.
 */
public class DeviceBrief implements Serializable {

    public static final String TAG = DeviceBrief.class.getSimpleName();

    /**
     * Key names are shared by the JSON constructor and toJSON, so renaming one changes both the
     * parsed and the written field.
     */
    public static final String DEVICE_ID = "device_id";
    public static final String NAME = "name";
    public static final String TEL = "tel";
    public static final String HAS_ALARMS = "has_alarms";
    public static final String TYPE_NAME = "typename";
    public static final String ONLINE = "online";
    public static final String ACTIVITY = "activity";

    /**
     * Wire encoding of the two flags: toJSON writes these ints, and parseBool maps only these two
     * values back, so any other number such as 2 becomes null.
     */
    private static final int TRUE = 1;
    private static final int FALSE = 0;

    private Long deviceId;
    private String name;
    private String tel;
    private Boolean hasAlarms; // bool 1,0 - yes,no
    private String typeName;
    private Boolean online; // bool 1,0 - yes,no
    /**
     * Only the JSON constructor and setActivity fill this; the six-argument constructor leaves it
     * null.
     */
    private Date activity;

    public DeviceBrief() {}

    public DeviceBrief(Long deviceId, String name, String tel, Boolean hasAlarms, String typeName, Boolean online) {
        this.deviceId = deviceId;
        this.name = name;
        this.tel = tel;
        this.hasAlarms = hasAlarms;
        this.typeName = typeName;
        this.online = online;
    }

    /**
     * Конструктор принимает JSONObject и преобразует его в объект.
     * Ошибки разбора JSON прокидываются дальше.
     * @param result JSON-описание устройства, может быть null
     * @throws org.json.JSONException
     */
    public DeviceBrief(JSONObject result) throws JSONException {

        if (result != null) {
            // A missing key leaves the field null, while a key present with a value of the wrong
            // type makes the org.json getter throw JSONException, which propagates out of the
            // constructor.
            deviceId = result.has(DEVICE_ID) ? result.getLong(DEVICE_ID) : null;
            name = result.has(NAME) ? result.getString(NAME) : null;
            tel = result.has(TEL) ? result.getString(TEL) : null;
            hasAlarms = result.has(HAS_ALARMS) ? parseBool(result, HAS_ALARMS) : null;
            typeName = result.has(TYPE_NAME) ? result.getString(TYPE_NAME) : null;
            online = result.has(ONLINE) ? parseBool(result, ONLINE) : null;
            // A present but unparseable activity string does not fail the constructor: parseDate
            // returns null for it.
            activity = result.has(ACTIVITY) ? parseDate(result.getString(ACTIVITY)) : null;
        }
    }

    /**
     * Parses through the shared GMT formatter of GreenwichDateUtil, pattern yyyy-MM-dd HH:mm:ss; a
     * ParseException is swallowed, so the result is null.
     */
    private Date parseDate(String date) throws JSONException {
        Date result = null;

        try {
            result = GreenwichDateUtil.parseAPIDate(date);
        } catch (ParseException e) {
            // unparseable date is treated as absent
        }

        return result;
    }

    /**
     * Maps 1 to true and 0 to false; any other integer, or an absent key, gives null. A
     * non-integer value makes getInt throw JSONException.
     */
    private Boolean parseBool(JSONObject result, String key) throws JSONException {
        Integer val = result.has(key) ? result.getInt(key) : null;
        Boolean res = null;

        if (val != null) {
            if (val == TRUE) {
                res = true;
            } else if (val == FALSE) {
                res = false;
            }
        }

        return res;
    }

    /**
     * Builds a new object holding only the non-null fields, so a device parsed from JSON with
     * missing keys is written back without them.
     */
    public JSONObject toJSON() throws JSONException {

        JSONObject result = new JSONObject();
        if (deviceId != null) {
            result.put(DEVICE_ID, deviceId);
        }
        if (name != null) {
            result.put(NAME, name);
        }
        if (tel != null) {
            result.put(TEL, tel);
        }
        if (hasAlarms != null) {
            result.put(HAS_ALARMS, hasAlarms ? TRUE : FALSE);
        }
        if (typeName != null) {
            result.put(TYPE_NAME, typeName);
        }
        if (online != null) {
            result.put(ONLINE, online ? TRUE : FALSE);
        }
        if (activity != null) {
            // Formatted in GMT to whole seconds, so milliseconds are dropped; a Date with
            // milliseconds that goes out through toJSON and back through the JSON constructor is
            // not equal to the original.
            result.put(ACTIVITY, GreenwichDateUtil.formatAPIDate(activity));
        }

        return result;
    }

    /**
     * Compares all seven fields with null-safe checks, two nulls counting as equal; the instanceof
     * test also accepts subclasses.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeviceBrief)) return false;

        DeviceBrief that = (DeviceBrief) o;

        if (activity != null ? !activity.equals(that.activity) : that.activity != null) return false;
        if (deviceId != null ? !deviceId.equals(that.deviceId) : that.deviceId != null) return false;
        if (hasAlarms != null ? !hasAlarms.equals(that.hasAlarms) : that.hasAlarms != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (tel != null ? !tel.equals(that.tel) : that.tel != null) return false;
        if (online != null ? !online.equals(that.online) : that.online != null) return false;
        if (typeName != null ? !typeName.equals(that.typeName) : that.typeName != null) return false;

        return true;
    }

    /**
     * Combines the same seven fields as equals with the usual multiply-by-31 chain, null
     * contributing 0, so equal objects give equal hashes.
     */
    @Override
    public int hashCode() {
        int result = deviceId != null ? deviceId.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (tel != null ? tel.hashCode() : 0);
        result = 31 * result + (hasAlarms != null ? hasAlarms.hashCode() : 0);
        result = 31 * result + (typeName != null ? typeName.hashCode() : 0);
        result = 31 * result + (online != null ? online.hashCode() : 0);
        result = 31 * result + (activity != null ? activity.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "DeviceBrief{" +
                "deviceId=" + deviceId +
                ", name='" + name + '\'' +
                ", tel='" + tel + '\'' +
                ", hasAlarms=" + hasAlarms +
                ", typeName='" + typeName + '\'' +
                ", online=" + online +
                ", activity=" + activity +
                '}';
    }

    public void setDeviceId(Long deviceId) {
        this.deviceId = deviceId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setHasAlarms(Boolean hasAlarms) {
        this.hasAlarms = hasAlarms;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public Long getDeviceId() {
        return deviceId;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public Boolean getHasAlarms() {
        return hasAlarms;
    }

    public String getTypeName() {
        return typeName;
    }

    public Boolean getOnline() {
        return online;
    }

    public Date getActivity() {
        return activity;
    }

    public void setActivity(Date activity) {
        this.activity = activity;
    }
}
