/*
 * Holds a decoded identification-service reply: state, message, phone, contactId, ttl and the
 * captcha fields. The JSONObject constructor goes through fromJson, which first runs
 * SLIDResponseAdapter to throw any error the reply carries. Only after that does it copy the
 * fields that Gson maps by name from the top-level keys into this object.
 */
package ru.gardavex.id.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * Класс, описывающий ответ от сервиса идентификации пользователей
 */
public class IDResponse {
    protected static final String DESC = "desc";
    protected static final String MESSAGE = "message";
    protected static final String PHONE = "phone";
    protected static final String CONTACT_ID = "contactId";
    /**
     * These match the adapter's error (0) and confirmation (2) states; both always make fromJson
     * throw, so a successfully built IDResponse never holds either one.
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

    public IDResponse() {
    }

    /**
     * The form the Volley requests read a reply in: a state 0 or 2 reply is thrown as the
     * exception SLIDResponseAdapter maps it to, as the Retrofit client's ErrorInterceptor does.
     */
    public IDResponse(JSONObject json) throws IDResponseException {
        IDResponse read = fromJson(json, IDResponse.class);
        this.state = read.state;
        this.message = read.message;
        this.phone = read.phone;
        this.contactId = read.contactId;
        this.ttl = read.ttl;
        this.captchaImg = read.captchaImg;
        this.captchaSid = read.captchaSid;
    }

    /**
     * Parses the text twice with one Gson instance. The first pass reads it as SLIDResponse, where
     * the registered adapter turns any decoding failure into a recorded error instead of throwing.
     * If no error was recorded, the second pass reads the requested type by plain field mapping.
     * Example: {"state":1,"message":"ok"} passes the check and gives state 1 and message "ok".
     */
    protected static <T> T fromJson(JSONObject json, Class<T> type) throws IDResponseException {
        Gson gson = new GsonBuilder().registerTypeAdapter(SLIDResponse.class, new SLIDResponseAdapter()).create();
        SLIDResponse checked = gson.fromJson(json.toString(), SLIDResponse.class);
        if (checked.hasError()) {
            throw checked.getError();
        }
        return gson.fromJson(json.toString(), type);
    }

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
