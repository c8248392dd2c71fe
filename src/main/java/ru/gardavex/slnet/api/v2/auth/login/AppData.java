/*
 * Immutable set of client details, all strings, each serialized under a snake_case key such as
 * os_type. The only way to set values is the constructor.
 */
package ru.gardavex.slnet.api.v2.auth.login;

import com.google.gson.annotations.SerializedName;

public class AppData {
  @SerializedName("os_type")
  private final String osType;

  @SerializedName("os_version")
  private final String osVersion;

  @SerializedName("app_version")
  private final String appVersion;

  @SerializedName("phone_model")
  private final String phoneModel;

  @SerializedName("network_type")
  private final String networkType;

  @SerializedName("theme")
  private final String theme;

  @SerializedName("language")
  private final String language;

  @SerializedName("locale")
  private final String locale;

  /**
   * Eight String parameters in field order, from osType to locale. Because all share one type,
   * swapping two arguments compiles and silently stores values under the wrong keys.
   */
  public AppData(String osType,
                 String osVersion,
                 String appVersion,
                 String phoneModel,
                 String networkType,
                 String theme,
                 String language,
                 String locale) {
    this.osType = osType;
    this.osVersion = osVersion;
    this.appVersion = appVersion;
    this.phoneModel = phoneModel;
    this.networkType = networkType;
    this.theme = theme;
    this.language = language;
    this.locale = locale;
  }

  public String getOsType() {
    return osType;
  }

  public String getOsVersion() {
    return osVersion;
  }

  public String getAppVersion() {
    return appVersion;
  }

  public String getPhoneModel() {
    return phoneModel;
  }

  public String getNetworkType() {
    return networkType;
  }

  public String getTheme() {
    return theme;
  }

  public String getLanguage() {
    return language;
  }

  public String getLocale() {
    return locale;
  }
}
