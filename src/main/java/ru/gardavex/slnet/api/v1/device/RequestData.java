/*
 * Gson request body that carries a single type value, which is serialized under the key type.
 */
package ru.gardavex.slnet.api.v1.device;

import com.google.gson.annotations.SerializedName;

public class RequestData {

  @SerializedName("type")
  private final String type;

  public RequestData(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }

  /**
   * Known type values; the constructor does not check its argument against them.
   */
  public interface Type {

    String UPDATE_INFO = "update_info";

    String GET_BALANCE = "getbalance";
  }
}
