/*
 * Carries the reply to a repeated code request. SLIDResponseAdapter builds it for "Auth code
 * already sent" with phone, contactId and TTL, and for "Pass already sent" with only the TTL. The
 * constructors without those arguments leave all three null, so callers of the boxed getters must
 * check for null.
 */
package ru.gardavex.id.api;

/**
 * Ошибка, в случае отправки запрос на отправку кода.
 */
public class IDCodeSentException extends IDResponseException {

    private String phone;
    private Long contactId;
    private Integer ttl;

    public IDCodeSentException(String detailMessage) {
        super(detailMessage);
    }

    public IDCodeSentException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDCodeSentException(Throwable throwable) {
        super(throwable);
    }

    public IDCodeSentException(String detailMessage, String phone, Long contactId, Integer ttl) {
        super(detailMessage);
        this.phone = phone;
        this.contactId = contactId;
        this.ttl = ttl;
    }

    public String getPhone() {
        return phone;
    }

    public Long getContactId() {
        return contactId;
    }

    public Integer getTTL() {
        return ttl;
    }
}
