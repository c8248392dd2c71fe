/*
 * Gson model of a single-issue response: the JSON field desc is read into an Issue, which toString
 * embeds in its output.
 */
package ru.gardavex.id.api.jira;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.jira.Issue;

public class GetResponse extends IDResponse {

    @SerializedName("desc")
    private Issue issue;

    public GetResponse(Issue issue) {
        this.issue = issue;
    }

    @Override
    public String toString() {
        return "GetResponse{" +
                "issue=" + issue +
                '}';
    }

    public Issue getIssue() {
        return issue;
    }

    public void setIssue(Issue issue) {
        this.issue = issue;
    }
}
