/*
 * Holds a Jira user parsed from a JSON object or built with the setters. Attachment, Comment and
 * Issue use it as author and reporter.
 */
package ru.gardavex.jira;

import org.json.JSONObject;

/**
 * Jira user: login name and the name shown to people.
 */
public class User {

    private String name;
    private String displayName;

    public User() {
    }

    /**
     * A missing key leaves that name null.
     */
    public User(JSONObject json) {
        this.name = json.optString("name", null);
        this.displayName = json.optString("displayName", null);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "User{name='" + name + "', displayName='" + displayName + "'}";
    }
}
