/*
 * Models one error entry: a code string, its timestamp and a map of descriptions by language, read
 * from the "error", "error_ts" and "descriptions" JSON keys. The descriptions object is parsed
 * through ErrorsDescriptions and flattened into a map keyed "ru" and "en", and toJSON writes that
 * map back under "descriptions". equals and hashCode include the map, so two errors with the same
 * code and time but different descriptions are unequal.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class OBDError {
  
  private final static String ERROR_TS = "error_ts";
  private final static String ERROR = "error";
  private final static String DESCRIPTIONS = "descriptions";
  
  private String error;
  private Long errorTs;
  private Map<String, String> descriptions;
  
  public OBDError(JSONObject jsonObject) throws JSONException, ParseException {
    if (jsonObject != null) {
      error = jsonObject.has(ERROR) ? jsonObject.getString(ERROR) : null;
      errorTs = jsonObject.has(ERROR_TS) ? jsonObject.getLong(ERROR_TS) : null;
      // A "descriptions" value that is present but is not a JSON object makes getJSONObject throw
      // JSONException.
      ErrorsDescriptions errorsDescriptions = jsonObject.has(DESCRIPTIONS) ? new ErrorsDescriptions(jsonObject.getJSONObject(DESCRIPTIONS)) : null;
      if (errorsDescriptions != null) {
        // The map is created only when the key is present, and then it always gets both "ru" and
        // "en" entries. A language missing from the JSON is stored as a null value, which HashMap
        // accepts, so {"ru":"x"} gives {ru=x, en=null}, and that null entry counts in equals and
        // hashCode.
        descriptions = new HashMap<>();
        descriptions.put("ru", errorsDescriptions.getRus());
        descriptions.put("en", errorsDescriptions.getEng());
      }
    }
  }
  
  public JSONObject toJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (error != null) jsonObject.put(ERROR, error);
    if (errorTs != null) jsonObject.put(ERROR_TS, errorTs);
    // A map supplied through setDescriptions is not limited to the "ru" and "en" keys.
    if (descriptions != null) jsonObject.put(DESCRIPTIONS, descriptions);
    return jsonObject;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    OBDError obdError = (OBDError) o;
    
    if (error != null ? !error.equals(obdError.error) : obdError.error != null) return false;
    if (errorTs != null ? !errorTs.equals(obdError.errorTs) : obdError.errorTs != null) return false;
    return descriptions != null ? descriptions.equals(obdError.descriptions) : obdError.descriptions == null;
    
  }
  
  @Override
  public int hashCode() {
    int result = error != null ? error.hashCode() : 0;
    result = 31 * result + (errorTs != null ? errorTs.hashCode() : 0);
    result = 31 * result + (descriptions != null ? descriptions.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "OBDError{" +
        "error='" + error + '\'' +
        ", errorTs=" + errorTs +
        ", descriptions=" + descriptions +
        '}';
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
