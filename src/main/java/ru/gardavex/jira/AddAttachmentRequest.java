/*
 * Uploads files to an issue as a multipart POST to issue/{key}/attachments, each file as a part
 * named "file". The constructor builds the whole entity and sets the X-Atlassian-Token header,
 * which Jira requires on attachment uploads. getBody and getBodyContentType both read that entity,
 * and the reply is parsed with the charset from the response headers.
 */
package ru.gardavex.jira;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds one or more files as attachments to an issue.
 */
public class AddAttachmentRequest extends JiraRequest<JSONObject> {

    public static final String PATH = "issue/<key>/attachments";

    private MultipartEntity entity;

    private String path;

    public AddAttachmentRequest(String key, List<File> files) {
        super(Request.Method.POST);

        // The key is put in as given, so "ABC-1" gives "issue/ABC-1/attachments".
        path = PATH.replace("<key>", key);

        entity = new MultipartEntity();
        for (File file : files) {
            // All parts share the name "file". An empty list gives a multipart body with no parts.
            entity.addPart("file", new FileBody(file));
        }

        // Without this header Jira rejects the multipart POST through its XSRF check.
        addHeader("X-Atlassian-Token", "nocheck");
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
        return result;
    }

    @Override
    protected String getPath() {
        return path;
    }

    @Override
    public String getBodyContentType() {
        return entity.getContentType().getValue();
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            // The entity is written again on each call, so a failed write throws instead of
            // sending a partial body.
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.wtf("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

}
