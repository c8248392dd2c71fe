/*
 * Holds one attachment entry of an issue, filled from its JSON by the constructor or field by
 * field through the setters. No value is checked.
 */
package ru.gardavex.jira;

import org.json.JSONObject;

/**
 * One file attached to an issue: its content and thumbnail URLs, MIME type and size in bytes.
 */
public class Attachment {

    private User author;
    private String content;
    private String thumbnail;
    private String mimeType;
    private int size;

    public Attachment() {
    }

    /**
     * Missing keys leave the strings null, size 0 and author null. A nested author object is
     * parsed by User.
     */
    public Attachment(JSONObject json) {
        JSONObject author = json.optJSONObject("author");
        this.author = author != null ? new User(author) : null;
        this.content = json.optString("content", null);
        this.thumbnail = json.optString("thumbnail", null);
        this.mimeType = json.optString("mimeType", null);
        this.size = json.optInt("size", 0);
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // Only content, MIME type and size are printed; author and thumbnail are left out.
        return "Attachment{content='" + content + "', mimeType='" + mimeType + "', size=" + size + '}';
    }
}
