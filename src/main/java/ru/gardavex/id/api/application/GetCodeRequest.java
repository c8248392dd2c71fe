/*
 * Builds a Volley GET request for the application/getCode path and turns the JSON reply into a
 * GetCodeResponse. The application id and the value MD5Util.toMD5 returns for the secret go in the
 * query string, which is fixed when the request is constructed. Any decoding, JSON or
 * response-level failure is handed back as a Volley ParseError rather than thrown.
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

public class GetCodeRequest extends IDRequest<GetCodeResponse> {

    public static final String PATH = "application/getCode";

    public GetCodeRequest(Long appId, String secret){
        // The whole URL is built once here; a null appId becomes the literal text null through
        // string concatenation.
        super(Request.Method.GET, PATH + "?appId=" + appId + "&secret=" + getSecret(secret));
    }

    @Override
    protected Response<GetCodeResponse> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<GetCodeResponse> response;
        try {
            JSONObject json = new JSONObject(new String(networkResponse.data, "utf-8"));
            // The cache entry comes from Volley's toolbox header parser, so the server's cache
            // headers decide whether Volley may reuse this reply.
            response = Response.success(new GetCodeResponse(json), HttpHeaderParser.parseCacheHeaders(networkResponse));
        } catch (JSONException jsonException) {
            response =  Response.error(new ParseError(jsonException));
        } catch (UnsupportedEncodingException jsonException) {
            response = Response.error(new ParseError(jsonException));
        } catch (IDResponseException e) {
            response = Response.error(new ParseError(e));
        }
        return response;
    }

    private static String getSecret(String secret) {
        return MD5Util.toMD5(secret);
    }
}
