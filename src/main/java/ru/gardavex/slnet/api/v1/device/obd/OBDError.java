/*
 * Holds one OBD error that Gson reads from the keys error, error_ts and descriptions. equals and
 * hashCode compare by value over those three fields, so two instances match only when all three
 * fields match or are null in both.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OBDError {

  private static final String ERROR = "error";

  private static final String ERROR_TS = "error_ts";

  private static final String DESCRIPTIONS = "descriptions";

  @SerializedName(ERROR)
  private String error;
  @SerializedName(ERROR_TS)
  private Long errorTs;
  @SerializedName(DESCRIPTIONS)
  private Map<String, String> descriptions;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass rather than instanceof, so a subclass instance is never equal to a plain OBDError.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    OBDError obdError = (OBDError) o;

    // Null-safe field check: two nulls count as equal, and null against a value does not.
    if (error != null ? !error.equals(obdError.error) : obdError.error != null) {
      return false;
    }
    if (errorTs != null ? !errorTs.equals(obdError.errorTs) : obdError.errorTs != null) {
      return false;
    }
    return descriptions != null ? descriptions.equals(obdError.descriptions) : obdError.descriptions == null;
  }

  @Override
  public int hashCode() {
    // Uses the same three fields as equals, which keeps the two consistent; with every field null
    // the result is 31 * (31 * 0 + 0) + 0 = 0.
    int result = error != null ? error.hashCode() : 0;
    result = 31 * result + (errorTs != null ? errorTs.hashCode() : 0);
    result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OBDError{"
           + "error='"
           + error
           + '\''
           + ", errorTs="
           + errorTs
           + ", descriptions="
           + descriptions
           + '}';
  }

  public String getError() {
    return error;
  }

  public void setError(String error) {
    this.error = error;
  }

  public Long getErrorTs() {
    return errorTs;
  }

  public void setErrorTs(Long errorTs) {
    this.errorTs = errorTs;
  }

  public Map<String, String> getDescriptions() {
    return descriptions;
  }

  public void setDescriptions(Map<String, String> descriptions) {
    this.descriptions = descriptions;
  }
}
