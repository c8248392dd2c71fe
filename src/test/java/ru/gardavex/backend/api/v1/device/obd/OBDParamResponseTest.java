/*
 * Round-trips an OBD parameters reply. The fuel, mileage and errors models parsed from obd_params,
 * and the requirements object, are written back by toJSON. Each is rebuilt from that output and
 * compared with the parsed model.
 */
package ru.gardavex.backend.api.v1.device.obd;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.gardavex.backend.api.v1.device.obd.model.Fuel;
import ru.gardavex.backend.api.v1.device.obd.model.Mileage;
import ru.gardavex.backend.api.v1.device.obd.model.OBDErrors;
import ru.gardavex.backend.api.v1.device.obd.model.Requirements;

@RunWith(RobolectricTestRunner.class)
public class OBDParamResponseTest {

    @Test
    public void toJsonWritesTheModelsAsNestedObjects() throws Exception {
        OBDParamResponse response = new OBDParamResponse(new JSONObject("{\"code\":200,"
                + "\"obd_params\":{\"fuel\":{\"val\":40,\"type\":\"L\",\"ts\":1700000000},"
                + "\"mileage\":{\"val\":12345,\"ts\":1700000000},\"errors\":{\"val\":2,\"ts\":1700000000}},"
                + "\"requirements\":{\"min_version\":\"2.1\"}}"));

        // toJSON puts fuel, mileage, errors and requirements at the top level of the result, not
        // under obd_params, so they are read directly by name below.
        JSONObject json = response.toJSON();

        assertEquals(response.getFuel(), new Fuel(json.getJSONObject("fuel")));
        assertEquals(response.getMileage(), new Mileage(json.getJSONObject("mileage")));
        assertEquals(response.getErrors(), new OBDErrors(json.getJSONObject("errors")));
        assertEquals(response.getRequirements(), new Requirements(json.getJSONObject("requirements")));
        // Besides model equality, the raw fuel value 40 is checked in the written JSON itself.
        assertEquals(40, json.getJSONObject("fuel").getInt("val"));
    }
}
