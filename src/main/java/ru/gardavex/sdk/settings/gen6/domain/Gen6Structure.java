/*
 * Pairs the parsed form layout with a map from value id to its value type. Through HasType,
 * callers look up a field's type by id.
 */
package ru.gardavex.sdk.settings.gen6.domain;

import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.context.HasType;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Forms;

public class Gen6Structure implements HasType {

    private final Forms forms;
    private final Map<String, Type<?>> fieldTypes;

    /**
     * Null for either argument fails at construction, so the getters and getType never see a null
     * field. The map is stored as given, so later changes to it show through here.
     */
    public Gen6Structure(Forms forms, Map<String, Type<?>> fieldTypes) {
        if (forms == null) throw new IllegalArgumentException("forms must not be null");
        if (fieldTypes == null) throw new IllegalArgumentException("fieldTypes must not be null");
        this.forms = forms;
        this.fieldTypes = fieldTypes;
    }

    @Override
    public Type<?> getType(String valueId) {
        // Returns null for an id that has no entry in the map.
        return fieldTypes.get(valueId);
    }

    @Override
    public String toString() {
        return "Gen6Structure{" +
                "forms=" + forms +
                ", fieldTypes[" + fieldTypes.size() + "]}";
    }

    public Forms getForms() {
        return forms;
    }

    public Map<String, Type<?>> getFieldTypes() {
        return fieldTypes;
    }

}
