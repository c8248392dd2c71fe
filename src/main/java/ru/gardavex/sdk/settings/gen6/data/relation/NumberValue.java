/*
 * Supplies a Number through get.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

public interface NumberValue {

    Number get();

}
