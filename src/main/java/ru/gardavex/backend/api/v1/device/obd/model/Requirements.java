/*
 * Wraps a single optional version string read from and written to the "min_version" JSON key. A
 * missing key or a null object leaves the field null, and toJSON then returns an empty object.
 * Equality and hash depend only on that string, and null hashes to 0.
 */
package ru.gardavex.backend.api.v1.device.obd.model;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class Requirements {
  
  private final static String MIN_VERSION = "min_version";
  
  private String minVersion;

  public Requirements(JSONObject jsonObject) throws JSONException, ParseException {
    if (jsonObject != null) {
      // The value is kept as text; nothing here parses or compares versions.
      minVersion = jsonObject.has(MIN_VERSION) ? jsonObject.getString(MIN_VERSION) : null;
    }
  }

  public JSONObject toJSON() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    if (minVersion != null) jsonObject.put(MIN_VERSION, minVersion);
    return jsonObject;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    Requirements that = (Requirements) o;

    return minVersion != null ? minVersion.equals(that.minVersion) : that.minVersion == null;

  }

  @Override
  public int hashCode() {
    return minVersion != null ? minVersion.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Requirements{" +
        "minVersion='" + minVersion + '\'' +
        '}';
  }

  public String getMinVersion() {
    return minVersion;
  }

  public void setMinVersion(String minVersion) {
    this.minVersion = minVersion;
  }
  
}
