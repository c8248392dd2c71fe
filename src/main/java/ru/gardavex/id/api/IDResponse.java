package ru.gardavex.id.api;

import com.google.gson.annotations.SerializedName;

/**
 * Класс, описывающий ответ от сервиса идентификации пользователей
 */
public class IDResponse {
    protected static final String DESC = "desc";
    protected static final String MESSAGE = "message";
    protected static final String PHONE = "phone";
    protected static final String CONTACT_ID = "contactId";
    /**
     * 0 means an error and 2 means confirmation is needed, the same values SLIDResponseAdapter
     * uses.
     */
    public static final Integer STATE_ERROR = 0;
    public static final Integer STATE_CONFIRM = 2;

    @SerializedName("state")
    Integer state;
    protected String message;

    protected String phone;
    protected Long contactId;
    protected Integer ttl;

    protected String captchaImg;
    protected String captchaSid;

    public Integer getState() {
        return state;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IDResponse{" +
                "state=" + state +
                ", message='" + message + '\'' +
                ", phone='" + phone + '\'' +
                ", contactId=" + contactId +
                ", ttl=" + ttl +
                ", captchaImg='" + captchaImg + '\'' +
                ", captchaSid='" + captchaSid + '\'' +
                '}';
    }
}
