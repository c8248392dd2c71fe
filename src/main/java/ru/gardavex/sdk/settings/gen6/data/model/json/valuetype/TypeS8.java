/*
 * Type "S08" converting text or any object to Byte.
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

public class TypeS8 extends Type<Byte> {

    public TypeS8() {
        super("S08", Byte.class);
    }

    @Override
    public Byte valueOf(String text) {
        return Byte.valueOf(Byte.parseByte(text));
    }

    @Override
    public Byte valueOf(Object value) {
        if(value instanceof Number) {
            // byteValue wraps silently, so 200 gives -56, while out-of-range text makes parseByte
            // throw NumberFormatException.
            return ((Number)value).byteValue();
        }
        return valueOf(String.valueOf(value));
    }
}
