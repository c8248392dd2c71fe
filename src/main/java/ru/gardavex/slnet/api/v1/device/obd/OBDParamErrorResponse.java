/*
 * Response extending SLResponse that carries only the CNTERR value, kept as text. equals, hashCode
 * and toString are built from that one field.
 */
package ru.gardavex.slnet.api.v1.device.obd;

import com.google.gson.annotations.SerializedName;

import ru.gardavex.slnet.api.SLResponse;

public class OBDParamErrorResponse extends SLResponse {

  private static final String OBD = "OBD";

  private static final String CNTERR = "CNTERR";

  @SerializedName(CNTERR)
  private String cnterr;

  /**
   * Compares only cnterr and ignores inherited SLResponse state.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    // getClass check, so subclasses never compare equal, unlike OBDParamResponse, which uses
    // instanceof.
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    OBDParamErrorResponse that = (OBDParamErrorResponse) o;

    return cnterr != null ? cnterr.equals(that.cnterr) : that.cnterr == null;
  }

  @Override
  public int hashCode() {
    // Hashes only cnterr to match equals: two responses with the same cnterr get the same hash,
    // whatever their inherited state.
    return cnterr != null ? cnterr.hashCode() : 0;
  }

  @Override
  public String toString() {
    return "OBDParamErrorResponse{" + "cnterr='" + cnterr + '\'' + '}';
  }

  public String getCnterr() {
    return cnterr;
  }

  public void setCnterr(String cnterr) {
    this.cnterr = cnterr;
  }
}
