/*
 * Describes a body-less GET for a device's plain state. The device id is put into the path once,
 * in the constructor. The reply is parsed by GetStateResponse, and tag and start time are mutable
 * slots the caller sets and reads.
 */
package ru.gardavex.backend.api.device.state;

import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;

public class GetStateRequest implements SLRequest<GetStateResponse> {

  private static final String DEVICE_ID = ":device_id";
  private static final String PATH = "/json/device/:device_id/state";

  private final Long deviceId;
  private final String path;
  private long startTime;
  private Object tag;

  public GetStateRequest(Long deviceId) {
    this.deviceId = deviceId;
    // A null deviceId makes toString throw; id 7 gives /json/device/7/state.
    this.path = PATH.replace(DEVICE_ID, this.deviceId.toString());
  }

  @Override
  public boolean isStub() {
    return false;
  }

  @Override
  public Method getMethod() {
    return Method.GET;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public JSONObject getBody() {
    return null;
  }

  @Override
  public Priority getPriority() {
    // No priority is given here, while the set-param request asks for HIGH.
    return null;
  }

  @Override
  public GetStateResponse parseResponse(JSONObject jsonObject) throws SLResponseException {
    return new GetStateResponse(jsonObject);
  }

  @Override
  public void setTag(Object tag) {
    this.tag = tag;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  @Override
  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }

  @Override
  public long getStartTime() {
    return startTime;
  }
}
