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
    public UByte valueOf(String paramString) {
        return Unsigned.ubyte(paramString);
    }

    /**
     * A Number is first narrowed to a short, so 65836 becomes 300 before joou's range check sees
     * it. Any other input is parsed as text.
     */
    @Override
    public UByte valueOf(Object paramObject) {
        if(paramObject instanceof Number) {
            return Unsigned.ubyte(((Number)paramObject).shortValue());
        }
        return valueOf(String.valueOf(paramObject));
    }
}
