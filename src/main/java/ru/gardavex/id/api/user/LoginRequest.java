/*
 * Posts a login and password to user/login, optionally with a captcha id and answer, and turns the
 * JSON reply into a ProfileResponse. Volley takes the form body from getParams and the headers
 * from getHeaders, which adds nothing to the base headers. The reply path decodes UTF-8, parses
 * the JSON, and maps each failure to a ParseError for the error listener.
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

public class LoginRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/login";

    private final String username;
    private final String password;
    /**
     * Set only by the four-argument constructor; otherwise they are null, which keeps them out of
     * the body.
     */
    private String captchaSid;
    private String captchaCode;

    public LoginRequest(String username, String password) {
        super(Method.POST, PATH);
        this.username = username;
        this.password = password;
    }

    public LoginRequest(String username, String password, String captchaSid, String captchaCode) {
        this(username, password);
        this.captchaSid = captchaSid;
        this.captchaCode = captchaCode;
    }

    @Override
    protected Response<ProfileResponse> parseNetworkResponse(NetworkResponse response) {
        Response<ProfileResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            // Builds the profile from the whole reply object; an IDResponseException from this
            // step is reported the same way as a JSON error.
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
        // The constructor's username goes out under the key login, and password under pass.
        params.put("login", username);
        params.put("pass", password);
        if (captchaSid != null) {
            params.put("captchaSid", captchaSid);
        }
        if (captchaCode != null) {
            params.put("captchaCode", captchaCode);
        }
        return params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }
}
