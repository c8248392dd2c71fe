/*
 * Posts a confirmation code to user/confirmRegister, optionally with a captcha id and answer, and
 * parses the JSON reply into a ProfileResponse. The three-argument constructor delegates to the
 * one-argument one and then sets the captcha fields. getParams adds those fields to the form body
 * only when they are non-null. Any decoding or parsing failure becomes a Volley ParseError.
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

public class ConfirmRegRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/confirmRegister";

    private final String code;
    /**
     * With the one-argument constructor these stay null, so no captcha fields are sent.
     */
    private String captchaSid;
    private String captchaCode;

    public ConfirmRegRequest(String code) {
        super(Method.POST, PATH);
        this.code = code;
    }

    public ConfirmRegRequest(String code, String captchaSid, String captchaCode) {
        // Chaining first sets the method, path and code through the shorter constructor.
        this(code);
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
        // code is always put, even when null. captchaSid and captchaCode are each checked
        // separately, so passing only one of them sends only that one.
        params.put("code", code);
        if (captchaSid != null) {
            params.put("captchaSid", captchaSid);
        }
        if (captchaCode != null) {
            params.put("captchaCode", captchaCode);
        }
        return params;
    }

}
