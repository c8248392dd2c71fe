package ru.gardavex.id.api;

/**
 * Базовый класс для ошибок работы с сервисом идентификации из-за капч
 */
public class IDCaptchaException extends IDResponseException {

    /**
     * Картинка, содержащая в себе капчу
     */
    protected String captchaImg;

    /**
     * ID капчи при отправке на сервер идентификации
     */
    protected String captchaSid;

    /**
     * Every constructor except the three-argument one leaves captchaImg and captchaSid null, so
     * the getters return null.
     */
    public IDCaptchaException() {
    }

    public IDCaptchaException(String detailMessage) {
        super(detailMessage);
    }

    public IDCaptchaException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDCaptchaException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The adapter passes null for either value when desc lacks that key.
     */
    public IDCaptchaException(String detailMessage, String captchaImg, String captchaSid) {
        super(detailMessage);
        this.captchaImg = captchaImg;
        this.captchaSid = captchaSid;
    }

    /**
     * Возвращает картинку, содержащую в себе капчу
     * @return картинку, содержащую в себе капчу
     */
    public String getCaptchaImg() {
        return captchaImg;
    }

    /**
     * Возвращает ключ капчи при отправке на сервер идентификации
     * @return ключ капчи при отправке на сервер идентификации
     */
    public String getCaptchaSid() {
        // This is the value SLIDCaptchaService.refreshCaptcha takes as captchaSid.
        return captchaSid;
    }
}
