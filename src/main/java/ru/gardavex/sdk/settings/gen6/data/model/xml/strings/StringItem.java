package ru.gardavex.sdk.settings.gen6.data.model.xml.strings;

import java.util.AbstractMap;

/**
 * One stringItem of a strings file: its key and text.
 */
public class StringItem extends AbstractMap.SimpleImmutableEntry<String, String> {

    public StringItem(String key, String value) {
        super(key, value);
    }
}
