package ru.gardavex.jira;

/**
 * Body of an add-comment call, written as {"body": comment} by AddCommentAdapter.
 */
public class AddComment {

    private String comment;

    public AddComment() {
    }

    public AddComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return comment;
    }
}
