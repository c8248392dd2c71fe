/*
 * Turns a reply JSON object into a SlnetResponse and maps its status code to an error. A missing
 * code or any 2xx code means success, 401 gives a security error, 403 an auth error and any other
 * code a code error. Any exception thrown while reading is stored as a parse error instead of
 * escaping, so malformed input still yields a response object.
 */
package ru.gardavex.slnet.api;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import ru.gardavex.slnet.api.exception.SLResponseAuthException;
import ru.gardavex.slnet.api.exception.SLResponseCodeException;
import ru.gardavex.slnet.api.exception.SLResponseParseException;
import ru.gardavex.slnet.api.exception.SLResponseSecurityException;

public class SlnetResponseAdapter implements JsonDeserializer<SlnetResponse> {
    /**
     * Marks a reply that has no "code" member, and is also set after a parse failure.
     */
    private static final Integer CODE_NONE = -1;
    protected static final String CODE = "code";
    protected static final String CODE_STRING = "codestring";
    protected static final String RESPONSE_ID = "response_id";

    @Override
    public SlnetResponse deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {

        final SlnetResponse slResponse = new SlnetResponse();
        try {
            final JsonObject jsonObject = json.getAsJsonObject();

            final int code = jsonObject.has(CODE) ? jsonObject.get(CODE).getAsInt() : CODE_NONE;
            final String codeString = jsonObject.has(CODE_STRING) ? jsonObject.get(CODE_STRING).getAsString() : null;

            slResponse.setCode(code);
            slResponse.setCodeString(codeString);

            // Without a code the response carries no error, so hasError is false.
            if (code == CODE_NONE) {
                return slResponse;
            }

            // Example: code 204 returns here with no error, while 302 falls through to
            // SLResponseCodeException.
            if (code >= 200 && code < 300) {
                return slResponse;
            }

            if (code == 401) {
                slResponse.setError(new SLResponseSecurityException(code, codeString));
            } else if (code == 403) {
                slResponse.setError(new SLResponseAuthException(code, codeString));
            } else {
                slResponse.setError(new SLResponseCodeException(code, codeString));
            }
        } catch (Throwable th) {
            slResponse.setCode(CODE_NONE);
            slResponse.setError(new SLResponseParseException(th));
        }

        return slResponse;
    }
}
