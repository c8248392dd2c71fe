/*
 * Base response model read by Gson, holding a numeric result code and its text form from the code
 * and codestring JSON keys, plus a response id. The fields and key-name constants are protected so
 * that subclasses can reuse them.
 */
package ru.gardavex.slnet.api;

import com.google.gson.annotations.SerializedName;

public class SLResponse {

    protected static final String CODE = "code";
    protected static final String CODE_STRING = "codestring";
    protected static final String RESPONSE_ID = "response_id";

    @SerializedName(CODE)
    protected Integer code;

    @SerializedName(CODE_STRING)
    protected String codeString;

    protected String responseId;

    public SLResponse() { }

    public SLResponse(Integer code, String codeString) {
        this.code = code;
        this.codeString = codeString;
    }

    public Integer getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }

    public String getResponseId() { return responseId; }
}
