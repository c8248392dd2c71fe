/*
 * SLResponseCodeException subtype for access errors, keeping the response code and its text.
 */
package ru.gardavex.backend.api.exception;

/**
 * Ошибка доступа
 */
public class SLResponseSecurityException extends SLResponseCodeException {
    public SLResponseSecurityException(final int code, final String codeString) {
        super(code, codeString);
    }
}
