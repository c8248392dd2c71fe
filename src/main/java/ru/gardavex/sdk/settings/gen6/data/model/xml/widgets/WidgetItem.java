package ru.gardavex.sdk.settings.gen6.data.model.xml.widgets;

import java.util.AbstractMap;

import ru.gardavex.sdk.settings.gen6.data.model.xml.ui.Widget;

/**
 * One widgetItem of a widgets file: its key and widget.
 */
public class WidgetItem extends AbstractMap.SimpleImmutableEntry<String, Widget> {

    public WidgetItem(String key, Widget value) {
        super(key, value);
    }
}
