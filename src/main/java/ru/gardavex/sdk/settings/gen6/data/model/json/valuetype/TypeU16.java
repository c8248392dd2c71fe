/*
 * Type "U16" converting text or any object to joou's unsigned UShort.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

import org.joou.UShort;
import org.joou.Unsigned;

public class TypeU16 extends Type<UShort> {

    public TypeU16() {
        super("U16", UShort.class);
    }

    @Override
    public UShort valueOf(String text) {
        return Unsigned.ushort(text);
    }

    @Override
    public UShort valueOf(Object value) {
        if(value instanceof Number) {
            // Numbers pass through intValue before joou's range check, so 70000 or -1 is rejected
            // with an exception rather than wrapped.
            return Unsigned.ushort(((Number)value).intValue());
        }
        return valueOf(String.valueOf(value));
    }
}
