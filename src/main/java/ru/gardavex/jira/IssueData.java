package ru.gardavex.jira;

/**
 * Body of a create-issue call; IssueDataAdapter writes it in Jira's "fields" form.
 */
public class IssueData {

    String project;
    String issueType;
    String summary;
    String description;
    String[] components;

    public IssueData() {
    }

    public IssueData(String project, String issueType, String summary, String description, String[] components) {
        this.project = project;
        this.issueType = issueType;
        this.summary = summary;
        this.description = description;
        this.components = components;
    }
}
