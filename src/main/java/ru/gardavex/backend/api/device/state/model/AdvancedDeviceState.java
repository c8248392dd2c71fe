/*
 * Holds four optional device readings read from and written back to JSON under short keys: an
 * integer balance, a double battery value and two integer temperatures. Each field is null when
 * its key is absent. toJSON writes only non-null fields, so a missing key stays missing on the way
 * back out. equals and hashCode compare all four fields null-safely, and public setters let
 * callers change the fields afterwards.
 */
package ru.gardavex.backend.api.device.state.model;

import org.json.JSONException;
import org.json.JSONObject;

public class AdvancedDeviceState {

  private static final String BALANCE = "balance";
  private static final String BATTERY = "battery";
  private static final String CABIN_TEMPERATURE = "ctemp";
  private static final String ENGINE_TEMPERATURE = "etemp";

  private Integer balance;
  private Double battery;
  private Integer cabinTemperature;
  private Integer engineTemperature;

  public AdvancedDeviceState(JSONObject jsonObject) throws JSONException {
    // A null object leaves every field null; a present key whose value is not numeric makes getInt
    // or getDouble throw JSONException, which propagates to the caller.
    if (jsonObject != null) {
      balance = (jsonObject.has(BALANCE)) ? jsonObject.getInt(BALANCE) : null;
      battery = (jsonObject.has(BATTERY)) ? jsonObject.getDouble(BATTERY) : null;
      cabinTemperature =
          (jsonObject.has(CABIN_TEMPERATURE)) ? jsonObject.getInt(CABIN_TEMPERATURE) : null;
      engineTemperature =
          (jsonObject.has(ENGINE_TEMPERATURE)) ? jsonObject.getInt(ENGINE_TEMPERATURE) : null;
    }
  }

  public JSONObject toJSON() throws JSONException {
    JSONObject result = new JSONObject();

    // Skipping null fields means an object built from {"ctemp":20} serializes back to just
    // {"ctemp":20}.
    if (balance != null) {
      result.put(BALANCE, balance);
    }

    if (battery != null) {
      result.put(BATTERY, battery);
    }

    if (cabinTemperature != null) {
      result.put(CABIN_TEMPERATURE, cabinTemperature);
    }

    if (engineTemperature != null) {
      result.put(ENGINE_TEMPERATURE, engineTemperature);
    }

    return result;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof AdvancedDeviceState)) {
      return false;
    }

    AdvancedDeviceState that = (AdvancedDeviceState) o;

    if (balance != null ? !balance.equals(that.balance) : that.balance != null) {
      return false;
    }
    // Double.equals compares bit patterns, so 0.0 and -0.0 count as different here, while two NaN
    // values count as equal.
    if (battery != null ? !battery.equals(that.battery) : that.battery != null) {
      return false;
    }
    if (cabinTemperature != null ? !cabinTemperature.equals(that.cabinTemperature)
        : that.cabinTemperature != null) {
      return false;
    }
    return !(engineTemperature != null ? !engineTemperature.equals(that.engineTemperature)
        : that.engineTemperature != null);
  }

  @Override
  public int hashCode() {
    // Null fields count as 0; with only balance set to 1, the result goes 1, 31, 961, 29791. Since
    // setters change the fields and so the hash, an instance should not be mutated while it sits
    // in a hash-based collection.
    int result = balance != null ? balance.hashCode() : 0;
    result = 31 * result + (battery != null ? battery.hashCode() : 0);
    result = 31 * result + (cabinTemperature != null ? cabinTemperature.hashCode() : 0);
    result = 31 * result + (engineTemperature != null ? engineTemperature.hashCode() : 0);
    return result;
  }

  public Integer getBalance() {
    return balance;
  }

  public Double getBattery() {
    return battery;
  }

  public Integer getCabinTemperature() {
    return cabinTemperature;
  }

  public Integer getEngineTemperature() {
    return engineTemperature;
  }

  public void setBalance(Integer balance) {
    this.balance = balance;
  }

  public void setBattery(Double battery) {
    this.battery = battery;
  }

  public void setCabinTemperature(Integer cabinTemperature) {
    this.cabinTemperature = cabinTemperature;
  }

  public void setEngineTemperature(Integer engineTemperature) {
    this.engineTemperature = engineTemperature;
  }
}
