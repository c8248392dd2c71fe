/*
 * Fetches a profile with a GET to user/profile, passing the user id in the query string, and
 * parses the JSON reply into a ProfileResponse. Every failure while decoding or parsing becomes a
 * ParseError.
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
import ru.gardavex.id.api.IDResponseException;

public class ProfileRequest extends IDRequest<ProfileResponse> {

    public static final String PATH = "user/profile";

    public ProfileRequest(Long userId) {
        // The id is appended by string concatenation: userId 42 gives user/profile?userId=42, and
        // a null id puts the text null into the query.
        super(Method.GET, PATH + "?userId="+userId);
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
}
