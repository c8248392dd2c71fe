/*
 * Gson adapter that maps a JSON type string to a new instance of the matching value type class, so
 * fields declared as the valuetype Type become concrete objects; the string constants come from
 * Types.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.Type;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeS16;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeS32;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeS8;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeString;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeU16;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeU32;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeU8;
import ru.gardavex.sdk.settings.gen6.data.model.json.valuetype.TypeVoid;

public class TypeDeserializer implements JsonDeserializer<Type> {

    /**
     * Registered for the exact Type class, so it applies to fields declared with that type.
     */
    public static final java.lang.reflect.Type TYPE = Type.class;

    @Override
    public Type deserialize(JsonElement element, java.lang.reflect.Type type, JsonDeserializationContext context) throws JsonParseException {
        // Matching is case-sensitive: "S08" yields TypeS8, while "s08" matches nothing; a
        // non-primitive element throws from getAsString.
        switch (element.getAsString()) {
            case Types.NONE:
                return new TypeVoid();
            case Types.S08:
                return new TypeS8();
            case Types.S16:
                return new TypeS16();
            case Types.S32:
                return new TypeS32();
            case Types.U08:
                return new TypeU8();
            case Types.U16:
                return new TypeU16();
            case Types.U32:
                return new TypeU32();
            case Types.STRING:
                return new TypeString();
        }
        // Unknown strings give null, and so does BCD16, which has a constant but no case.
        return null;
    }
}
