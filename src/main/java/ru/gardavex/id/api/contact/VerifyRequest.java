/*
 * Sends a POST to contact/verify with a profile id and a contact id as form parameters, and reads
 * the JSON reply into a plain IDResponse. The ids are stored at construction and read by Volley
 * through getParams when it builds the body. Every parse failure is reported as a ParseError, and
 * cache headers go through the package's HttpHeaderParser.parseIgnoreCacheHeaders.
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

public class VerifyRequest extends IDRequest<IDResponse> {

    public static final String PATH = "contact/verify";

    private final Long profileId;
    private final Long contactId;

    public VerifyRequest(Long profileId, Long contactId){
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
        Map<String, String> params = super.getParams();

        // The profile id is sent as userId, but the contact id goes under id, as in
        // ConfirmRequest: profileId 5 and contactId 7 give userId=5 and id=7. A null value omits
        // its key.
        if (profileId != null) {
            params.put("userId", profileId.toString());
        }
        if (contactId != null) {
            params.put("id", contactId.toString());
        }

        return params;
    }
}
