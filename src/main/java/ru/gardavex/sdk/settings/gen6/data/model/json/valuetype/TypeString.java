/*
 * Type "string": text is returned unchanged, and any object becomes its String.valueOf form, so
 * null becomes "null".
 */
package ru.gardavex.sdk.settings.gen6.data.model.json.valuetype;

public class TypeString extends Type<String> {

    public TypeString() {
        super("string", String.class);
    }

    @Override
    public String valueOf(Object value) {
        return String.valueOf(value);
    }

    @Override
    public String valueOf(String text) {
        return text;
    }
}
