/*
 * Sends a multipart POST to user/update with a "userId" text part and an "avatar" part. The avatar
 * is taken either straight from a file or from a Bitmap compressed to JPEG in memory. Volley reads
 * getBodyContentType and getBody from the same MultipartEntity, so the boundary in the header
 * matches the one in the body. The reply is decoded as UTF-8 JSON into a ProfileResponse, and
 * JSON, encoding or IDResponseException failures all become a ParseError.
 */
package ru.gardavex.id.api.user;

import android.graphics.Bitmap;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.id.api.HttpHeaderParser;
import ru.gardavex.id.api.IDRequest;
import ru.gardavex.id.api.IDResponseException;

/**
 * Put data to the user profile.
 */
public class UploadAvatarRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/update";

    /**
     * Holds every part sent as the body and is created in each constructor. If a StringBody
     * throws, the exception is only printed and the entity keeps whatever parts were added before
     * it.
     */
    private MultipartEntity entity;

    public UploadAvatarRequest(Long userId, File file) {
        super(Request.Method.POST, PATH);

        try {
            entity = new MultipartEntity();
            entity.addPart("userId", new StringBody(userId.toString()));
            entity.addPart("avatar", new FileBody(file));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public UploadAvatarRequest(Long userId, Bitmap file) {
        super(Request.Method.POST, PATH);

        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 100 keeps the JPEG at full quality. The whole encoded image is held as one
            // byte array and sent under the file name avatar.jpg.
            file.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] b = baos.toByteArray();

            entity = new MultipartEntity();
            entity.addPart("userId", new StringBody(userId.toString()));
            entity.addPart("avatar", new ByteArrayBody(b, "avatar.jpg"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void addParameter(String name, String value) {
        // getBody sends only the multipart entity, so each parameter is also added as a text part
        // here besides being recorded by the superclass.
        super.addParameter(name, value);
        try {
            entity.addPart(name, new StringBody(value));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected Response<ProfileResponse> parseNetworkResponse(NetworkResponse response) {

        Response<ProfileResponse> result = null;

        try {
            // The charset is fixed to UTF-8 whatever the response headers say, unlike the Jira
            // requests, which read it from the headers.
            JSONObject jsonString = new JSONObject(new String(response.data, "utf-8"));

            ProfileResponse profile = new ProfileResponse(jsonString);
            result = Response.success(profile, HttpHeaderParser.parseIgnoreCacheHeaders(response));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        } catch (UnsupportedEncodingException uee) {
            result = Response.error(new ParseError(uee));
        } catch (IDResponseException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    public String getBodyContentType() {
        // The value comes from the multipart entity and so carries the boundary that getBody
        // writes, for example multipart/form-data; boundary=....
        return entity.getContentType().getValue();
    }

    /**
     * The body is serialised again on every call. An IOException while writing fails the request
     * instead of returning a partial body.
     */
    @Override
    public byte[] getBody() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        try {
            entity.writeTo(bos);
        } catch (IOException e) {
            VolleyLog.wtf("IOException writing to ByteArrayOutputStream");
            throw new RuntimeException(e);
        }
        return bos.toByteArray();
    }

}
