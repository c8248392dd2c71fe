/*
 * Exposes a list of Value entries; CheckBox, ComboBox and MultiSelectBox each return their own
 * list.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.ui;

import java.util.List;

public interface HasValues {

    List<Value> getValues();
}
