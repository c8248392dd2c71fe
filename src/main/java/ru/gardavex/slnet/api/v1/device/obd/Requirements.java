/*
 * Holds the min_version value from a response as plain text. equals and hashCode depend on that
 * single field only.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

public class Requirements {

  private static final String MIN_VERSION = "min_version";

  @SerializedName(MIN_VERSION)
  private String minVersion;

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass check, so a subclass instance never equals a plain Requirements.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    Requirements that = (Requirements) o;

    // Compares plain text, not version order; "1.10" and "1.9" only differ as strings.
    return minVersion != null ? minVersion.equals(that.minVersion) : that.minVersion == null;
  }

  @Override
  public int hashCode() {
    // A null minVersion hashes to 0, which matches equals treating two nulls as equal.
    return minVersion != null ? minVersion.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "Requirements{" + "minVersion='" + minVersion + '\'' + '}';
  }

  public String getMinVersion() {
    return minVersion;
  }

  public void setMinVersion(String minVersion) {
    this.minVersion = minVersion;
  }
}
