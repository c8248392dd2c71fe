/*
 * Type "U32" converting text or any object to joou's unsigned UInteger.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

import org.joou.UInteger;
import org.joou.Unsigned;

public class TypeU32 extends Type<UInteger> {

    public TypeU32() {
        super("U32", UInteger.class);
    }

    @Override
    public UInteger valueOf(String text) {
        return Unsigned.uint(text);
    }

    @Override
    public UInteger valueOf(Object value) {
        if(value instanceof Number) {
            // longValue keeps the full 0..4294967295 range intact before joou checks it, so -1 or
            // 4294967296 is rejected instead of wrapped.
            return Unsigned.uint(((Number)value).longValue());
        }
        return valueOf(String.valueOf(value));
    }
}
