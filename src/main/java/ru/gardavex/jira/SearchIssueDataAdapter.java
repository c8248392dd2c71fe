/*
 * Writes a Jira search request body, {"jql": ..., "fields": [...]}, for Gson. Reading is not
 * supported: deserialize returns an empty SearchIssueData.
 */
package ru.gardavex.jira;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class SearchIssueDataAdapter implements JsonSerializer<SearchIssueData>, JsonDeserializer<SearchIssueData> {

    private static final String JQL = "jql";
    private static final String FIELDS = "fields";

    @Override
    public SearchIssueData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return new SearchIssueData();
    }

    @Override
    public JsonElement serialize(SearchIssueData src, Type typeOfSrc, JsonSerializationContext context) {
        // src must be non-null. A null jql leaves out the "jql" key, and null or empty fields
        // leave out the array. Example: jql "project = P" with fields ["summary","key"] gives
        // {"jql":"project = P","fields":["summary","key"]}.
        JsonObject root = new JsonObject();
        if (src.jql != null) {
            root.addProperty(JQL, src.getJql());
        }
        if (src.fields != null && src.fields.length > 0) {
            JsonArray fields = new JsonArray();
            for (String item : src.fields) {
                fields.add(item);
            }
            root.add(FIELDS, fields);
        }
        return root;
    }

}
