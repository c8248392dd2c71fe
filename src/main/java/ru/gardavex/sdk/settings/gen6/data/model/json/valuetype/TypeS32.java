/*
 * Type "S32" converting text or any object to Integer.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

public class TypeS32 extends Type<Integer> {

    public TypeS32() {
        super("S32", Integer.class);
    }

    @Override
    public Integer valueOf(String text) {
        return Integer.parseInt(text);
    }

    @Override
    public Integer valueOf(Object value) {
        if(value instanceof Number) {
            // intValue drops fractions and wraps large longs (3.9 gives 3), while out-of-range
            // text makes parseInt throw.
            return ((Number)value).intValue();
        }
        return valueOf(String.valueOf(value));
    }
}
