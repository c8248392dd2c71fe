/*
 * Type "S16" converting text or any object to Short.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

public class TypeS16 extends Type<Short> {

    public TypeS16() {
        super("S16", Short.class);
    }

    @Override
    public Short valueOf(String text) {
        return Short.valueOf(Short.parseShort(text));
    }

    @Override
    public Short valueOf(Object value) {
        if(value instanceof Number) {
            // shortValue wraps silently, so 70000 gives 4464, whereas out-of-range text makes
            // parseShort throw NumberFormatException.
            return ((Number)value).shortValue();
        }
        return valueOf(String.valueOf(value));
    }
}
