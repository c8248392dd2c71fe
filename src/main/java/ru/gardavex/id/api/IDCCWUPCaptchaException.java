/*
 * Captcha error that SLIDResponseAdapter builds when an error message contains "Captcha is
 * correct, wrong username or password". It passes captchaImg and captchaSid from the reply's desc,
 * and either one is null when absent. The other constructors leave both null.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Captcha is correct, wrong username or password"
 */
public class IDCCWUPCaptchaException extends IDCaptchaException {

    public IDCCWUPCaptchaException() {
    }

    public IDCCWUPCaptchaException(String detailMessage) {
        super(detailMessage);
    }

    public IDCCWUPCaptchaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDCCWUPCaptchaException(Throwable throwable) {
        super(throwable);
    }

    public IDCCWUPCaptchaException(String detailMessage, String captchaImg, String captchaSid) {
        super(detailMessage, captchaImg, captchaSid);
    }
}
