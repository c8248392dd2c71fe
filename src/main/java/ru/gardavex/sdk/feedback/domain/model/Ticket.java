/*
 * Holds one ticket with its attachments and messages. The lists and dates are stored and returned
 * as the references passed in, so changes made through getFiles or getMessages show up in the
 * ticket. Only key, summary, updated, files and messages have getters. The rest can be seen only
 * through toString.
 */
package ru.gardavex.sdk.feedback.domain.model;

import java.util.Date;
import java.util.List;

/**
 * A support ticket with its attachments and messages.
 */
public class Ticket {

    private final String key;
    private final String summary;
    private final String description;
    private final User owner;
    private final Date created;
    private final Date updated;
    private final List<File> files;
    private final List<Message> messages;
    private final String id;
    private final String self;

    public Ticket(String key, String summary, String description, User owner, Date created, Date updated, List<File> files, List<Message> messages, String id, String self) {
        this.key = key;
        this.summary = summary;
        this.description = description;
        this.owner = owner;
        this.created = created;
        this.updated = updated;
        // A null list stays null; no empty list is put in its place.
        this.files = files;
        this.messages = messages;
        this.id = id;
        this.self = self;
    }

    public String getKey() {
        return key;
    }

    public String getSummary() {
        return summary;
    }

    public Date getUpdated() {
        return updated;
    }

    public List<File> getFiles() {
        return files;
    }

    public List<Message> getMessages() {
        return messages;
    }

    @Override
    public String toString() {
        // Includes the toString output of every nested File and Message, so its length grows with
        // the number of attachments and messages.
        return "Ticket{" +
                "key=" + key +
                ", summary=" + summary +
                ", description=" + description +
                ", owner=" + owner +
                ", created=" + created +
                ", updated=" + updated +
                ", files=" + files +
                ", messages=" + messages +
                ", id=" + id +
                ", self=" + self +
                '}';
    }
}
