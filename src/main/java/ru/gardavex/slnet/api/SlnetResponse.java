/*
 * Holds the status part of a server reply: a numeric code, its text and a response id, which Gson
 * maps from "code", "codestring" and "response_id". It also holds an error that
 * SlnetResponseAdapter sets when the code is not a success or the reply could not be read.
 */
package ru.gardavex.slnet.api;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.exception.SLResponseException;

public class SlnetResponse {
    private static final String CODE = "code";
    private static final String CODE_STRING = "codestring";
    private static final String RESPONSE_ID = "response_id";

    @SerializedName(CODE)
    private Integer code;

    @SerializedName(CODE_STRING)
    private String codeString;

    @SerializedName(RESPONSE_ID)
    private String responseId;

    /**
     * Non-null only once a failing status code or a parse failure has been turned into an
     * exception.
     */
    private SLResponseException error;

    @Override
    public String toString() {
        return "SlnetResponse{" +
                "code=" + code +
                ", codeString='" + codeString + '\'' +
                ", responseId='" + responseId + '\'' +
                ", error=" + error +
                '}';
    }

    public SlnetResponse() {
    }

    /**
     * Judged by this field alone, not by code, so an object built by hand with code 500 and no
     * setError reports no error.
     */
    public boolean hasError() {
        return error != null;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setCodeString(String codeString) {
        this.codeString = codeString;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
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

    public SLResponseException getError() {
        return error;
    }

    public void setError(SLResponseException error) {
        this.error = error;
    }
}
