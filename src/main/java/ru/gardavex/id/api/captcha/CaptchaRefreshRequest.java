/*
 * Builds a Volley GET request for the captcha/refresh path with the captcha sid in the query
 * string, and reads the JSON reply into a CaptchaRefreshResponse. A reply that fails to decode,
 * fails to parse as JSON or is rejected by the response constructor reaches the caller as a
 * ParseError.
 */
package ru.gardavex.id.api.captcha;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.id.api.IDRequest;
import ru.gardavex.id.api.IDResponseException;

public class CaptchaRefreshRequest  extends IDRequest<CaptchaRefreshResponse> {

    public static final String PATH = "captcha/refresh";

    public CaptchaRefreshRequest(String captchaSid){
        // The sid is appended as given; a null argument yields captchaSid=null in the URL.
        super(Request.Method.GET, PATH + "?captchaSid=" + captchaSid);
    }

    @Override
    protected Response<CaptchaRefreshResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<CaptchaRefreshResponse> response;
        try {
            JSONObject json = new JSONObject(new String(networkResponse.data, "utf-8"));
            // Volley's toolbox parseCacheHeaders sets the cache entry from the server's headers.
            response = Response.success(new CaptchaRefreshResponse(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (JSONException jsonException) {
            response =  Response.error(new ParseError(jsonException));
        } catch (UnsupportedEncodingException jsonException) {
            response = Response.error(new ParseError(jsonException));
        } catch (IDResponseException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }

}
