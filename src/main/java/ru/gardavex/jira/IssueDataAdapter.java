/*
 * Writes the create-issue request body for Jira, putting the project key, issue type name,
 * summary, description and component names under "fields". Reading is not supported: deserialize
 * returns an empty IssueData.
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

public class IssueDataAdapter implements JsonSerializer<IssueData>, JsonDeserializer<IssueData> {

    private static final String SUMMARY = "summary";
    private static final String KEY = "key";
    private static final String COMPONENTS = "components";
    private static final String DESCRIPTION = "description";
    private static final String ISSUE_TYPE = "issuetype";
    private static final String PROJECT = "project";
    private static final String NAME = "name";
    private static final String FIELDS = "fields";

    @Override
    public IssueData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        return new IssueData();
    }

    @Override
    public JsonElement serialize(IssueData src, Type typeOfSrc, JsonSerializationContext context) {
        // Example: project "P", type "Bug", summary "S", description "D" and components ["A","B"]
        // give
        // {"fields":{"project":{"key":"P"},"issuetype":{"name":"Bug"},"summary":"S","description":"D","components":[{"name":"A"},{"name":"B"}]}}.
        JsonObject root = new JsonObject();
        JsonObject fields = new JsonObject();

        JsonObject project = new JsonObject();
        project.addProperty(KEY, src.project);
        fields.add(PROJECT, project);

        JsonObject issueType = new JsonObject();
        issueType.addProperty(NAME, src.issueType);
        fields.add(ISSUE_TYPE, issueType);

        fields.addProperty(SUMMARY, src.summary);
        fields.addProperty(DESCRIPTION, src.description);

        JsonArray components = new JsonArray();
        // Both src and src.components must be non-null, or the for-each throws
        // NullPointerException; an empty components array gives "components": [].
        for (String item : src.components) {
            JsonObject element = new JsonObject();
            element.addProperty(NAME, item);
            components.add(element);
        }
        fields.add(COMPONENTS, components);

        root.add(FIELDS, fields);
        return root;
    }
}
