/*
 * Posts a contact value to user/forget, optionally with captcha data, and parses the reply into a
 * plain IDResponse rather than a profile. getParams sends contact every time and adds captchaSid
 * and captchaCode only when they are set. parseNetworkResponse decodes the body as UTF-8 JSON and
 * reports JSON, encoding and IDResponseException failures as a ParseError.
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

public class ForgetRequest extends IDRequest<IDResponse> {

    public static final String PATH = "user/forget";

    private final String contact;
    /**
     * These cannot be final: only the four-argument constructor assigns them, and it does so after
     * this(contact) has already run.
     */
    private String captchaSid;
    private String captchaCode;

    public ForgetRequest(String contact) {
        super(Method.POST, PATH);
        this.contact = contact;
    }

    public ForgetRequest(String contact, String captchaSid, String captchaCode) {
        this(contact);
        this.captchaSid = captchaSid;
        this.captchaCode = captchaCode;
    }

    @Override
    protected Response<IDResponse> parseNetworkResponse(NetworkResponse response) {
        Response<IDResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            // The result type is IDResponse, so callers get no profile data from this call.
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
        // contact is put as given, null included. Example: new ForgetRequest(x, sid, null) sends
        // contact and captchaSid but no captchaCode.
        params.put("contact", contact);
        if (captchaSid != null) {
            params.put("captchaSid", captchaSid);
        }
        if (captchaCode != null) {
            params.put("captchaCode", captchaCode);
        }
        return params;
    }
}
