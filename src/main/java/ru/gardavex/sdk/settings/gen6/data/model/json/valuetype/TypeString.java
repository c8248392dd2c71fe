package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

/**
 * Text value type, keyed as "string".
 */
public class TypeString extends Type<String> {

    public TypeString() {
        super("string", String.class);
    }

    /**
     * Never fails. A null argument becomes the four-character text "null", not a null reference.
     */
    @Override
    public String valueOf(Object paramObject) {
        return String.valueOf(paramObject);
    }

    @Override
    public String valueOf(String paramString) {
        return paramString;
    }
}
