/*
 * Converts tracker attachments into domain File objects, mapping each author through the shared
 * UserMapper and copying the content, thumbnail, MIME type and size unchanged.
 */
package ru.gardavex.sdk.feedback.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.gardavex.jira.Attachment;
import ru.gardavex.log.SLog;
import ru.gardavex.sdk.feedback.domain.model.File;
import ru.gardavex.sdk.feedback.domain.model.User;

public class AttachmentMapper {

    private static final String TAG = "AttachmentMapper";

    private final UserMapper userMapper;

    AttachmentMapper(UserMapper userMapper) {
        this.userMapper = userMapper;
    }

    /**
     * Null or empty input gives an immutable empty list; otherwise elements are mapped in order,
     * and a null element becomes a null entry instead of being dropped.
     */
    public List<File> map(List<Attachment> attachments) {
        if (attachments == null || attachments.isEmpty()) {
            return Collections.emptyList();
        }

        final List<File> files = new ArrayList<>(attachments.size());

        for (Attachment attachment : attachments) {
            files.add(map(attachment));
        }

        return files;
    }

    public File map(Attachment attachment) {
        if (attachment == null) {
            return null;
        }

        User author = userMapper.map(attachment.getAuthor());
        // A missing author only logs a warning with the attachment; the File is still built with a
        // null author.
        if (author == null) {
            SLog.w(TAG, "[map] author is null", attachment);
        }

        return new File(author, attachment.getContent(), attachment.getThumbnail(), attachment.getMimeType(), attachment.getSize());
    }
}
