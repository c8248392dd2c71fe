/*
 * Response extending SLResponse that carries the error list from the obd_errors key. The list
 * stays null when that key is absent.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.gardavex.slnet.api.SLResponse;

public class OBDErrorsResponse extends SLResponse {

  public static final String OBD_ERRORS = "obd_errors";

  @SerializedName(OBD_ERRORS)
  private List<OBDError> errors;

  public void setErrors(List<OBDError> errors) {
    this.errors = errors;
  }

  public List<OBDError> getErrors() {
    return errors;
  }
}
