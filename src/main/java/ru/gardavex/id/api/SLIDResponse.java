/*
 * The result of SLIDResponseAdapter's check of a reply: the numeric state plus the exception built
 * for it. IDResponse.fromJson throws getError whenever hasError is true.
 */
package ru.gardavex.id.api;

import com.google.gson.annotations.SerializedName;

public class SLIDResponse {
    @SerializedName("state") private Integer state;
    /**
     * The adapter doesn't read this from JSON; it is set only through setError, and null means the
     * reply passed.
     */
    private IDResponseException error;

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public boolean hasError() {
        return error != null;
    }

    public IDResponseException getError() {
        return error;
    }

    public void setError(IDResponseException error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "SLIDResponse{" +
                "state=" + state +
                ", error=" + error +
                '}';
    }
}
