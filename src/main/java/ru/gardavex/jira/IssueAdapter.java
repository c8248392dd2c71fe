/*
 * Turns a Jira issue JSON object into an Issue for Gson. The top-level id, self and key are read
 * first. The nested "fields" object then supplies the reporter, summary, description, timestamps,
 * attachments and comments. The reporter, each attachment and each comment go back through the
 * context, so the User, Attachment and Comment adapters registered on the same Gson parse them.
 * Any failure is logged and surfaces as a JsonParseException; serialize returns null.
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
import java.util.ArrayList;
import java.util.List;

import ru.gardavex.log.SLog;

public class IssueAdapter implements JsonSerializer<Issue>, JsonDeserializer<Issue> {

    private static final String TAG = "IssueAdapter";

    //issue
    private static final String ID = "id";
    private static final String KEY = "key";
    private static final String SELF = "self";
    private static final String FIELDS = "fields";

    //fields
    private static final String REPORTER = "reporter";
    private static final String SUMMARY = "summary";
    private static final String DESCRIPTION = "description";
    private static final String ATTACHMENT = "attachment";
    private static final String COMMENT = "comment";
    private static final String CREATED = "created";
    private static final String UPDATED = "updated";

    //comment
    private static final String TOTAL = "total";
    private static final String MAX_RESULTS = "maxResults";
    private static final String START_AT = "startAt";
    private static final String COMMENTS = "comments";

    @Override
    public Issue deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        try {
            Issue data = new Issue();

            JsonObject root = json.getAsJsonObject();

            data.setId(root.has(ID) ? root.get(ID).getAsString() : null);
            data.setSelf(root.has(SELF) ? root.get(SELF).getAsString() : null);
            data.setKey(root.has(KEY) ? root.get(KEY).getAsString() : null);

            // Without "fields" the Issue carries only id, self and key; a "fields" value that is
            // not an object throws and ends in the catch.
            JsonObject fields = root.has(FIELDS) ? root.get(FIELDS).getAsJsonObject() : null;
            if (fields != null) {
                // When a reporter is present it must be an object; a JSON null reporter makes
                // getAsJsonObject throw.
                JsonObject reporterElement = fields.has(REPORTER) ? fields.get(REPORTER).getAsJsonObject() : null;
                if (reporterElement != null) {
                    User reporter = context.deserialize(reporterElement, User.class);
                    data.setReporter(reporter);
                }
                data.setSummary(fields.has(SUMMARY) ? fields.get(SUMMARY).getAsString() : null);
                // Only description accepts an explicit JSON null, which becomes null here; a JSON
                // null summary would make getAsString throw.
                data.setDescription(fields.has(DESCRIPTION) && !fields.get(DESCRIPTION).isJsonNull()
                        ? fields.get(DESCRIPTION).getAsString() : null);
                data.setCreated(fields.has(CREATED) ? JiraDateUtil.parse(fields.get(CREATED).getAsString()) : null);
                data.setUpdated(fields.has(UPDATED) ? JiraDateUtil.parse(fields.get(UPDATED).getAsString()) : null);

                JsonArray attachments = fields.has(ATTACHMENT) ? fields.getAsJsonArray(ATTACHMENT) : null;
                // An absent or empty attachment array leaves setAttachments uncalled, so the Issue
                // keeps its own default.
                if (attachments != null && attachments.size() > 0) {
                    List<Attachment> list = new ArrayList<>();
                    for (int i = 0; i < attachments.size(); i++) {
                        JsonElement element = attachments.get(i);
                        if (element != null) {
                            list.add(context.deserialize(element, Attachment.class));
                        }
                    }
                    data.setAttachments(list);
                }

                // Comments sit one level down: fields.comment is an object, and its "comments"
                // array holds the entries.
                JsonObject commentsData = fields.has(COMMENT) ? fields.getAsJsonObject(COMMENT) : null;
                if (commentsData != null) {
                    JsonArray comments = commentsData.has(COMMENTS) ? commentsData.getAsJsonArray(COMMENTS) : null;
                    // Unlike attachments, an empty comments array still sets an empty list.
                    if (comments != null) {
                        List<Comment> list = new ArrayList<>();
                        for (int i = 0; i < comments.size(); i++) {
                            JsonElement element = comments.get(i);
                            if (element != null) {
                                list.add(context.deserialize(element, Comment.class));
                            }
                        }
                        data.setComments(list);
                    }
                }
            }

            return data;
        } catch (Throwable t) {
            // Logs the failure, then rethrows a JsonParseException as it is or wraps any other
            // Throwable in one.
            SLog.e(TAG, "[deserialize] failed: %s", t);
            if (t instanceof JsonParseException) {
                throw t;
            } else {
                throw new JsonParseException(t);
            }
        }
    }


    @Override
    public JsonElement serialize(Issue src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }
}
