/*
 * Declares the domain operations of the feedback feature: listing and fetching tickets, replying
 * to a ticket, and creating a ticket with a first comment and files.
 */
package ru.gardavex.sdk.feedback.domain;

import java.io.File;
import java.util.List;

import ru.gardavex.core.rx.None;
import ru.gardavex.sdk.feedback.domain.model.Ticket;

import rx.Observable;

public interface FeedbackInteractor {

    Observable<List<Ticket>> searchTickets();

    Observable<Ticket> getTicket(String key);

    Observable<None> reply(String key, String comment, List<File> files);

    Observable<None> create(String summary, String description, String comment, List<File> files);

}
