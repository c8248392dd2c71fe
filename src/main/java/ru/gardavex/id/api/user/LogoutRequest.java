/*
 * Posts to user/logout with only the parameters the base class supplies and parses the JSON reply
 * into an IDResponse. Any decoding or parsing failure becomes a ParseError.
 */
package ru.gardavex.id.api.user;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.id.api.HttpHeaderParser;
import ru.gardavex.id.api.IDRequest;
import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class LogoutRequest extends IDRequest<IDResponse> {

    public static final String PATH = "user/logout";

    public LogoutRequest() {
        super(Method.POST, PATH);
        // Turns off Volley's response cache for this request, so a reply is neither served from
        // nor saved to the cache.
        setShouldCache(false);
    }

    @Override
    protected Response<IDResponse> parseNetworkResponse(NetworkResponse response) {
        Response<IDResponse> result;
        try {
            String jsonString = new String(response.data, "utf-8");
            JSONObject json = new JSONObject(jsonString);
            // A cache entry is still built from the headers here even though caching is off for
            // this request.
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
}
