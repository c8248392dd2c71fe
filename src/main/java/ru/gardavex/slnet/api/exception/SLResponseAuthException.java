/*
 * Code-carrying response error that RetryInterceptor catches to re-authenticate and retry once.
 */
package ru.gardavex.slnet.api.exception;

public class SLResponseAuthException extends SLResponseCodeException {

    public SLResponseAuthException(int code, String codeString) {
        super(code, codeString);
    }

}
