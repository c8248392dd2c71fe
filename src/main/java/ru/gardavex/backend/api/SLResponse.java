/*
 * Base for parsed responses: the constructor reads the code, codestring and response_id keys from
 * the reply JSON and turns any code other than 200 or 205 into an exception. As a result, any
 * instance that gets constructed has a code that is null, 200 or 205, and subclasses that call
 * this constructor get the same check before their own parsing.
 */
package ru.gardavex.backend.api;

import org.json.JSONObject;

import ru.gardavex.backend.api.exception.SLResponseAuthException;
import ru.gardavex.backend.api.exception.SLResponseCodeException;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.exception.SLResponseSecurityException;

public class SLResponse {

    protected static final String CODE = "code";
    protected static final String CODE_STRING = "codestring";
    protected static final String RESPONSE_ID = "response_id";

    protected Integer code;
    protected String codeString;
    protected String responseId;

    /**
     * A null result throws nothing and leaves all three fields null.
     */
    public SLResponse(JSONObject result) throws SLResponseException {
        if (result != null) {
            try {
                // An absent key yields null; a present value that cannot be read as the requested
                // type makes the org.json getter throw, which is wrapped in
                // SLResponseParseException.
                code = result.has(CODE) ? result.getInt(CODE) : null;
                codeString = result.has(CODE_STRING) ? result.getString(CODE_STRING) : null;
                responseId = result.has(RESPONSE_ID) ? result.getString(RESPONSE_ID) : null;
            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
            // A reply without a code is treated as a success.
            if (code != null) {
                switch (code) {
                    case 200:
                    case 205:
                        break;
                    // For example, {"code":403,"codestring":"x"} throws
                    // SLResponseAuthException(403, "x"), while {"code":404} reaches the default
                    // branch as SLResponseCodeException(404, null).
                    case 401:
                        throw new SLResponseSecurityException(code, codeString);
                    case 403:
                        throw new SLResponseAuthException(code, codeString);
                    default:
                        throw new SLResponseCodeException(code, codeString);
                }
            }
        }
    }

    public Integer getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }

    public String getResponseId() {
        return responseId;
    }

}
