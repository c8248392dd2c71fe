/*
 * Fetches one issue with a GET to issue/{key} and parses the reply, decoded with the header
 * charset, into an Issue. Decoding and JSON failures become a ParseError.
 */
package ru.gardavex.jira;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets an issue by its key.
 */
public class GetIssueRequest extends JiraRequest<Issue> {

    public static final String PATH = "issue/";
    private String path;

    public GetIssueRequest(String key) {
        this(key, null);
    }

    public GetIssueRequest(String key, JiraCallback<Issue> callback) {
        super(Request.Method.GET, callback);

        // The key is appended without URL encoding, so "ABC-1" gives "issue/ABC-1".
        path = PATH + key;
    }

    @Override
    protected String getPath() {
        return path;
    }

    @Override
    protected Response<Issue> parseNetworkResponse(NetworkResponse response) {

        Response<Issue> result = null;

        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject jsonObject = new JSONObject(jsonString);
            Issue issue = new Issue(jsonObject);
            // The cache entry comes from parseIgnoreCacheHeaders instead of parseCacheHeaders,
            // which the create request uses.
            result = Response.success(issue, HttpHeaderParser.parseIgnoreCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            result = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

}
