/*
 * Parses the reply to a set-param request into a DeviceState, whether the server nests the state
 * under a state key or sends it at the top level.
 */
package ru.gardavex.backend.api.device.state;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class ChangeStateParamResponse extends SLResponse {

  private static final String STATE = "state";

  private DeviceState deviceState;

  public ChangeStateParamResponse(JSONObject result) throws SLResponseException {
    super(result);
    if (result != null) {
      try {
        // If a state key is present its object is parsed, otherwise the whole reply is; a state
        // value that is not an object raises JSONException, which is rethrown as a parse error.
        deviceState =
            result.has(STATE) ? new DeviceState(result.getJSONObject(STATE)) : new DeviceState(result);
      } catch (JSONException e) {
        throw new SLResponseParseException(e);
      }
    }
  }

  /**
   * Stays null when the reply object was null.
   */
  public DeviceState getDeviceState() {
    return deviceState;
  }
}
