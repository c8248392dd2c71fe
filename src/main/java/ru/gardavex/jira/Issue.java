/*
 * Reads a whole issue from Jira's JSON, handing each nested reporter, attachment and comment
 * object to User, Attachment and Comment. Otherwise it holds the values with plain getters and
 * setters. Dates go through JiraDateUtil.parseOrNull, so a date that does not parse becomes null
 * instead of failing the issue.
 */
package ru.gardavex.jira;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Jira issue. id, key and self sit at the top level of its JSON, everything else under "fields"
 * (see IssueAdapter for the Gson form; the JSONObject constructor reads the same shape).
 */
public class Issue {

    private String id;
    private String key;
    private String self;
    private User reporter;
    private String summary;
    private String description;
    private Date created;
    private Date updated;
    private List<Attachment> attachments;
    private List<Comment> comments;

    public Issue() {
    }

    /**
     * Throws JSONException only when an element of the attachment or comments array is not an
     * object (getJSONObject). Any other missing or mistyped value just leaves its field null.
     */
    public Issue(JSONObject json) throws JSONException {
        this.id = json.optString("id", null);
        this.key = json.optString("key", null);
        this.self = json.optString("self", null);

        // Without a fields object, only id, key and self are set and every other field stays null.
        JSONObject fields = json.optJSONObject("fields");
        if (fields != null) {
            JSONObject reporter = fields.optJSONObject("reporter");
            this.reporter = reporter != null ? new User(reporter) : null;
            this.summary = fields.optString("summary", null);
            // optString can turn a JSON null into the text "null", so isNull is checked first to
            // keep the field null.
            this.description = fields.isNull("description") ? null : fields.optString("description", null);
            this.created = JiraDateUtil.parseOrNull(fields.optString("created", null));
            this.updated = JiraDateUtil.parseOrNull(fields.optString("updated", null));

            JSONArray attachments = fields.optJSONArray("attachment");
            // A missing or empty attachment array leaves attachments null rather than an empty
            // list, so readers must check for null.
            if (attachments != null && attachments.length() > 0) {
                this.attachments = new ArrayList<>();
                for (int i = 0; i < attachments.length(); i++) {
                    this.attachments.add(new Attachment(attachments.getJSONObject(i)));
                }
            }

            JSONObject comment = fields.optJSONObject("comment");
            // Jira nests the comment list one level deeper, under fields.comment.comments.
            JSONArray comments = comment != null ? comment.optJSONArray("comments") : null;
            // A present but empty comments array gives an empty list. Only a missing comment
            // object or array leaves comments null.
            if (comments != null) {
                this.comments = new ArrayList<>();
                for (int i = 0; i < comments.length(); i++) {
                    this.comments.add(new Comment(comments.getJSONObject(i)));
                }
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSelf() {
        return self;
    }

    public void setSelf(String self) {
        this.self = self;
    }

    public User getReporter() {
        return reporter;
    }

    public void setReporter(User reporter) {
        this.reporter = reporter;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    @Override
    public String toString() {
        // Only id, key, summary and updated are printed.
        return "Issue{id='" + id + "', key='" + key + "', summary='" + summary + "', updated=" + updated + '}';
    }
}
