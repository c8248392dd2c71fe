/*
 * Builds domain Ticket objects from tracker issues, combining the reporter mapped by UserMapper,
 * attachments from AttachmentMapper and comments from CommentMapper with the issue's key, summary,
 * description, timestamps, id and self link.
 */
package ru.gardavex.sdk.feedback.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.jira.Issue;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.feedback.domain.model.Ticket;
import ru.gardavex.sdk.feedback.domain.model.User;

public class IssueMapper {

    private static final String TAG = "IssueMapper";

    private final UserMapper userMapper;
    private final CommentMapper commentMapper;
    private final AttachmentMapper attachmentMapper;

    IssueMapper(UserMapper userMapper, CommentMapper commentMapper, AttachmentMapper attachmentMapper) {
        this.userMapper = userMapper;
        this.commentMapper = commentMapper;
        this.attachmentMapper = attachmentMapper;
    }

    /**
     * Null or empty input gives an immutable empty list; otherwise issues are mapped one-to-one in
     * order.
     */
    public List<Ticket> map(List<Issue> issues) {
        if (issues == null || issues.isEmpty()) {
            return Collections.emptyList();
        }

        final List<Ticket> tickets = new ArrayList<>(issues.size());

        for (Issue issue : issues) {
            tickets.add(map(issue));
        }

        return tickets;
    }

    /**
     * The issue must be non-null, since it is dereferenced without a check, unlike the inputs of
     * the other mappers.
     */
    public Ticket map(Issue issue) {
        final User owner = userMapper.map(issue.getReporter());
        // A missing reporter is only logged; the ticket keeps a null owner.
        if (owner == null) {
            SLog.w(TAG, "[map] reporter is null");
        }

        return new Ticket(issue.getKey(),
            issue.getSummary(),
            issue.getDescription(),
            owner,
            issue.getCreated(),
            issue.getUpdated(),
            attachmentMapper.map(issue.getAttachments()),
            commentMapper.map(issue.getComments()),
            issue.getId(), issue.getSelf());
    }

}
