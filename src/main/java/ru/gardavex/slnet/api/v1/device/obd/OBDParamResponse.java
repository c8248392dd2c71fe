/*
 * Response extending SLResponse that wraps the nested obd_params object and the requirements
 * object. The fuel, errors and mileage getters delegate to that nested ObdParams. obdParams has no
 * setter, so only deserialization fills it.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

public class OBDParamResponse extends SLResponse {

  private static final String OBD_PARAMS = "obd_params";

  private static final String FUEL = "fuel";

  private static final String ERRORS = "errors";

  private static final String MILEAGE = "mileage";

  private static final String REQUIREMENTS = "requirements";

  @SerializedName(OBD_PARAMS)
  private ObdParams obdParams;

  @SerializedName(REQUIREMENTS)
  private Requirements requirements;
  
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof admits subclasses and returns false for null, so no separate null check is
    // needed. Inherited SLResponse state is not compared.
    if (!(o instanceof OBDParamResponse)) {
      return false;
    }

    OBDParamResponse that = (OBDParamResponse) o;

    if (obdParams != null ? !obdParams.equals(that.obdParams) : that.obdParams != null) {
      return false;
    }
    return requirements != null ? requirements.equals(that.requirements)
                                : that.requirements == null;
  }

  @Override
  public int hashCode() {
    int result = obdParams != null ? obdParams.hashCode() : 0;
    result = 31 * result + (requirements != null ? requirements.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OBDParamResponse{" + "obdParams=" + obdParams + ", requirements=" + requirements + '}';
  }

  /**
   * Precondition for all three delegating getters: the obd_params key must have been present. If
   * it was not, obdParams is null and the call throws NullPointerException.
   */
  public Fuel getFuel() {
    return obdParams.getFuel();
  }

  public OBDErrors getErrors() {
    return obdParams.getErrors();
  }

  public Mileage getMileage() {
    return obdParams.getMileage();
  }

  public Requirements getRequirements() {
    return requirements;
  }

  public void setRequirements(Requirements requirements) {
    this.requirements = requirements;
  }
}
