/*
 * Immutable comment on a ticket: its author, text, and creation and update times. The Date objects
 * are stored and returned as the same references, so changing one later changes the message too.
 */
package ru.gardavex.sdk.feedback.domain.model;

import java.util.Date;

/**
 * One comment on a ticket.
 */
public class Message {

    private final User author;
    private final String body;
    private final Date created;
    /**
     * Has no getter and is shown only by toString.
     */
    private final Date updated;

    public Message(User author, String body, Date created, Date updated) {
        this.author = author;
        this.body = body;
        this.created = created;
        this.updated = updated;
    }

    public User getAuthor() {
        return author;
    }

    public String getBody() {
        return body;
    }

    public Date getCreated() {
        return created;
    }

    @Override
    public String toString() {
        return "Message{" +
                "author=" + author +
                ", body=" + body +
                ", created=" + created +
                ", updated=" + updated +
                '}';
    }
}
