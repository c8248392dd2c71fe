/*
 * Builds an Attachment from a Jira attachment JSON object for Gson. The nested author goes back
 * through the deserialization context, and content, thumbnail, mime type and size are read
 * directly. A missing key gives null, or 0 for size. Any failure is logged and reaches Gson as a
 * JsonParseException; serialize returns null.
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

import ru.gardavex.log.SLog;

public class AttachmentAdapter implements JsonDeserializer<Attachment>, JsonSerializer<Attachment> {

    private static final String TAG = "AttachmentAdapter";

    private static final String AUTHOR = "author";
    private static final String CONTENT = "content";
    private static final String THUMBNAIL = "thumbnail";
    private static final String MIME_TYPE = "mimeType";
    private static final String SIZE = "size";

    @Override
    public Attachment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JsonObject root = json.getAsJsonObject();

            Attachment data = new Attachment();

            // The author goes through context.deserialize, so the User deserializer registered on
            // the same Gson does the parsing.
            JsonElement authorElement = root.has(AUTHOR) ? root.get(AUTHOR) : null;
            if (authorElement != null) {
                User author = context.deserialize(authorElement, User.class);
                data.setAuthor(author);
            }
            // If a key is present with a JSON null value, getAsString throws, and the error ends
            // in the JsonParseException below.
            data.setContent(root.has(CONTENT) ? root.get(CONTENT).getAsString() : null);
            data.setThumbnail(root.has(THUMBNAIL) ? root.get(THUMBNAIL).getAsString() : null);
            data.setMimeType(root.has(MIME_TYPE) ? root.get(MIME_TYPE).getAsString() : null);
            // The size is read as an int; an absent size becomes 0.
            data.setSize(root.has(SIZE) ? root.get(SIZE).getAsInt() : 0);
            return data;
        } catch (Throwable t) {
            // Throwable is caught, so every failure reaches Gson as a JsonParseException,
            // including runtime errors from getAsString or getAsInt on a value of the wrong type.
            // One that is already a JsonParseException is rethrown as it is, so it is never
            // wrapped twice.
            SLog.e(TAG, "[deserialize] failed: %s", t);
            if (t instanceof JsonParseException) {
                throw t;
            } else {
                throw new JsonParseException(t);
            }
        }
    }

    @Override
    public JsonElement serialize(Attachment src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
