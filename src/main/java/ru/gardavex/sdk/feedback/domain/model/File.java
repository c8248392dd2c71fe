package ru.gardavex.sdk.feedback.domain.model;

/**
 * A file attached to a ticket: its author, the links to its content and thumbnail, its type and size in bytes.
 */
public class File {

    private final User author;
    private final String content;
    private final String thumbnail;
    private final String mimeType;
    private final int size;

    public File(User author, String content, String thumbnail, String mimeType, int size) {
        this.author = author;
        this.content = content;
        this.thumbnail = thumbnail;
        this.mimeType = mimeType;
        this.size = size;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "File{" +
                "author=" + author +
                ", content=" + content +
                ", thumbnail=" + thumbnail +
                ", mimeType=" + mimeType +
                ", size=" + size +
                '}';
    }
}
