/*
 * Models an integer value with a long timestamp under the "val" and "ts" JSON keys. The
 * constructor and toJSON mirror each other, turning absent keys into null fields and leaving null
 * fields out of the output. equals and hashCode treat null as a value, so two instances parsed
 * from {} are equal and both hash to 0.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class OBDErrors {

  private final static String TS = "ts";
  private final static String VAL = "val";
  
  private Integer val;
  private Long ts;
  
  public OBDErrors(JSONObject jsonObject) throws JSONException, ParseException {
    if (jsonObject != null) {
      // A present key holding a non-numeric value throws JSONException here rather than being
      // treated as missing.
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
    
    OBDErrors obdErrors = (OBDErrors) o;
    
    if (val != null ? !val.equals(obdErrors.val) : obdErrors.val != null) return false;
    return ts != null ? ts.equals(obdErrors.ts) : obdErrors.ts == null;
    
  }
  
  @Override
  public int hashCode() {
    int result = val != null ? val.hashCode() : 0;
    result = 31 * result + (ts != null ? ts.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "OBDErrors{" +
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
