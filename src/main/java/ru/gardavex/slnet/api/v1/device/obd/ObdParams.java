/*
 * Holds the fuel, errors and mileage sub-objects that Gson reads under the keys of the same names.
 * equals and hashCode combine all three fields, each null-safe, and delegate to each sub-object's
 * own equals and hashCode.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

public class ObdParams {

  private static final String FUEL = "fuel";

  private static final String ERRORS = "errors";

  private static final String MILEAGE = "mileage";

  @SerializedName(FUEL)
  private Fuel fuel;
  @SerializedName(ERRORS)
  private OBDErrors errors;
  @SerializedName(MILEAGE)
  private Mileage mileage;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // instanceof, so an instance of a subclass can equal an ObdParams; a null argument fails this
    // test and returns false.
    if (!(o instanceof ObdParams)) {
      return false;
    }

    ObdParams obdParams = (ObdParams) o;

    if (fuel != null ? !fuel.equals(obdParams.fuel) : obdParams.fuel != null) {
      return false;
    }
    if (errors != null ? !errors.equals(obdParams.errors) : obdParams.errors != null) {
      return false;
    }
    return mileage != null ? mileage.equals(obdParams.mileage) : obdParams.mileage == null;
  }

  @Override
  public int hashCode() {
    // Fields are folded in order fuel, errors, mileage with multiplier 31. With hashes 1, 2 and 3
    // the result is (1 * 31 + 2) * 31 + 3 = 1026, and reordering the fields changes it.
    int result = fuel != null ? fuel.hashCode() : 0;
    result = 31 * result + (errors != null ? errors.hashCode() : 0);
    result = 31 * result + (mileage != null ? mileage.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "ObdParams{" + "fuel=" + fuel + ", errors=" + errors + ", mileage=" + mileage + '}';
  }

  public Fuel getFuel() {
    return fuel;
  }

  public void setFuel(Fuel fuel) {
    this.fuel = fuel;
  }

  public OBDErrors getErrors() {
    return errors;
  }

  public void setErrors(OBDErrors errors) {
    this.errors = errors;
  }

  public Mileage getMileage() {
    return mileage;
  }

  public void setMileage(Mileage mileage) {
    this.mileage = mileage;
  }
}
