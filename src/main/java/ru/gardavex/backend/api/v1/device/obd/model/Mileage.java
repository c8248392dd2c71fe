/*
 * Models an integer value with a long timestamp, read from and written to the "val" and "ts" JSON
 * keys. Absent keys become null fields and null fields are skipped on output, so parsing and
 * toJSON keep the same set of keys.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Mileage {

  private final static String VAL = "val";
  private final static String TS = "ts";
  
  private Integer val;
  private Long ts;
  
  public Mileage(JSONObject jsonObject) throws JSONException, ParseException {
    // A null object yields an instance with both fields null, which toJSON turns into an empty
    // object.
    if (jsonObject != null) {
      val = jsonObject.has(VAL) ? jsonObject.getInt(VAL) : null;
      ts = jsonObject.has(TS) ? jsonObject.getLong(TS) : null;
    }
  }
  
  public JSONObject toJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (val != null) jsonObject.put(VAL, val);
    if (ts != null) jsonObject.put(TS, ts);
    return jsonObject;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    Mileage mileage = (Mileage) o;
    
    if (val != null ? !val.equals(mileage.val) : mileage.val != null) return false;
    return ts != null ? ts.equals(mileage.ts) : mileage.ts == null;
    
  }
  
  @Override
  public int hashCode() {
    // The hash combines the fields with a factor of 31: val 5 and ts null give 31 * 5 + 0 = 155.
    int result = val != null ? val.hashCode() : 0;
    result = 31 * result + (ts != null ? ts.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "Mileage{" +
        "val=" + val +
        ", ts=" + ts +
        '}';
  }
  
  public Integer getVal() {
    return val;
  }
  
  public void setVal(Integer val) {
    this.val = val;
  }
  
  public Long getTs() {
    return ts;
  }
  
  public void setTs(Long ts) {
    this.ts = ts;
  }
  
}
