/*
 * A NumberValue that can also be assigned from another NumberValue.
 */
package ru.gardavex.sdk.settings.gen6.data.relation;

public interface WritableNumberValue extends NumberValue {

    void set(NumberValue value);

}
