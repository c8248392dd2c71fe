package ru.gardavex.slnet.api.user.device;

import com.google.gson.annotations.SerializedName;

/**
 * A command for a device: its type (e.g. "arm", "ign", "update_position") and value (1 on, 0 off).
 */
public class Data {

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private Integer value;

    public Data(String type, Integer value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "Data{type='" + type + "', value=" + value + '}';
    }
}
