/*
 * Sends a POST to contact/add carrying a profile id, a contact type and a value as form
 * parameters, and reads the JSON reply into a ContactResponse. The constructor only stores the
 * fields; Volley reads them later through getParams when it builds the request body. Every parse
 * failure comes back as a ParseError. Cache headers go through the package's own
 * HttpHeaderParser.parseIgnoreCacheHeaders instead of Volley's toolbox parser.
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
import ru.gardavex.id.api.IDResponseException;

public class AddRequest extends IDRequest<ContactResponse>{

    public static final String PATH = "contact/add";

    private final Long profileId;
    private final String type;
    private final String value;

    public AddRequest(Long profileId, String type, String value){
        super(Request.Method.POST, PATH);
        this.profileId = profileId;
        this.type = type;
        this.value = value;
    }

    @Override
    protected Response<ContactResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<ContactResponse> response;
        try {
            JSONObject json = new JSONObject(new String(networkResponse.data, "utf-8"));
            response = Response.success(new ContactResponse(json), HttpHeaderParser.parseIgnoreCacheHeaders(networkResponse));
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
        // Starts from the map IDRequest supplies and adds to it, so any parameters the base class
        // puts there are kept.
        Map<String, String> params = super.getParams();

        // The profile id is sent under the key userId, not profileId; a null field leaves its key
        // out of the body entirely instead of sending an empty value.
        if (profileId != null) {
            params.put("userId", profileId.toString());
        }

        if (type != null) {
            params.put("type", type);
        }
        
        if (value != null) {
            params.put("value", value);
        }

        return params;
    }

}
