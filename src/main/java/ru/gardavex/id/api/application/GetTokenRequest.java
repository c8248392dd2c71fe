/*
 * Builds a Volley GET request for the application/getToken path and turns the JSON reply into a
 * GetTokenResponse. The query carries the application id and one digest that combines the secret
 * with a code the caller passes in. All parse failures become a ParseError delivered through
 * Volley's error path.
 */
package ru.gardavex.id.api.application;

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
import ru.gardavex.id.api.util.MD5Util;

public class GetTokenRequest extends IDRequest<GetTokenResponse> {

    public static final String PATH = "application/getToken";

    public GetTokenRequest(Long appId, String secret, String code){
        // The hashed value is the secret followed by the code: secret s1 and code 42 give the
        // digest of s142, so swapping the two arguments changes the query.
        super(Request.Method.GET, PATH + "?appId=" + appId + "&secret=" + getSecret(secret, code));
    }

    @Override
    protected Response<GetTokenResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<GetTokenResponse> response;
        try {
            JSONObject json = new JSONObject(new String(networkResponse.data, "utf-8"));
            // GetTokenResponse may throw IDResponseException while reading the JSON; it is caught
            // below and reported as a ParseError, the same as a malformed body.
            response = Response.success(new GetTokenResponse(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (JSONException jsonException) {
            response =  Response.error(new ParseError(jsonException));
        } catch (UnsupportedEncodingException jsonException) {
            response = Response.error(new ParseError(jsonException));
        } catch (IDResponseException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }

    private static String getSecret(String secret, String code) {
        return MD5Util.toMD5(secret + code);
    }

}
