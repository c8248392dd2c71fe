/*
 * Holds a string-to-string map that Gson maps to the variables JSON key. copy builds a separate
 * map, so edits to one instance do not reach the other, and putAll merges another set into this
 * one.
 */
package ru.gardavex.slnet.api.device.settings;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class Variables {
    @SerializedName("variables")
    protected Map<String, String> map;

    public Variables() {
        this.map = new HashMap<>();
    }

    public Variables copy() {
        final Variables copy = new Variables();
        copy.map.putAll(map);
        return copy;
    }

    @Override
    public String toString() {
        return "Variables{" +
                "map=" + map +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o instanceof Variables) {
            final Variables variables = (Variables) o;

            return !(map != null ? !map.equals(variables.map) : variables.map != null);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return map != null ? map.hashCode() : 0;
    }

    /**
     * Incoming values win on duplicate keys; e.g. {a=1} merged with {a=2, b=3} leaves {a=2, b=3}.
     */
    public void putAll(Variables variables) {
        this.map.putAll(variables.getMap());
    }

    /**
     * Returns the live map, so changes made through it change this object.
     */
    public Map<String, String> getMap() {
        return map;
    }

    public String get(String key) {
        return map.get(key);
    }

    public void put(String key, String value) {
        map.put(key, value);
    }
}
