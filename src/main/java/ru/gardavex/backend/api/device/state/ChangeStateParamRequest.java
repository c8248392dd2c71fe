/*
 * Builds a POST request that sets one named parameter on one device. The constructor fills the
 * device id into the path template and wraps the name and value in a JSON body. Both are computed
 * once and returned unchanged by the getters. The request always reports HIGH priority and is not
 * a stub, and its reply is parsed into a ChangeStateParamResponse. Tag and start time are plain
 * mutable slots set and read through the interface.
 */
package ru.gardavex.backend.api.device.state;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

public class ChangeStateParamRequest implements SLRequest<ChangeStateParamResponse> {

  private static final String DEVICE_ID = ":device_id";
  private static final String PATH = "/json/device/:device_id/set_param";

  private final Long deviceId;
  private final String paramName;
  private final Integer paramValue;
  private final String path;
  private final JSONObject body;
  private long startTime;
  private Object tag;

  public ChangeStateParamRequest(Long deviceId, String paramName, Integer paramValue) {
    this.deviceId = deviceId;
    this.paramName = paramName;
    this.paramValue = paramValue;
    // deviceId must be non-null or toString throws; for id 42 the path becomes
    // /json/device/42/set_param.
    this.path = PATH.replace(DEVICE_ID, this.deviceId.toString());
    this.body = createBody();
  }

  private JSONObject createBody() {
    JSONObject result = new JSONObject();
    try {
      result.put(paramName, paramValue);
    } catch (JSONException e) {
      Log.e(e);
    }
    return result;
  }

  @Override
  public boolean isStub() {
    return false;
  }

  @Override
  public Method getMethod() {
    return Method.POST;
  }

  @Override
  public String getPath() {
    return path;
  }

  @Override
  public JSONObject getBody() {
    return body;
  }

  @Override
  public Priority getPriority() {
    return Priority.HIGH;
  }

  @Override
  public ChangeStateParamResponse parseResponse(JSONObject jsonObject) throws SLResponseException {
    return new ChangeStateParamResponse(jsonObject);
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
