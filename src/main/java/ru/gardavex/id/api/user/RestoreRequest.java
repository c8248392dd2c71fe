/*
 * Posts a code and a new password value to user/restore, optionally with captcha data, and parses
 * the JSON reply into a ProfileResponse. The constructors store the values, and getParams puts
 * code and pass in the form body, adding captchaSid and captchaCode only when they are set.
 * parseNetworkResponse reports every decoding or parsing failure as a ParseError.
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

public class RestoreRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/restore";

    private final String code;
    /**
     * Holds the constructor's passSha1 argument as given; nothing in this class hashes or changes
     * it.
     */
    private final String pass;
    private String captchaSid;
    private String captchaCode;

    public RestoreRequest(String code, String passSha1) {
        super(Method.POST, PATH);
        this.code = code;
        this.pass = passSha1;
    }

    public RestoreRequest(String code, String passSha1, String captchaSid, String captchaCode) {
        // Delegates first so that the method, path, code and pass are set before the captcha
        // fields.
        this(code, passSha1);
        this.captchaSid = captchaSid;
        this.captchaCode = captchaCode;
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
        Map<String, String> params = super.getParams();
        // code and pass are put unconditionally; with the two-argument constructor the body holds
        // just these plus the base parameters.
        params.put("code", code);
        params.put("pass", pass);
        if (captchaSid != null) {
            params.put("captchaSid", captchaSid);
        }
        if (captchaCode != null) {
            params.put("captchaCode", captchaCode);
        }
        return params;
    }

}
