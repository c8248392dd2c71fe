/*
 * Thrown by SLIDResponseAdapter when an error message contains "Incorrect username or password".
 * It is separate from IDCCWUPCaptchaException, which covers the case where the captcha passed.
 */
package ru.gardavex.id.api;

/**
 * Неверное имя пользователя или пароль
 */
public class IDIncorrectCredentialsException extends IDResponseException {

    public IDIncorrectCredentialsException(String detailMessage) {
        super(detailMessage);
    }

    public IDIncorrectCredentialsException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
