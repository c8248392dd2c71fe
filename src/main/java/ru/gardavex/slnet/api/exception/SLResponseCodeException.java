/*
 * Response error that keeps a numeric code and its text in fields and also folds both into the
 * exception message.
 */
package ru.gardavex.slnet.api.exception;

public class SLResponseCodeException extends SLResponseException {

    protected int code;
    protected String codeString;

    public SLResponseCodeException(int code, String codeString) {
        // For example, code 7 with text "denied" gives the message "[7] denied", while toString
        // prints the simple class name with both fields.
        super("[" + code + "] " + codeString);
        this.code = code;
        this.codeString = codeString;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() +
                "{" +
                "code=" + code +
                ", codeString='" + codeString + '\'' +
                '}';
    }

    public int getCode() {
        return code;
    }

    public String getCodeString() {
        return codeString;
    }
}
