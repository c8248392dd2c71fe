/*
 * Converts tracker comments into domain Message objects holding the author, body and created and
 * updated times, with authors mapped through the shared UserMapper.
 */
package ru.gardavex.sdk.feedback.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.jira.Comment;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.feedback.domain.model.Message;
import ru.gardavex.sdk.feedback.domain.model.User;

public class CommentMapper {

    private static final String TAG = "CommentMapper";

    private final UserMapper userMapper;

    CommentMapper(UserMapper userMapper) {
        this.userMapper = userMapper;
    }

    /**
     * Null or empty input gives an immutable empty list.
     */
    public List<Message> map(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) {
            return Collections.emptyList();
        }

        final List<Message> messages = new ArrayList<>(comments.size());

        for (Comment comment : comments) {
            Message message = map(comment);
            // Null comments are skipped, unlike in AttachmentMapper, so the result can be shorter
            // than the input: three comments with one null give two messages.
            if (message == null) {
                continue;
            }

            messages.add(message);
        }

        return messages;
    }

    public Message map(Comment comment) {
        if (comment == null) {
            return null;
        }

        User author = userMapper.map(comment.getAuthor());
        // A null author is only logged; the Message is still built with it.
        if (author == null) {
            SLog.w(TAG, "[map] author is null");
        }

        return new Message(author, comment.getBody(), comment.getCreated(), comment.getUpdated());
    }
}
