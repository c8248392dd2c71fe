/*
 * Describes a high-priority POST call to "/json/v2/auth.enter" whose JSON body is either built
 * from an app id and a user id or supplied ready-made. parseResponse wraps the response JSON in an
 * SLResponse. The tag and start time are plain holders that the caller sets and reads back.
 */
package ru.gardavex.backend.api.v2.auth.enter;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLRequest;
import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.logger.Log;

@Deprecated
public class EnterRequest implements SLRequest<SLResponse> {
  
  public final static String PATH = "/json/v2/auth.enter";
  
  private long startTime;
  private Object tag;
  private JSONObject body;
  
  @SuppressWarnings("unused")
  public EnterRequest(String appId, Long userId) {
    body = new JSONObject();
    try {
      body.put("app_id", appId);
      // The user id is sent as its decimal text, so 42 becomes "42".
      body.put("user_id", (userId != null ? userId.toString() : null));
    } catch (JSONException e) {
      // A JSONException is logged, not thrown, so the request is still created with whatever body
      // had been built.
      Log.e(e);
    }
  }
  
  public EnterRequest(JSONObject body) {
    this.body = body;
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
    return PATH;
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
  public SLResponse parseResponse(@SuppressWarnings("SameParameterValue") JSONObject response)
      throws SLResponseException {
    return new SLResponse(response);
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
  public void setStartTime(@SuppressWarnings("SameParameterValue") long startTime) {
    this.startTime = startTime;
  }
  
  @Override
  public long getStartTime() {
    return startTime;
  }
}
