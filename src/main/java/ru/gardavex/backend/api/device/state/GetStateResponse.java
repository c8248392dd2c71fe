/*
 * Wraps a plain state reply by parsing the whole JSON object into a DeviceState; with a null
 * object the state stays null.
 */
package ru.gardavex.backend.api.device.state;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.device.state.model.DeviceState;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class GetStateResponse extends SLResponse {

  private DeviceState deviceState;

  public GetStateResponse(JSONObject result) throws SLResponseException {
    super(result);
    if (result != null) {
      try {
        deviceState = new DeviceState(result);
      } catch (Exception e) {
        throw new SLResponseParseException(e);
      }
    }
  }

  public DeviceState getDeviceState() {
    return deviceState;
  }
}
