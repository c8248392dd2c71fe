package ru.gardavex.slnet.api.device.settings;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings variables with values of their own types (numbers, flags, text), as written to the
 * device (slp_write) and kept for the settings screen.
 */
public class TypedVariables {

    @SerializedName("variables")
    private Map<String, Object> map;

    public TypedVariables() {
        this.map = new HashMap<>();
    }

    public void put(String key, Object value) {
        map.put(key, value);
    }

    public Object get(String key) {
        return map.get(key);
    }

    public Map<String, Object> getMap() {
        return map;
    }

    @Override
    public String toString() {
        return "TypedVariables{map=" + map + '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TypedVariables)) return false;
        TypedVariables that = (TypedVariables) o;
        return map != null ? map.equals(that.map) : that.map == null;
    }

    @Override
    public int hashCode() {
        return map != null ? map.hashCode() : 0;
    }
}
