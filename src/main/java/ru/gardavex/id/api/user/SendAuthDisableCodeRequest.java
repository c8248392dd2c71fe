/*
 * Posts a user id to user/sendAuthDisableCode and parses the JSON reply into an IDResponse. The id
 * given to the constructor is the only value this class adds to the form body. Every decoding or
 * parsing failure is turned into a ParseError for Volley's error listener.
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
import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class SendAuthDisableCodeRequest extends IDRequest<IDResponse> {

    public static final String PATH = "user/sendAuthDisableCode";

    /**
     * May be null, in which case getParams leaves userId out of the body.
     */
    private final Long profileId;

    public SendAuthDisableCodeRequest(Long profileId) {
        super(Method.POST, PATH);
        this.profileId = profileId;
    }

    @Override
    protected Response<IDResponse> parseNetworkResponse(NetworkResponse response) {
        Response<IDResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            result = Response.success(new IDResponse(json), HttpHeaderParser.parseIgnoreCacheHeaders(response));
        } catch (JSONException e) {
            result = Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (IDResponseException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (profileId != null) {
            // The field is named profileId, but the key sent is userId, as in
            // ChangePasswordRequest and UpdateProfileRequest; id 12 goes out as userId=12.
            params.put("userId", profileId.toString());
        }
        return params;
    }

}
