/*
 * SLResponseCodeException subtype for authorization errors; AuthHandler treats any instance as an
 * expired session.
 */
package ru.gardavex.backend.api.exception;

/**
 * Ошибка авторизации в ответе
 */
public class SLResponseAuthException extends SLResponseCodeException {

    public SLResponseAuthException(final int code, final String codeString) {
        super(code, codeString);
    }
}
