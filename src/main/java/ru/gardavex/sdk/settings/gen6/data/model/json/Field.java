package ru.gardavex.sdk.settings.gen6.data.model.json;

import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;

/**
 * One value of the device memory map: its id and value type.
 */
public class Field {

    private String id;

    private Type<?> type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Type<?> getType() {
        return type;
    }

    public void setType(Type<?> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "Field [id = " + id + ", type = " + type + "]";
    }
}
