/*
 * Holds a pair of text descriptions read from the "ru" and "en" keys of a JSON object and writes
 * them back in the same shape. Each key is optional: a missing key leaves its field null, and
 * toJSON omits null fields, so reading and then writing keeps the same keys present. Equality and
 * hash cover both fields, with null treated as a value.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class ErrorsDescriptions {

  private final static String RU = "ru";
  private final static String EN = "en";
  
  private String rus;
  private String eng;
  
  /**
   * A null argument leaves both fields null instead of throwing.
   */
  public ErrorsDescriptions(JSONObject jsonObject) throws JSONException {
    if (jsonObject != null) {
      rus = jsonObject.has(RU) ? jsonObject.getString(RU) : null;
      eng = jsonObject.has(EN) ? jsonObject.getString(EN) : null;
    }
  }
  
  public JSONObject toJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (rus != null) jsonObject.put(RU, rus);
    if (eng != null) jsonObject.put(EN, eng);
    return jsonObject;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    ErrorsDescriptions that = (ErrorsDescriptions) o;
    
    if (rus != null ? !rus.equals(that.rus) : that.rus != null) return false;
    return eng != null ? eng.equals(that.eng) : that.eng == null;
    
  }
  
  @Override
  public int hashCode() {
    // With both fields null the hash is 0, the same as for an instance built from an empty object.
    int result = rus != null ? rus.hashCode() : 0;
    result = 31 * result + (eng != null ? eng.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "ErrorsDescriptions{" +
        "rus='" + rus + '\'' +
        ", eng='" + eng + '\'' +
        '}';
  }
  
  public String getRus() {
    return rus;
  }
  
  public void setRus(String rus) {
    this.rus = rus;
  }
  
  public String getEng() {
    return eng;
  }
  
  public void setEng(String eng) {
    this.eng = eng;
  }
  
}
