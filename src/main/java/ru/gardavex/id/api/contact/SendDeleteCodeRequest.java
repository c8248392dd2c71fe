/*
 * Sends a POST to contact/sendDeleteCode with a profile id and a contact id as form parameters,
 * and reads the JSON reply into a plain IDResponse. Its parameters use the same keys as
 * DeleteRequest and differ only in path. Decoding, JSON and response-level errors all reach the
 * caller as a ParseError, and cache headers use the package's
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

public class SendDeleteCodeRequest extends IDRequest<IDResponse> {

    public static final String PATH = "contact/sendDeleteCode";

    private final Long profileId;
    private final Long contactId;

    public SendDeleteCodeRequest(Long profileId, Long contactId){
        super(Request.Method.POST, PATH);
        this.profileId = profileId;
        this.contactId = contactId;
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
        // Builds on the map IDRequest supplies, so base-class parameters stay in the body.
        Map<String, String> params = super.getParams();

        // The profile id goes under userId and the contact id under contactId; a null value leaves
        // its key out instead of sending an empty string.
        if (profileId != null) {
            params.put("userId", profileId.toString());
        }

        if (contactId != null) {
            params.put("contactId", contactId.toString());
        }

        return params;
    }

}
