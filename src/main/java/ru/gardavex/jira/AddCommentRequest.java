/*
 * Posts a JSON object of the form {"body": text} to issue/{key}/comment and returns the reply as a
 * raw JSONObject. The reply is decoded with the charset named in its headers.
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
 * Adds a comment to an issue.
 */
public class AddCommentRequest extends JiraRequest<JSONObject> {

    public static final String PATH = "issue/<key>/comment";

    private String path;

    public AddCommentRequest(String key, String body) {
        this(key, body, null);
    }

    public AddCommentRequest(String key, String body, JiraCallback<JSONObject> callback) {
        // createBody is static because it must run before the superclass constructor. A null body
        // gives "{}".
        super(Request.Method.POST, createBody(body).toString(), callback);

        // The issue key replaces the placeholder as is, for example "ABC-1" gives
        // "issue/ABC-1/comment".
        path = PATH.replace("<key>", key);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

        Response<JSONObject> result = null;

        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject responseJSON = new JSONObject(jsonString);

            result = Response.success(responseJSON, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException uee) {
            result = Response.error(new ParseError(uee));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        // A decoding or JSON failure comes back as a ParseError, not as a thrown exception.
        return result;
    }

    @Override
    protected String getPath() {
        return path;
    }

    private static JSONObject createBody(String body) {
        JSONObject result = new JSONObject();
        try {
            if (body != null) {
                result.put("body", body);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

}
