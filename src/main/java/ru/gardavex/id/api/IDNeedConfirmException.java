/*
 * Thrown for replies with state 2. SLIDResponseAdapter reads message, phone and contactId from
 * desc, and uses "Need confirmation!" when the message is absent. phone and contactId stay null
 * when desc lacks them or when any other constructor is used.
 */
package ru.gardavex.id.api;

/**
 * Дополнительные данные подтверждения
 */
public class IDNeedConfirmException extends IDResponseException {

    private String phone;
    private Long contactId;

    public IDNeedConfirmException() {
    }

    public IDNeedConfirmException(String detailMessage) {
        super(detailMessage);
    }

    public IDNeedConfirmException(String detailMessage, String phone, Long contactId) {
        super(detailMessage);
        this.phone = phone;
        this.contactId = contactId;
    }

    public IDNeedConfirmException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public IDNeedConfirmException(Throwable throwable) {
        super(throwable);
    }

    public String getPhone() {
        return phone;
    }

    public Long getContactId() {
        return contactId;
    }
}
