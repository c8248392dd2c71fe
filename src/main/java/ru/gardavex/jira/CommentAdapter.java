/*
 * Builds a Comment from a Jira comment JSON object for Gson. The author is passed back through the
 * context to the registered User deserializer, and the body is read as a string. The created and
 * updated timestamps go through JiraDateUtil.parse. Missing keys give null; failures are logged
 * and rethrown as JsonParseException, and serialize returns null.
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

public class CommentAdapter implements JsonDeserializer<Comment>, JsonSerializer<Comment> {

    private static final String TAG = "CommentAdapter";

    private static final String AUTHOR = "author";
    private static final String BODY = "body";
    private static final String CREATED = "created";
    private static final String UPDATED = "updated";

    @Override
    public Comment deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            JsonObject root = json.getAsJsonObject();

            Comment data = new Comment();

            JsonElement authorElement = root.has(AUTHOR) ? root.get(AUTHOR) : null;
            if (authorElement != null) {
                User author = context.deserialize(authorElement, User.class);
                data.setAuthor(author);
            }

            data.setBody(root.has(BODY) ? root.get(BODY).getAsString() : null);
            // Timestamps arrive as strings; an exception thrown by JiraDateUtil.parse falls into
            // the catch below, like any other failure.
            data.setCreated(root.has(CREATED) ? JiraDateUtil.parse(root.get(CREATED).getAsString()) : null);
            data.setUpdated(root.has(UPDATED) ? JiraDateUtil.parse(root.get(UPDATED).getAsString()) : null);
            return data;
        } catch (Throwable t) {
            // JsonParseException is rethrown unchanged, and anything else is wrapped in one, so
            // Gson only ever sees that type from here.
            SLog.e(TAG, "[deserialize] failed: %s", t);
            if (t instanceof JsonParseException) {
                throw t;
            } else {
                throw new JsonParseException(t);
            }
        }
    }

    @Override
    public JsonElement serialize(Comment src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
