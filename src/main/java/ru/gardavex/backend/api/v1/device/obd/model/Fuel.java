/*
 * Models a reading with an integer value, a type string and a long timestamp, parsed from and
 * written to the "val", "type" and "ts" JSON keys. The constructor and toJSON mirror each other:
 * absent keys become null fields and null fields are left out, so an object parsed from JSON
 * serializes back to the same keys. equals and hashCode use all three fields, nulls included, so
 * two readings with the same values, or the same missing ones, match.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class Fuel {
  
  private final static String VAL = "val";
  private final static String TYPE = "type";
  private final static String TS = "ts";
  
  private Integer val;
  private String type;
  private Long ts;
  
  public Fuel(JSONObject jsonObject) throws JSONException, ParseException {
    if (jsonObject != null) {
      // A key that is present but can't be read as a number makes getInt or getLong throw
      // JSONException, which fails the whole constructor.
      val = jsonObject.has(VAL) ? jsonObject.getInt(VAL) : null;
      type = jsonObject.has(TYPE) ? jsonObject.getString(TYPE) : null;
      ts = jsonObject.has(TS) ? jsonObject.getLong(TS) : null;
    }
  }
  
  public JSONObject toJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (val != null) jsonObject.put(VAL, val);
    if (type != null) jsonObject.put(TYPE, type);
    if (ts != null) jsonObject.put(TS, ts);
    return jsonObject;
  }
  
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    
    Fuel fuel = (Fuel) o;
    
    if (val != null ? !val.equals(fuel.val) : fuel.val != null) return false;
    if (type != null ? !type.equals(fuel.type) : fuel.type != null) return false;
    return ts != null ? ts.equals(fuel.ts) : fuel.ts == null;
    
  }
  
  @Override
  public int hashCode() {
    int result = val != null ? val.hashCode() : 0;
    result = 31 * result + (type != null ? type.hashCode() : 0);
    result = 31 * result + (ts != null ? ts.hashCode() : 0);
    return result;
  }
  
  @Override
  public String toString() {
    return "Fuel{" +
        "val=" + val +
        ", type='" + type + '\'' +
        ", ts=" + ts +
        '}';
  }
  
  public Integer getVal() {
    return val;
  }
  
  public void setVal(Integer val) {
    this.val = val;
  }
  
  public String getType() {
    return type;
  }
  
  public void setType(String type) {
    this.type = type;
  }
  
  public Long getTs() {
    return ts;
  }
  
  public void setTs(Long ts) {
    this.ts = ts;
  }
  
}
