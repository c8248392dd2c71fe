/*
 * Creates a Jira issue. Callers fill a Data object through its Builder, and createBody turns it
 * into a {"fields": {...}} JSON body before the superclass constructor runs. The request POSTs
 * that body to issue, and the reply is decoded with the header charset and wrapped in an Issue.
 * Decoding and JSON failures come back as a ParseError.
 */
package ru.gardavex.jira;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Creates an issue.
 */
public class CreateIssueRequest extends JiraRequest<Issue> {

    public static final String PATH = "issue";

    public static class Data {

        /**
         * The fields are final and package-private and are set only from a Builder. The components
         * array is kept by reference, not copied.
         */
        final String project;
        final String issueType;
        final String summary;
        final String description;
        final String[] components;

        /**
         * The constructor is private, so Builder.build is the only way to create a Data.
         */
        private Data(Builder builder) {
            project = builder.project;
            issueType = builder.issueType;
            summary = builder.summary;
            description = builder.description;
            components = builder.components;
        }

        /**
         * Each setter returns the builder so calls can be chained, and a field never set stays
         * null. build copies the current values into a new Data, so one builder can produce
         * several.
         */
        public static class Builder {

            private String project;
            private String issueType;
            private String summary;
            private String description;
            private String[] components;

            public Builder setProject(String project) {
                this.project = project;
                return this;
            }

            public Builder setIssueType(String issueType) {
                this.issueType = issueType;
                return this;
            }

            public Builder setSummary(String summary) {
                this.summary = summary;
                return this;
            }

            public Builder setDescription(String description) {
                this.description = description;
                return this;
            }

            public Builder setComponents(String[] components) {
                this.components = components;
                return this;
            }

            public Data build() {
                return new Data(this);
            }
        }
    }

    public CreateIssueRequest(Data data) {
        this(data, null);
    }

    public CreateIssueRequest(Data data, JiraCallback<Issue> callback) {
        // The body is fixed here and does not change if the Data changes later, except the
        // components array, which is shared by reference.
        super(Request.Method.POST, createBody(data).toString(), callback);
    }

    @Override
    protected Response<Issue> parseNetworkResponse(NetworkResponse response) {

        Response<Issue> result = null;

        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);
            Issue issue = new Issue(jsonObject);

            result = Response.success(issue, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            result = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    private static JSONObject createBody(Data data) {
        JSONObject result = new JSONObject();
        try {
            JSONObject fields = new JSONObject();

            JSONObject project = new JSONObject();
            // With project "ABC", issue type "Bug" and summary "Crash", the body becomes
            // {"fields":{"project":{"key":"ABC"},"issuetype":{"name":"Bug"},"summary":"Crash"}}. A
            // null project or type leaves an empty inner object.
            project.put("key", data.project);
            fields.put("project", project);

            JSONObject issueType = new JSONObject();
            issueType.put("name", data.issueType);
            fields.put("issuetype", issueType);

            fields.put("summary", data.summary);
            fields.put("description", data.description);

            // A null components array is left out of the body, like a null summary. An empty array
            // sends [].
            if (data.components != null) {
                JSONArray components = new JSONArray();
                // Each name becomes its own object, so {"A","B"} gives
                // [{"name":"A"},{"name":"B"}].
                for (String _component : data.components) {
                    JSONObject component = new JSONObject();
                    component.put("name", _component);
                    components.put(component);
                }
                fields.put("components", components);
            }

            // The fields object is attached last, so if an earlier put throws, the request body is
            // just "{}".
            result.put("fields", fields);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
