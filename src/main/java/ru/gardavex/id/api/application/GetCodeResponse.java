/*
 * Wraps a server reply whose "desc" object holds a "code" string. The constructor lets IDResponse
 * handle the JSON, then takes the nested holder from the object that fromJson builds for this
 * class. getCode reads the value through that holder and gives null when no holder was parsed.
 */
package ru.gardavex.id.api.application;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

import ru.gardavex.id.api.IDResponse;
import ru.gardavex.id.api.IDResponseException;

public class GetCodeResponse extends IDResponse {
    /**
     * Must stay a compile-time constant because the annotation on ValueHolder.value refers to it.
     */
    protected final static String CODE = "code";

    @SerializedName("desc")
    ValueHolder holder;

    public GetCodeResponse(JSONObject json) throws IDResponseException {
        super(json);
        this.holder = fromJson(json, GetCodeResponse.class).holder;
    }

    @Nullable
    public String getCode() {
        return holder != null ? holder.getValue() : null;
    }

    @Override
    public String toString() {
        return "GetCodeResponse{" +
                "code='" + getCode() + "'} " + super.toString();
    }

    public static class ValueHolder {
        @SerializedName(GetCodeResponse.CODE)
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
