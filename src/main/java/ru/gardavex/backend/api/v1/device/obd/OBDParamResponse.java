/*
 * Reads an OBD parameters reply into four optional parts: requirements from the top level, and
 * fuel, mileage and errors from inside the obd_params object. Each part is built only when its key
 * is present and not JSON null; otherwise its field stays null. Any failure in a nested
 * constructor is rethrown as a parse exception. toJSON writes all four parts at the top level, so
 * fuel, mileage and errors are not nested under obd_params there. equals, hashCode and toString
 * cover all four fields.
 */
package ru.gardavex.backend.api.v1.device.obd;

import org.json.JSONException;
import org.json.JSONObject;

import ru.gardavex.backend.api.SLResponse;
import ru.gardavex.backend.api.exception.SLResponseException;
import ru.gardavex.backend.api.exception.SLResponseParseException;
import ru.gardavex.backend.api.v1.device.obd.model.Fuel;
import ru.gardavex.backend.api.v1.device.obd.model.Mileage;
import ru.gardavex.backend.api.v1.device.obd.model.OBDErrors;
import ru.gardavex.backend.api.v1.device.obd.model.Requirements;

public class OBDParamResponse extends SLResponse {

    private static final String OBD_PARAMS = "obd_params";
    private static final String FUEL = "fuel";
    private static final String ERRORS = "errors";
    private static final String MILEAGE = "mileage";
    private static final String REQUIREMENTS = "requirements";


    private Fuel fuel;

    private OBDErrors errors;

    private Mileage mileage;

    private Requirements requirements;


    public OBDParamResponse(JSONObject json) throws SLResponseException {
        super(json);

        if (json != null) {
            try {
                // Both lookups check has and isNull first, because getJSONObject throws when the
                // key is missing or its value is not an object.
                final JSONObject obd = json.has(OBD_PARAMS) && !json.isNull(OBD_PARAMS) ? json.getJSONObject(OBD_PARAMS) : null;
                final JSONObject requirementsJSON = json.has(REQUIREMENTS) && !json.isNull(REQUIREMENTS) ? json.getJSONObject(REQUIREMENTS) : null;

                // Requirements is read independently of obd_params, so a reply holding only
                // requirements still fills that field.
                requirements = (requirementsJSON !=null) ? new Requirements(requirementsJSON) : null;

                // When obd_params is absent or JSON null, fuel, mileage and errors all stay null.
                if (obd != null){
                    final JSONObject fuelJSON = obd.has(FUEL) && !obd.isNull(FUEL) ? obd.getJSONObject(FUEL) : null;
                    fuel = (fuelJSON!=null) ? new Fuel(fuelJSON) : null;

                    final JSONObject mileageJSON = obd.has(MILEAGE) && !obd.isNull(MILEAGE) ? obd.getJSONObject(MILEAGE) : null;
                    mileage = (mileageJSON!=null) ? new Mileage(mileageJSON) : null;

                    final JSONObject errorsJSON = obd.has(ERRORS) && !obd.isNull(ERRORS) ? obd.getJSONObject(ERRORS) : null;
                    errors = (errorsJSON!=null) ? new OBDErrors(errorsJSON) : null;
                }

            } catch (Exception e) {
                throw new SLResponseParseException(e);
            }
        }
    }

    /**
     * Absent parts are skipped rather than written as JSON null; a response with only fuel set
     * gives an object with a single fuel key.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();

        if (fuel != null) {
            json.put(FUEL, fuel.toJSON());
        }

        if (mileage != null) {
            json.put(MILEAGE, mileage.toJSON());
        }

        if (errors != null) {
            json.put(ERRORS, errors.toJSON());
        }

        if (requirements != null) {
            json.put(REQUIREMENTS, requirements.toJSON());
        }

        return json;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OBDParamResponse that = (OBDParamResponse) o;

        // Each field is compared null-safely: two null fields match, but a null field never
        // matches a non-null one.
        if (fuel != null ? !fuel.equals(that.fuel) : that.fuel != null) return false;
        if (errors != null ? !errors.equals(that.errors) : that.errors != null) return false;
        if (mileage != null ? !mileage.equals(that.mileage) : that.mileage != null) return false;
        return requirements != null ? requirements.equals(that.requirements) : that.requirements == null;

    }

    @Override
    public int hashCode() {
        // Each field is folded in with a multiplier of 31 and a null field adds 0, so a response
        // with all four fields null hashes to 0.
        int result = fuel != null ? fuel.hashCode() : 0;
        result = 31 * result + (errors != null ? errors.hashCode() : 0);
        result = 31 * result + (mileage != null ? mileage.hashCode() : 0);
        result = 31 * result + (requirements != null ? requirements.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OBDParamResponse{" +
                "fuel=" + fuel +
                ", errors=" + errors +
                ", mileage=" + mileage +
                ", requirements=" + requirements +
                '}';
    }

    public Fuel getFuel() {
        return fuel;
    }

    /**
     * The setters replace parts after parsing, and the change is then seen by toJSON, equals and
     * hashCode.
     */
    public void setFuel(Fuel fuel) {
        this.fuel = fuel;
    }

    public OBDErrors getErrors() {
        return errors;
    }

    public void setErrors(OBDErrors errors) {
        this.errors = errors;
    }

    public Mileage getMileage() {
        return mileage;
    }

    public void setMileage(Mileage mileage) {
        this.mileage = mileage;
    }

    public Requirements getRequirements() {
        return requirements;
    }

    public void setRequirements(Requirements requirements) {
        this.requirements = requirements;
    }
}
