/*
 * Wraps a server reply whose "desc" object carries a message plus "captchaSid" and "captchaImg"
 * strings. The constructor passes the JSON to IDResponse, then copies the holder out of the object
 * fromJson builds for this class. The three getters read through that holder and return null when
 * no holder was parsed.
 */
package ru.gardavex.id.api.captcha;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class CaptchaRefreshResponse extends IDResponse {
    @SerializedName("desc")
    CaptchaHolder holder;

    public CaptchaRefreshResponse(JSONObject json) throws IDResponseException {
        super(json);
        this.holder = fromJson(json, CaptchaRefreshResponse.class).holder;
    }

    /**
     * Takes the message nested in "desc" instead of consulting the base class, and returns null
     * when holder is absent.
     */
    @Nullable
    @Override
    public String getMessage() {
        return holder != null ? holder.getMessage() : null;
    }

    @Nullable
    public String getCaptchaSid() {
        return holder != null ? holder.getSid() : null;
    }

    @Nullable
    public String getCaptchaImg() {
        return holder != null ? holder.getImg() : null;
    }

    @Override
    public String toString() {
        return "CaptchaRefreshResponse{" +
                "message='" + getMessage() + '\'' +
                ", captchaSid='" + getCaptchaSid() + '\'' +
                ", captchaImg='" + getCaptchaImg() + '\'' + "} " + super.toString();
    }

    public static class CaptchaHolder {
        @SerializedName("message")
        private String message;

        @SerializedName("captchaSid")
        private String sid;

        @SerializedName("captchaImg")
        private String img;

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }
    }
}
