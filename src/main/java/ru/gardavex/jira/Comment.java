/*
 * Holds one comment entry of an issue, filled from its JSON by the constructor or through the
 * setters.
 */
package ru.gardavex.jira;

import java.util.Date;

import org.json.JSONObject;

/**
 * One comment of an issue.
 */
public class Comment {

    private User author;
    private String body;
    private Date created;
    private Date updated;

    public Comment() {
    }

    /**
     * Missing keys give null. Both dates go through JiraDateUtil.parseOrNull, so a date in any
     * other form also becomes null instead of throwing.
     */
    public Comment(JSONObject json) {
        JSONObject author = json.optJSONObject("author");
        this.author = author != null ? new User(author) : null;
        this.body = json.optString("body", null);
        this.created = JiraDateUtil.parseOrNull(json.optString("created", null));
        this.updated = JiraDateUtil.parseOrNull(json.optString("updated", null));
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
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

    @Override
    public String toString() {
        // The author is printed through User.toString, and a missing one prints as null.
        return "Comment{author=" + author + ", body='" + body + "', created=" + created + ", updated=" + updated + '}';
    }
}
