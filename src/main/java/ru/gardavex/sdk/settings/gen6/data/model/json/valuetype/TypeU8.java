package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

import org.joou.UByte;
import org.joou.Unsigned;

/**
 * Unsigned 8-bit value type built on joou's UByte.
 */
public class TypeU8 extends Type<UByte> {

    public TypeU8() {
        super("U08", UByte.class);
    }

    @Override
    public UByte valueOf(String text) {
        return Unsigned.ubyte(text);
    }

    /**
     * A Number is taken as a long, so joou's range check sees its whole integral value.
     * Any other input is parsed as text.
     */
    @Override
    public UByte valueOf(Object value) {
        if(value instanceof Number) {
            return Unsigned.ubyte(((Number)value).longValue());
        }
        return valueOf(String.valueOf(value));
    }
}
