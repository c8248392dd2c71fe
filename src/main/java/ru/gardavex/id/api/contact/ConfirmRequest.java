/*
 * Sends a POST to contact/confirm with a contact id and a code as form parameters, and reads the
 * JSON reply into a plain IDResponse. Unlike the other contact requests here, it sends no user id.
 * Parse failures of every kind become a ParseError, and cache headers go through the package's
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

public class ConfirmRequest extends IDRequest<IDResponse> {

    public static final String PATH = "contact/confirm";

    private final Long contactId;
    private final String code;

    public ConfirmRequest(Long contactId, String code) {
        super(Request.Method.POST, PATH);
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

        // The contact id goes under the key id, not contactId as in ConfirmDeleteRequest:
        // contactId 7 with code 1234 gives id=7 and code=1234. A null value omits its key.
        if (contactId != null) {
            params.put("id", contactId.toString());
        }

        if (code != null) {
            params.put("code", code);
        }

        return params;
    }

}
