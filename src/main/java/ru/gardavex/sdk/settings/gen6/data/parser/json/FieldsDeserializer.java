/*
 * Gson adapter that reads a JSON array of wrappers like [{"field":{...}}] and has the context
 * deserialize each inner object as a Field, keeping array order.
 */
package ru.gardavex.sdk.settings.gen6.data.parser.json;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.sdk.settings.gen6.data.model.json.Field;

public class FieldsDeserializer implements JsonDeserializer<List<Field>> {

    /**
     * JsonParserImpl registers this adapter under the captured List<Field> type.
     */
    public static final Type TYPE = new TypeToken<List<Field>>() {}.getType();

    private static final String FIELD = "field";

    @Override
    public List<Field> deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonArray array = element.getAsJsonArray();
        List<Field> fields = new ArrayList<>();
        for (int i = 0; i < array.size(); ++i) {
            // A non-array input, or an element lacking a field object, throws and fails the whole
            // parse.
            fields.add(context.deserialize(array.get(i).getAsJsonObject().get(FIELD).getAsJsonObject(), Field.class));
        }
        return fields;
    }
}
