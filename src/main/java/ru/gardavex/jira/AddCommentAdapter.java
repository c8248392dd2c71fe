/*
 * Writes the JSON body for adding a comment, {"body": text}, for Gson. Reading this type from JSON
 * is not supported: deserialize ignores its input and returns an empty AddComment.
 */
package ru.gardavex.jira;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class AddCommentAdapter implements JsonSerializer<AddComment>, JsonDeserializer<AddComment> {

    private static final String BODY = "body";

    @Override
    public AddComment deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        return new AddComment();
    }

    @Override
    public JsonElement serialize(AddComment src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject root = new JsonObject();
        // A null source gives an empty object {} instead of a body holding null.
        if (src != null) {
            root.addProperty(BODY, src.getComment());
        }
        return root;
    }
}
