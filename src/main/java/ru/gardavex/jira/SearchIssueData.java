package ru.gardavex.jira;

/**
 * Body of a search call: the JQL query and the fields to return.
 */
public class SearchIssueData {

    String jql;
    String[] fields;

    public SearchIssueData() {
    }

    public SearchIssueData(String jql, String... fields) {
        this.jql = jql;
        this.fields = fields;
    }

    public String getJql() {
        return jql;
    }

    public String[] getFields() {
        return fields;
    }
}
