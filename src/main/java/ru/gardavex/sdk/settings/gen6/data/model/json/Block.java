package ru.gardavex.sdk.settings.gen6.data.model.json;

import java.util.List;

/**
 * A block of the memory map and the fields it holds. Either may be null.
 */
public class Block {

    private String id;

    private List<Field> fields;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<Field> getFields() {
        return fields;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        return "Block [id = " + id + ", fields = " + fields + "]";
    }
}
