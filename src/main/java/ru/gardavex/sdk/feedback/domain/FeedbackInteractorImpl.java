/*
 * Implements the feedback operations on top of FeedbackRepository, passing reads straight through
 * and chaining writes so that each step starts only after the previous one emits.
 */
package ru.gardavex.sdk.feedback.domain;

import java.io.File;
import java.util.List;

import ru.gardavex.core.rx.None;
import ru.gardavex.id.api.jira.CreateResponse;
import ru.gardavex.jira.Issue;
import ru.gardavex.sdk.feedback.domain.model.Ticket;

import rx.Observable;

public class FeedbackInteractorImpl implements FeedbackInteractor {

    private final FeedbackRepository feedbackRepository;

    public FeedbackInteractorImpl(FeedbackRepository feedbackRepository) {
        this.feedbackRepository = feedbackRepository;
    }

    @Override
    public Observable<List<Ticket>> searchTickets() {
        return feedbackRepository.searchTickets();
    }

    @Override
    public Observable<Ticket> getTicket(String key) {
        return feedbackRepository.getTicket(key);
    }

    @Override
    public Observable<None> reply(String key, String comment, List<File> files) {
        // The comment is posted first and attachments are uploaded only after it emits, so a
        // failed comment skips the upload; an empty file list ends with the comment's None, and
        // files must be non-null.
        return feedbackRepository.addComment(key, comment).flatMap(none -> {
            if (files.isEmpty()) {
                return Observable.just(none);
            }

            return feedbackRepository.addAttachments(key, files);
        });
    }

    @Override
    public Observable<None> create(String summary, String description, String comment, List<File> files) {
        final Observable<CreateResponse> createRequest = feedbackRepository.create(summary, description);
        final Observable<Issue> issueRequest = createRequest.map(CreateResponse::getIssue);
        // The key of the newly created issue feeds both the comment and the upload, so nothing
        // else is sent if creation fails: for example, create, then comment, then two files sent
        // together in one request.
        return issueRequest.flatMap(issue -> feedbackRepository.addComment(issue.getKey(), comment).flatMap(none -> {
            if (files.isEmpty()) {
                return Observable.just(none);
            }

            return feedbackRepository.addAttachments(issue.getKey(), files);
        }));
    }
}
