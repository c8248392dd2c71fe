/*
 * Extracts the CNTERR string from the OBD object of a reply. It stays null when the OBD key is
 * absent or JSON null, or when OBD lacks CNTERR. Reading happens once in the constructor, and
 * failures are rethrown as parse exceptions. toJSON writes CNTERR at the top level rather than
 * under OBD, so its output read back by the constructor gives a null cnterr.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;

public class OBDParamErrorResponse extends SLResponse {

    private static final String CNTERR = "CNTERR";

    private static final String OBD = "OBD";

    private String cnterr;

    public OBDParamErrorResponse(JSONObject json) throws SLResponseException {
        super(json);

        if (json != null) {
            try {
                // The isNull check keeps getJSONObject from throwing on an explicit "OBD": null.
                final JSONObject obd = json.has(OBD) && !json.isNull(OBD) ? json.getJSONObject(OBD) : null;

                if (obd !=null) {
                    cnterr = obd.has(CNTERR) ? obd.getString(CNTERR) : null;
                }

            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        if (cnterr != null) {
            json.put(CNTERR, cnterr);
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass comparison means a subclass instance never equals an instance of this
        // class.
        if (o == null || getClass() != o.getClass()) return false;

        OBDParamErrorResponse that = (OBDParamErrorResponse) o;

        return cnterr != null ? cnterr.equals(that.cnterr) : that.cnterr == null;

    }

    @Override
    public int hashCode() {
        return cnterr != null ? cnterr.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "OBDParamErrorResponse{" +
                "cnterr='" + cnterr + '\'' +
                '}';
    }

    public String getCnterr() {
        return cnterr;
    }

    public void setCnterr(String cnterr) {
        this.cnterr = cnterr;
    }
}
