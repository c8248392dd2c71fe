/*
 * Declares the data-layer operations for feedback tickets: reads of the ticket list and of single
 * tickets, and writes that create issues, add comments and upload files.
 */
package ru.gardavex.sdk.feedback.domain;

import java.io.File;
import java.util.List;

import ru.gardavex.core.rx.None;
import ru.gardavex.id.api.jira.CreateResponse;
import ru.gardavex.sdk.feedback.domain.model.Ticket;

import rx.Observable;

public interface FeedbackRepository {

    /**
     * Log tag that implementations inherit; FeedbackRepositoryImpl's unqualified TAG refers to it.
     */
    String TAG = "FeedbackRepository";

    Observable<List<Ticket>> searchTickets();

    Observable<Ticket> getTicket(String key);

    Observable<None> addComment(String key, String comment);

    Observable<None> addAttachments(String key, List<File> files);

    Observable<CreateResponse> create(String summary, String description);
}
