package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

/**
 * Signed 8-bit value type, keyed as "S08".
 */
public class TypeS8 extends Type<Byte> {

    public TypeS8() {
        super("S08", Byte.class);
    }

    @Override
    public Byte valueOf(String paramString) {
        return Byte.valueOf(Byte.parseByte(paramString));
    }

    /**
     * Numbers are narrowed without a range check, so 200 becomes -56. Any other input is parsed as
     * text, and out-of-range text throws NumberFormatException.
     */
    @Override
    public Byte valueOf(Object paramObject) {
        if(paramObject instanceof Number) {
            return ((Number)paramObject).byteValue();
        }
        return valueOf(String.valueOf(paramObject));
    }
}
