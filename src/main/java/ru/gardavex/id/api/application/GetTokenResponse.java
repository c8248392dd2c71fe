/*
 * Wraps a server reply whose "desc" object holds a "token" string. The constructor lets IDResponse
 * handle the JSON, then takes the nested holder from the object that fromJson builds for this
 * class. getToken reads the value through that holder and gives null when no holder was parsed.
 */
package ru.gardavex.id.api.application;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class GetTokenResponse extends IDResponse {
    /**
     * Must stay a compile-time constant because the annotation on ValueHolder.value refers to it.
     */
    private final static String TOKEN = "token";

    @SerializedName("desc")
    ValueHolder holder;

    public GetTokenResponse(JSONObject json) throws IDResponseException {
        super(json);
        this.holder = fromJson(json, GetTokenResponse.class).holder;
    }

    @Nullable
    public String getToken() {
        return holder != null ? holder.getValue() : null;
    }

    @Override
    public String toString() {
        return "GetTokenResponse{" +
                "token='" + getToken() + "'} " + super.toString();
    }

    public static class ValueHolder {
        @SerializedName(GetTokenResponse.TOKEN)
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
