/*
 * Code-carrying response error that differs from SLResponseCodeException in type only.
 */
package ru.gardavex.slnet.api.exception;

public class SLResponseSecurityException extends SLResponseCodeException {

    public SLResponseSecurityException(int code, String codeString) {
        super(code, codeString);
    }

}
