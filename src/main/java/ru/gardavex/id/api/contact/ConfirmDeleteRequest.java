/*
 * Sends a POST to contact/confirmDelete with a profile id, a contact id and a code as form
 * parameters, and reads the JSON reply into a plain IDResponse. The stored fields are read only
 * when Volley calls getParams to build the body. Decoding, JSON and IDResponseException failures
 * are all reported as a ParseError. Cache headers use the package's
 * HttpHeaderParser.parseIgnoreCacheHeaders.
 */
package ru.gardavex.id.api.contact;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.id.api.HttpHeaderParser;
import ru.gardavex.id.api.IDRequest;
import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class ConfirmDeleteRequest extends IDRequest<IDResponse> {

    public static final String PATH = "contact/confirmDelete";

    private final Long contactId;
    private final String code;
    private Long profileId;

    /**
     * The argument order is profile id, contact id, code; both ids are Long, so swapping them
     * still compiles and sends the wrong values.
     */
    public ConfirmDeleteRequest(Long profileId, Long contactId, String code) {
        super(Request.Method.POST, PATH);
        this.profileId = profileId;
        this.contactId = contactId;
        this.code = code;
    }

    @Override
    protected Response<IDResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<IDResponse> response;
        try {
            JSONObject json = new JSONObject(new String(networkResponse.data, "utf-8"));
            response = Response.success(new IDResponse(json), HttpHeaderParser.parseIgnoreCacheHeaders(networkResponse));
        } catch (JSONException jsonException) {
            response =  Response.error(new ParseError(jsonException));
        } catch (UnsupportedEncodingException jsonException) {
            response = Response.error(new ParseError(jsonException));
        } catch (IDResponseException e) {
            response = Response.error(new ParseError(e));
        }

        return response;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();

        // Keys are userId, contactId and code; for example profileId 5, contactId 7 and code 1234
        // give userId=5, contactId=7 and code=1234, and any null field drops its key.
        if (profileId != null) {
            params.put("userId", profileId.toString());
        }
        if (contactId != null) {
            params.put("contactId", contactId.toString());
        }

        if (code != null) {
            params.put("code", code);
        }

        return params;
    }

}
