/*
 * Builds a POST to user/update that changes a password. getParams adds the user id and the new
 * password as form fields, and parseNetworkResponse turns the JSON reply into a ProfileResponse.
 * Volley calls getParams when it writes the body and parseNetworkResponse when the reply arrives,
 * and every parse failure becomes a ParseError.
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

public class ChangePasswordRequest extends IDRequest<ProfileResponse> {

    /**
     * Shares this path with UpdateProfileRequest; only the form fields the two classes send
     * differ.
     */
    public static final String PATH = "user/update";

    private final Long profileId;
    private final String newPass;

    public ChangePasswordRequest(Long profileId, String newPass) {
        super(Method.POST, PATH);
        this.profileId = profileId;
        this.newPass = newPass;
    }

    @Override
    protected Response<ProfileResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ProfileResponse> result;
        try {
            // Decodes the body as UTF-8 before JSON parsing; a malformed body raises JSONException
            // and lands in the ParseError branch.
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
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

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = super.getParams();
        if (profileId != null) {
            params.put("userId", profileId.toString());
        }
        // Unlike userId, pass is put even when newPass is null.
        params.put("pass", newPass);
        return params;
    }
}
