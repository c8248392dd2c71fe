/*
 * Captcha error that SLIDResponseAdapter builds when an error message contains "Captcha error",
 * with captchaImg and captchaSid taken from desc or left null. Only the three-argument constructor
 * sets them.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Captcha error"
 */
public class IDErrorCaptchaException extends IDCaptchaException {

    public IDErrorCaptchaException() {
    }

    public IDErrorCaptchaException(String detailMessage) {
        super(detailMessage);
    }

    public IDErrorCaptchaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDErrorCaptchaException(Throwable throwable) {
        super(throwable);
    }

    public IDErrorCaptchaException(String detailMessage, String captchaImg, String captchaSid) {
        super(detailMessage, captchaImg, captchaSid);
    }
}
