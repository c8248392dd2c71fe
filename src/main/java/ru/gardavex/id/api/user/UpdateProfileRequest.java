/*
 * Posts profile changes to user/update and parses the JSON reply into a ProfileResponse. getParams
 * reads the Profile given to the constructor and maps each non-null getter to a snake_case form
 * field, so only the values that are set get sent, plus an optional authDisableCode.
 * parseNetworkResponse turns every decoding or parsing failure into a ParseError.
 * ChangePasswordRequest posts to the same path with a password field instead.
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

public class UpdateProfileRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/update";

    /**
     * Never reassigned after construction. A null profile makes getParams send only the base
     * parameters and skip authDisableCode as well.
     */
    private Profile profile;
    private String authDisableCode;

    public UpdateProfileRequest(Profile profile) {
        super(Method.POST, PATH);
        this.profile = profile;
    }

    public UpdateProfileRequest(Profile profile, String authDisableCode) {
        // Sets both fields directly instead of chaining to the one-argument constructor; the
        // result is the same, plus authDisableCode.
        super(Method.POST, PATH);
        this.profile = profile;
        this.authDisableCode = authDisableCode;
    }

    @Override
    protected Response<ProfileResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ProfileResponse> result;
        try {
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
        Map<String, String> params;
        // Both branches start from the base class's map, and the profile fields are layered on top
        // of it.
        if (profile == null) {
            params = super.getParams();
        } else {
            params = super.getParams();
            // The Long id is sent as decimal text under userId, the same key the other user
            // requests use.
            if (profile.getId() != null) {
                params.put("userId", profile.getId().toString());
            }
            if (profile.getUserToken() != null) {
                params.put("user_token", profile.getUserToken());
            }
            if (profile.getFirstName() != null) {
                params.put("first_name", profile.getFirstName());
            }
            if (profile.getLastName() != null) {
                params.put("last_name", profile.getLastName());
            }
            if (profile.getMiddleName() != null) {
                params.put("middle_name", profile.getMiddleName());
            }
            if (profile.getCompanyName() != null) {
                params.put("company_name", profile.getCompanyName());
            }
            if (profile.getSex() != null) {
                params.put("sex", profile.getSex());
            }
            if (profile.getLang() != null) {
                params.put("lang", profile.getLang());
            }
            if (profile.getGmt() != null) {
                params.put("gmt", profile.getGmt());
            }
            // Example: id 5 sends auth_contact_id=5, while -1 sends auth_contact_id with no value;
            // a null id leaves the key out entirely, so null and -1 produce different bodies.
            if (profile.getAuthContactId() != null) {
                // an auth contact id of -1 is sent as an empty value
                params.put("auth_contact_id", (profile.getAuthContactId().longValue() == -1L) ? "" : profile.getAuthContactId().toString());
            }
            // authDisableCode is independent of the profile fields and can only be set through the
            // two-argument constructor.
            if (authDisableCode != null) {
                params.put("authDisableCode", authDisableCode);
            }
        }
        return params;
    }
}
