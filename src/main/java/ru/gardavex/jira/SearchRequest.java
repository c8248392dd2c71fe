/*
 * Searches issues with JQL. createBody builds the body from the query and an optional list of
 * fields before the superclass constructor runs, and the request POSTs it to search. Each entry of
 * the reply's "issues" array becomes an Issue, and a reply without that key gives an empty list.
 * Decoding and JSON failures become a ParseError.
 */
package ru.gardavex.jira;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Searches for issues using JQL
 */
public class SearchRequest extends JiraRequest<List<Issue>> {

    public static final String PATH = "search";

    /**
     * The varargs form lets callers list fields inline. Passing none gives an empty array, so the
     * body leaves "fields" out.
     */
    public SearchRequest(String jql, String... fields) {
        this(jql, fields, null);
    }

    public SearchRequest(String jql, String[] fields, JiraCallback<List<Issue>> callback) {
        super(Request.Method.POST, createBody(jql, fields).toString(), callback);
    }

    @Override
    protected String getPath() {
        return PATH;
    }

    @Override
    protected Response<List<Issue>> parseNetworkResponse(NetworkResponse response) {

        Response<List<Issue>> result;

        try {
            List<Issue> issueList = new ArrayList<>();
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);

            JSONArray issues = null;
            // A reply without "issues" is still a success and yields an empty list.
            if (jsonObject.has("issues")) {
                issues = jsonObject.getJSONArray("issues");
            }
            if (issues != null) {
                for (int i = 0; i < issues.length(); i++) {
                    // Entries are added in reply order, and one entry that is not an object fails
                    // the whole parse with a ParseError.
                    Issue issue = new Issue(issues.getJSONObject(i));
                    issueList.add(issue);
                }
            }
            result = Response.success(issueList, HttpHeaderParser.parseIgnoreCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            result = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    private static JSONObject createBody(String jql, String[] fields) {
        JSONObject result = new JSONObject();
        try {
            // A query of "project = ABC" with fields "summary" and "status" gives {"jql":"project
            // = ABC","fields":["summary","status"]}. A null query leaves "jql" out.
            if (jql != null) {
                result.put("jql", jql);
            }
            // A null or empty fields array leaves the key out instead of sending [].
            if (fields != null && fields.length > 0) {
                result.put("fields", new JSONArray(Arrays.asList(fields)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
