/*
 * Holds a string table and a widget table, both keyed by String, and refuses to be built from a
 * null or empty map. Lookups return null for unknown keys. The maps are stored as passed, not
 * copied, so later changes by the caller show through.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml;

import java.util.Map;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;

public class Input {

    private final Map<String, String> strings;
    private final Map<String, Widget> widgets;

    public Input(Map<String, String> strings, Map<String, Widget> widgets) {
        if (strings == null || strings.isEmpty()) {
            throw new IllegalArgumentException("strings must not be null or empty");
        }
        if (widgets == null || widgets.isEmpty()) {
            throw new IllegalArgumentException("widgets must not be null or empty");
        }
        this.strings = strings;
        this.widgets = widgets;
    }

    public String getString(String key) {
        return strings.get(key);
    }

    public Widget getWidget(String id) {
        return widgets.get(id);
    }
}
