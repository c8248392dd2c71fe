/*
 * Posts a login and password to user/registerByEmail, optionally with a captcha id and answer, and
 * parses the reply into an IDResponse rather than a profile. The four-argument constructor runs
 * the two-argument one first and then sets the captcha fields. getParams always sends login and
 * pass and adds each captcha field only when it is non-null. JSON, encoding and
 * IDResponseException failures all reach the caller as a ParseError.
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

public class RegisterRequest extends IDRequest<IDResponse> {

    public static final String PATH = "user/registerByEmail";

    private final String username;
    private final String password;
    /**
     * The two-argument constructor leaves these null, and getParams then omits them.
     */
    private String captchaSid;
    private String captchaCode;

    public RegisterRequest(String username, String password) {
        super(Method.POST, PATH);
        this.username = username;
        this.password = password;
    }

    public RegisterRequest(String username, String password, String captchaSid, String captchaCode) {
        this(username, password);
        this.captchaSid = captchaSid;
        this.captchaCode = captchaCode;
    }

    @Override
    protected Response<IDResponse> parseNetworkResponse(NetworkResponse response) {
        Response<IDResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            // Unlike LoginRequest, a successful registration yields only the generic IDResponse.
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
        // Same keys as LoginRequest: username is sent as login and password as pass.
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

}
