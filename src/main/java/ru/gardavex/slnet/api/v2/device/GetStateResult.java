/*
 * Response with the state object under the data key; getState returns null when that key is
 * absent.
 */
package ru.gardavex.slnet.api.v2.device;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;
import ru.gardavex.slnet.model.device.State;

/**
 * A device's current state.
 */
public class GetStateResult extends SLResponse {

    @SerializedName("data")
    private State state;

    public GetStateResult(State state) {
        this.state = state;
    }

    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "GetStateResult{state=" + state + '}';
    }
}
