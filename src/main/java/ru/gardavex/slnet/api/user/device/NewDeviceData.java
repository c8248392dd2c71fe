/*
 * Request body for adding a device; Gson writes each field under the key in its annotation.
 */
package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * A device the user adds: its name, SIM phone number, type, IMEI and numeric PIN (may be null).
 */
public class NewDeviceData {

    @SerializedName("name")
    private String name;

    @SerializedName("phone")
    private String phone;

    @SerializedName("type")
    private String type;

    @SerializedName("imei")
    private String imei;

    /**
     * Boxed so that no PIN can be passed as null; as a number, a PIN such as 0042 is held and sent
     * as 42.
     */
    @SerializedName("pin")
    private Integer pin;

    public NewDeviceData(String name, String phone, String type, String imei, Integer pin) {
        this.name = name;
        this.phone = phone;
        this.type = type;
        this.imei = imei;
        this.pin = pin;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getType() {
        return type;
    }

    public String getImei() {
        return imei;
    }

    public Integer getPin() {
        return pin;
    }

    @Override
    public String toString() {
        // pin is left out of this text, so logging the object does not print it.
        return "NewDeviceData{name='" + name + "', phone='" + phone + "', type='" + type + "', imei='" + imei + "'}";
    }
}
