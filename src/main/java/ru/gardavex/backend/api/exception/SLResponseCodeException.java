/*
 * Response error that carries a numeric code and its text; the message is built as "[code] text",
 * so code 403 with "Forbidden" gives "[403] Forbidden".
 */
package ru.gardavex.backend.api.exception;

/**
 * Событие работы с ответом
 */
public class SLResponseCodeException extends SLResponseException {
    protected int code;
    protected String codeString;

    public SLResponseCodeException(int code, String codeString) {
        super("[" + code + "] " + codeString);
        this.code = code;
        this.codeString = codeString;
    }

    @Override
    public String toString() {
        // Prints the runtime subclass name, so an auth error shows as
        // SLResponseAuthException{code=..., codeString='...'}.
        return getClass().getSimpleName() + "{"
                + "code=" + code + ", codeString='" + codeString + "'" + "}";
    }

    public int getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }
}
