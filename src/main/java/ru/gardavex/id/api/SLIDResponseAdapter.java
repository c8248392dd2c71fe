/*
 * Gson deserializer that turns a raw identification-service reply into an SLIDResponse and sorts
 * errors into the IDResponseException subtypes. deserialize reads "state": 0 sends the object to
 * deserializeError, 2 sends it to deserializeConfirm, and any other value records no error.
 * deserializeError chooses deserializeErrorMessage when desc has a message text, matched by
 * substring, and deserializeErrorKey when desc is a map of field errors. Nothing throws out of
 * deserialize; failures become a recorded generic exception.
 */
package ru.gardavex.id.api;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.gardavex.log.SLog;

public class SLIDResponseAdapter implements JsonDeserializer<SLIDResponse> {
    private static final String TAG = SLIDResponseAdapter.class.getSimpleName();

    private static final String DESC = "desc";
    private static final String MESSAGE = "message";
    private static final String CAPTCHA_IMG = "captchaImg";
    private static final String CAPTCHA_SID = "captchaSid";
    private static final String PHONE = "phone";
    private static final String CONTACT_ID = "contactId";
    private static final String TTL = "TTL";
    private static final String STATE = "state";
    private static final String VALUE = "value";

    /**
     * -1 marks a reply without a "state" key or one that failed to decode; neither it nor any
     * state other than 0 or 2 records an error.
     */
    private static final Integer STATE_UNKNOWN = -1;
    private static final Integer STATE_OK = 1;
    private static final Integer STATE_ERROR = 0;
    private static final Integer STATE_ERROR_CONFIRM = 2;

    @Override
    public SLIDResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        SLog.v(TAG, "[deserialize] json: %s", json);

        SLIDResponse slidResponse = new SLIDResponse();
        try {
            JsonObject jsonObject = json.getAsJsonObject();

            // getAsInt on a non-numeric state throws and lands in the catch below. The
            // int-to-Integer comparisons that follow unbox the constants, so they compare values,
            // not references.
            int state = jsonObject.has(STATE) ? jsonObject.get(STATE).getAsInt() : STATE_UNKNOWN;
            slidResponse.setState(state);

            if (state == STATE_ERROR) {
                IDResponseException idException = deserializeError(jsonObject);
                slidResponse.setError(idException);
            } else if (state == STATE_ERROR_CONFIRM) {
                IDResponseException idException = deserializeConfirm(jsonObject);
                slidResponse.setError(idException);
            }
        } catch (Throwable tr) {
            slidResponse.setState(STATE_UNKNOWN);
            slidResponse.setError(new IDResponseException(tr));
        }
        return slidResponse;
    }

    /**
     * Needs a "desc" object; without one the error is a bare "error" exception. The text comes
     * from desc.message, or from desc.value only when message is absent; with neither key, desc is
     * read as a map of form errors. Example: {"state":0,"desc":{"value":"Code not found"}} gives
     * IDCodeNotFoundException.
     */
    private IDResponseException deserializeError(JsonObject object) {
        try {
            JsonObject jsonObjectDesc = object.has(DESC) ? object.getAsJsonObject(DESC) : null;
            if (jsonObjectDesc != null) {
                String message = null;
                if (jsonObjectDesc.has(MESSAGE)) {
                    message = jsonObjectDesc.get(MESSAGE).getAsString();
                }
                if (message == null && jsonObjectDesc.has(VALUE)) {
                    message = jsonObjectDesc.get(VALUE).getAsString();
                }

                if (message != null) {
                    return deserializeErrorMessage(jsonObjectDesc, message);
                } else {
                    return deserializeErrorKey(jsonObjectDesc);
                }
            } else {
                return new IDResponseException("error");
            }
        } catch (JsonParseException ex) {
            return new IDResponseException(ex);
        }
    }

    /**
     * Checks the phrases in order and returns on the first one the message contains. Matching is
     * case-sensitive and by substring, so surrounding text is allowed. Example: "Error: Invalid
     * user token" gives IDSecurityException.
     */
    private IDResponseException deserializeErrorMessage(JsonObject object, String message) {
        try {
            if (message != null && message.contains("Captcha needed")) {
                // The captcha fields come from desc, not from the top level, and stay null when
                // missing.
                String captchaImg = object.has(CAPTCHA_IMG) ? object.get(CAPTCHA_IMG).getAsString() : null;
                String captchaSid = object.has(CAPTCHA_SID) ? object.get(CAPTCHA_SID).getAsString() : null;

                return new IDNeedCaptchaException(message, captchaImg, captchaSid);

            } else if (message != null && message.contains("Captcha error")) {
                String captchaImg = object.has(CAPTCHA_IMG) ? object.get(CAPTCHA_IMG).getAsString() : null;
                String captchaSid = object.has(CAPTCHA_SID) ? object.get(CAPTCHA_SID).getAsString() : null;

                return new IDErrorCaptchaException(message, captchaImg, captchaSid);

            } else if (message != null && message.contains("Captcha is correct, wrong username or password")) {
                String captchaImg = object.has(CAPTCHA_IMG) ? object.get(CAPTCHA_IMG).getAsString() : null;
                String captchaSid = object.has(CAPTCHA_SID) ? object.get(CAPTCHA_SID).getAsString() : null;

                return new IDCCWUPCaptchaException(message, captchaImg, captchaSid);

            } else if (message != null && message.contains("Auth code already sent")) {
                String phone = object.has(PHONE) ? object.get(PHONE).getAsString() : null;
                Long contactId = object.has(CONTACT_ID) ? object.get(CONTACT_ID).getAsLong() : null;
                // Here the time-to-live key is uppercase "TTL"; for "Pass already sent" below it
                // is lowercase "ttl", and phone and contactId are left null.
                Integer ttl = object.has(TTL) ? object.get(TTL).getAsInt() : null;

                return new IDCodeSentException(message, phone, contactId, ttl);

            } else if (message != null && message.contains("Code not found")) {
                return new IDCodeNotFoundException(message);

            } else if (message != null && message.contains("Incorrect code")) {
                return new IDCodeIncorrectException(message);

            } else if (message != null && message.contains("Invalid user token")) {
                return new IDSecurityException(message);

            } else if (message != null && message.contains("App not found")) {
                return new IDAppNotFoundException(message);

            } else if (message != null && message.contains("Error secret")) {
                return new IDErrorSecretException(message);

            } else if (message != null && message.contains("Invalid code")) {
                return new IDAppCodeInvalidException(message);

            } else if (message != null && message.contains("Unauthorized")) {
                return new IDAppTokenExpiredException(message);

            } else if (message != null && message.contains("Token missed")) {
                return new IDAppTokenMissedException(message);

            } else if (message != null && message.contains("Incorrect username or password")) {
                return new IDIncorrectCredentialsException(message);

            }else if (message != null && message.contains("Pass already sent")) {
                Integer ttl = object.has(TTL.toLowerCase()) ? object.get(TTL.toLowerCase()).getAsInt() : null;

                return new IDCodeSentException(message, null, null, ttl);
            }

        } catch (JsonParseException e) {
            Log.e("IDResponse", e.getMessage(), e);
            return new IDResponseException(e);
        }

        // A message that matches no phrase still becomes an error, and its text is kept in the
        // exception message.
        return new IDResponseException("Unexpected error message: " + message);
    }

    /**
     * Each desc entry must be a JSON array of strings. A non-array value throws
     * IllegalStateException, which is not a JsonParseException and so reaches deserialize's catch.
     * Empty arrays are dropped.
     */
    private IDResponseException deserializeErrorKey(JsonObject object) {
        try {
            Map<String, List<String>> errorMap = null;

            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                String errorKey = entry.getKey();

                JsonArray jsonArray = entry.getValue().getAsJsonArray();

                if (jsonArray.size() > 0) {
                    List<String> errorValues = new ArrayList<>(jsonArray.size());

                    for (JsonElement jsonElement : jsonArray) {
                        String errorValue = jsonElement.getAsString();
                        errorValues.add(errorValue);
                    }
                    if (errorMap == null) {
                        errorMap = new HashMap<>();
                    }

                    errorMap.put(errorKey, errorValues);
                }
            }

            // errorMap is created only when needed, so when desc has no non-empty arrays
            // IDFormException gets null and its message reads "Invalid form: null". Example:
            // {"login":["Required"],"password":[]} gives {login=[Required]}.
            return new IDFormException(errorMap);
        } catch (JsonParseException ex) {
            Log.e("IDResponse", ex.getMessage(), ex);
            return new IDResponseException(ex);
        }
    }

    /**
     * Used for state 2. It reads message, phone and contactId from desc and uses "Need
     * confirmation!" as the default message; a reply without desc falls through to a generic
     * exception whose message includes the whole object.
     */
    private IDResponseException deserializeConfirm(JsonObject object) {
        try {
            JsonObject jsonObjectDesc = object.has(DESC) ? object.getAsJsonObject(DESC) : null;
            if (jsonObjectDesc != null) {
                String message = jsonObjectDesc.has(MESSAGE) ? jsonObjectDesc.get(MESSAGE).getAsString() : null;
                String phone = jsonObjectDesc.has(PHONE) ? jsonObjectDesc.get(PHONE).getAsString() : null;
                Long contactId = jsonObjectDesc.has(CONTACT_ID) ? jsonObjectDesc.get(CONTACT_ID).getAsLong() : null;

                return new IDNeedConfirmException((message != null ? message : "Need confirmation!"), phone, contactId);
            }
        } catch (JsonParseException ex) {
            Log.e("IDResponse", ex.getMessage(), ex);
            return new IDResponseException(ex);
        }

        return new IDResponseException("Unexpected error message: " + object);
    }

}
