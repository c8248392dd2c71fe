/*
 * Authentication payload pairing an slid_token string with client details. The details are
 * serialized under the literal key app.data, which Gson treats as one key name, not as a nested
 * path.
 */
package ru.gardavex.slnet.api.v2.auth;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.v2.auth.login.AppData;

public class AuthData {

  @SerializedName("slid_token")
  private String slidToken;

  @SerializedName("app.data")
  private AppData appData;

  /**
   * No-argument constructor that Gson can use to create an instance before filling fields.
   */
  public AuthData() {}

  public AuthData(String slidToken, AppData appData) {
    this.slidToken = slidToken;
    this.appData = appData;
  }

  @Override
  public String toString() {
    return "AuthData{"
           + "slidToken='"
           + slidToken
           + '\''
           + ", appData="
           + appData
           + '}';
  }

  public String getSlidToken() {
    return slidToken;
  }

  public void setSlidToken(String slidToken) {
    this.slidToken = slidToken;
  }

  public AppData getAppData() {
    return appData;
  }

  public void setAppData(AppData appData) {
    this.appData = appData;
  }
}
