/*
 * Gson model of a search response in which the desc field is deserialized into an IssueListModel.
 * The constructor, getter and setter all work on that one field, and toString includes it.
 */
package ru.gardavex.id.api.jira;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.jira.IssueListModel;

public class SearchResponse extends IDResponse {

    @SerializedName("desc")
    private IssueListModel issuesModel;

    public SearchResponse(IssueListModel issuesModel) {
        this.issuesModel = issuesModel;
    }

    @Override
    public String toString() {
        return "SearchResponse{" +
                "issuesModel=" + issuesModel +
                '}';
    }

    public IssueListModel getIssuesModel() {
        return issuesModel;
    }

    public void setIssuesModel(IssueListModel issuesModel) {
        this.issuesModel = issuesModel;
    }
}
