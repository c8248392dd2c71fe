/*
 * Interface with no methods, implemented by If and CompoundBool so both fit in one Bool list.
 */
package ru.gardavex.sdk.settings.gen6.data.model.xml.dependencies.operator;

public interface Bool {
}
