/*
 * Captcha error that SLIDResponseAdapter builds when an error message contains "Captcha needed",
 * the first phrase it checks. captchaImg and captchaSid are taken from desc or left null, and only
 * the three-argument constructor sets them.
 */
package ru.gardavex.id.api;

/**
 * Эксепшен метаданных приложения "Captcha needed"
 */
public class IDNeedCaptchaException extends IDCaptchaException {

    public IDNeedCaptchaException() {
    }

    public IDNeedCaptchaException(String detailMessage) {
        super(detailMessage);
    }

    public IDNeedCaptchaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDNeedCaptchaException(Throwable throwable) {
        super(throwable);
    }

    public IDNeedCaptchaException(String detailMessage, String captchaImg, String captchaSid) {
        super(detailMessage, captchaImg, captchaSid);
    }
}
