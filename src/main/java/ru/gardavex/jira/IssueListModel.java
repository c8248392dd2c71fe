package ru.gardavex.jira;

import java.util.List;

/**
 * One page of a search: the issues found and the paging numbers the server sends with them.
 */
public class IssueListModel {

    private int startAt;
    private int maxResults;
    private int total;
    private List<Issue> issues;

    public List<Issue> getIssues() {
        return issues;
    }

    public int getTotal() {
        return total;
    }

    @Override
    public String toString() {
        return "IssueListModel{startAt=" + startAt + ", maxResults=" + maxResults + ", total=" + total + ", issues=" + issues + '}';
    }
}
