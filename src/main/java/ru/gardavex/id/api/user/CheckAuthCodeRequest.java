/*
 * Posts a contact id and a code to user/checkAuthCode and parses the JSON reply into a
 * ProfileResponse. getParams builds the form body from the two constructor values and leaves out
 * any that is null. parseNetworkResponse maps each JSON, encoding or IDResponseException failure
 * to a Volley ParseError, so the error listener receives it instead of the success listener.
 */
package ru.gardavex.id.api.user;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.id.api.HttpHeaderParser;
import ru.gardavex.id.api.IDRequest;
import ru.gardavex.id.api.IDResponseException;

public class CheckAuthCodeRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/checkAuthCode";

    private final Long contactId;
    private final String code;

    public CheckAuthCodeRequest(Long contactId, String code) {
        super(Method.POST, PATH);
        this.contactId = contactId;
        this.code = code;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        // Each field is optional: with both null, the body holds only what the base class
        // supplies.
        if (contactId != null) {
            params.put("contactId", contactId.toString());
        }
        if (code != null) {
            params.put("code", code);
        }
        return params;
    }

    @Override
    protected Response<ProfileResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ProfileResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            // The reply is decoded as UTF-8, parsed, and wrapped with a cache entry from
            // HttpHeaderParser.
            result = Response.success(new ProfileResponse(json), HttpHeaderParser.parseIgnoreCacheHeaders(response));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (IDResponseException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }
}
