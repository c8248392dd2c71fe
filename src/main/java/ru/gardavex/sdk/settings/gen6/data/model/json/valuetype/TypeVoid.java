/*
 * Type "none" whose class is Void; both conversions ignore their input and return null.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

public class TypeVoid extends Type<Void> {

    public TypeVoid() {
        super("none", Void.class);
    }

    @Override
    public Void valueOf(Object value) {
        return null;
    }

    @Override
    public Void valueOf(String text) {
        return null;
    }
}
