/*
 * Login reply extending SLResponse. Gson fills user_id and app_id, which stay null when a key is
 * absent, since there are no setters.
 */
package ru.gardavex.slnet.api.v2.auth.login;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

public class LoginResponse extends SLResponse {

  private static final String USER_ID = "user_id";

  private static final String APP_ID = "app_id";

  @SerializedName(USER_ID)
  private Long userId;

  @SerializedName(APP_ID)
  private String appId;

  public Long getUserId() {
    return userId;
  }

  public String getAppId() {
    return appId;
  }
}
