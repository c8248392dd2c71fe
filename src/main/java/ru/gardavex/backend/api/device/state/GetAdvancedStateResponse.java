/*
 * Wraps an advanced-state reply, building an AdvancedDeviceState from the whole JSON object when
 * that object is non-null.
 */
package ru.gardavex.backend.api.device.state;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.state.model.AdvancedDeviceState;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetAdvancedStateResponse extends SLResponse {

  private AdvancedDeviceState advancedDeviceState;

  public GetAdvancedStateResponse(JSONObject result) throws SLResponseException {
    super(result);
    if (result != null) {
      try {
        advancedDeviceState = new AdvancedDeviceState(result);
      } catch (Exception e) {
        throw new SLResponseParseException(e);
      }
    }
  }

  public AdvancedDeviceState getAdvancedDeviceState() {
    return advancedDeviceState;
  }
}
